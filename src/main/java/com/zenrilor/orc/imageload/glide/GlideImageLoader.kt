@file:JvmName("GlideImageLoaderKt")

package com.zenrilor.orc.imageload.glide

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.BaseRequestOptions

/**
 * Loads [imgUrl] (a URL, file or drawable id) into this view. The placeholder and error image are
 * drawable ids; some callers hand a colour value instead, which is shown as a plain colour.
 */
fun ImageView.glideDisplay(imgUrl: Any?, placeDrawableRes: Int = 0, errorDrawableRes: Int = placeDrawableRes) {
    Glide.with(this).load(imgUrl).pe(placeDrawableRes, errorDrawableRes).into(this)
}

/** The same with [defaultImage] as both placeholder and error image. */
fun ImageView.glideDisplay(imgUrl: Any?, defaultImage: Int) = glideDisplay(imgUrl, defaultImage, defaultImage)

@JvmName("glideDisplayTo")
fun glideDisplay(imageView: ImageView, imgUrl: Any?, placeDrawableRes: Int = 0, errorDrawableRes: Int = placeDrawableRes) =
    imageView.glideDisplay(imgUrl, placeDrawableRes, errorDrawableRes)

@JvmName("displayImageOn")
fun ImageView.displayImage(url: String?) = glideDisplay(url)

fun displayImage(imageView: ImageView, url: String?) = imageView.glideDisplay(url)

/** Placeholder and error image; 0 leaves one out. */
fun <T : BaseRequestOptions<T>> T.pe(placeRes: Int, errorRes: Int): T {
    var options = this
    if (placeRes != 0) options = if (isResId(placeRes)) options.placeholder(placeRes) else options.placeholder(ColorDrawable(placeRes))
    if (errorRes != 0) options = if (isResId(errorRes)) options.error(errorRes) else options.error(ColorDrawable(errorRes))
    return options
}

// Resource ids carry the app (0x7f) or framework (0x01) package byte; colour values don't.
private fun isResId(value: Int) = (value ushr 24).let { it == 0x7f || it == 0x01 }
