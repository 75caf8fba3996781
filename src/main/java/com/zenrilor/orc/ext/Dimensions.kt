package com.zenrilor.orc.ext

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import androidx.fragment.app.Fragment

/**
 * 1. Dimension Dp
 */

/**
 * 获取 dp
 */
val Int.dp: Float
    get() = Resources.getSystem().displayMetrics.density * this

/**
 * px 转 dp
 */
val Int.px2dp: Float
    get() = this / Resources.getSystem().displayMetrics.density

/**
 * 获取屏幕高度
 */
fun getScreenHeight(): Int {
    // System metrics ignore this app's configuration and may exclude system bars.
    // getRealScreenHeight reports the full display.
    return Resources.getSystem().displayMetrics.heightPixels
}

fun getScreenWidth(): Int {
    return Resources.getSystem().displayMetrics.widthPixels
}

fun Activity.getRealScreenHeight():Int{
    val metrics = DisplayMetrics()
    windowManager.defaultDisplay.getRealMetrics(metrics)
    return metrics.heightPixels
}

/**
 * 2. Dip
 */

/**
 * Dip 转 px
 *
 * @param value dp 单位
 * @return  px
 */
fun Context.dip(value: Float): Int {
    return (resources.displayMetrics.density * value).toInt()
}

/**
 * Dip 转 px
 *
 * @param value dp 单位
 * @return  px
 */
fun Context.dip(value: Int): Int {
    return (resources.displayMetrics.density * value).toInt()
}


fun Fragment.dip(value: Int): Int {
    // Returns 0 while the fragment has no activity, so a detached fragment yields a zero size.
    return activity?.let { (it.resources.displayMetrics.density * value).toInt() } ?: 0
}

fun Fragment.dip(value: Float): Int {
    return activity?.let { (it.resources.displayMetrics.density * value).toInt() } ?: 0
}

/**
 * 像素 px 转 dip
 *
 * @param px 像素
 * @return dp
 */
fun Context.px2dip(px: Int): Float {
    return px / resources.displayMetrics.density
}

fun Fragment.px2dip(px: Int): Float {
    return activity?.let { px / it.resources.displayMetrics.density } ?: 0f
}

fun View.dip(value: Int): Int {
    return (context.resources.displayMetrics.density * value).toInt()
}

fun View.dip(value: Float): Int {
    return (context.resources.displayMetrics.density * value).toInt()
}

fun View.px2dip(px: Int): Float {
    return px / context.resources.displayMetrics.density
}


/**
 * 3. Sp
 */

/**
 * 像素 px 转 sp
 *
 * @param px 像素
 * @return sp
 */
fun Context.px2sp(px: Int): Float {
    // scaledDensity includes the user's font scale, so this differs from px2dip whenever that
    // scale is not 1.
    return px / resources.displayMetrics.scaledDensity
}

/**
 * 像素 px 转 sp
 *
 * @param px 像素
 * @return sp
 */
fun Fragment.px2sp(px: Int): Float {
    return activity?.let { px / it.resources.displayMetrics.scaledDensity } ?: 0f
}

fun View.px2sp(px: Int): Float {
    return px / context.resources.displayMetrics.scaledDensity
}

/**
 * Sp 转 px, 四舍五入 (负值向负方向取整)
 *
 * @param spValue sp 单位
 * @return  px
 */
fun Context.sp2px(spValue: Float): Int {
    val scale = resources.displayMetrics.scaledDensity
    // Rounds half away from zero, unlike the truncating sp() below. With scaledDensity 2.75, 10f
    // gives 27.5 + 0.5 = 28, and -10f gives -27.5 - 0.5 = -28.
    return (scale * spValue + (if (spValue >= 0f) 1 else -1) * 0.5f).toInt()
}

/**
 * Sp 转 px
 *
 * @param value sp 单位
 * @return  px
 */
fun Context.sp(value: Float): Int {
    // toInt() truncates toward zero, so with scaledDensity 2.75, 10f gives 27, not 28.
    return (resources.displayMetrics.scaledDensity * value).toInt()
}

/**
 * Sp 转 px
 *
 * @param value sp 单位
 * @return  px
 */
fun Context.sp(value: Int): Int {
    return (resources.displayMetrics.scaledDensity * value).toInt()
}

fun View.sp(value: Float): Int {
    return (context.resources.displayMetrics.scaledDensity * value).toInt()
}

fun View.sp(value: Int): Int {
    return (context.resources.displayMetrics.scaledDensity * value).toInt()
}

/**
 * Sp 转 px
 *
 * @param value sp 单位
 * @return  px
 */
fun Fragment.sp(value: Float): Int {
    return activity?.let { (it.resources.displayMetrics.scaledDensity * value).toInt() } ?: 0
}

/**
 * Sp 转 px
 *
 * @param value sp 单位
 * @return  px
 */
fun Fragment.sp(value: Int): Int {
    return activity?.let { (it.resources.displayMetrics.scaledDensity * value).toInt() } ?: 0
}

/**
 * 4. Dimen
 */

fun Fragment.dimen(resource: Int): Int {
    return activity?.let { it.resources.getDimensionPixelSize(resource) } ?: 0
}

fun Context.dimen(resource: Int): Int {
    // The size is rounded to whole pixels, and a nonzero dimension never drops below 1 px.
    return resources.getDimensionPixelSize(resource)
}

fun View.dimen(resource: Int): Int {
    return context.resources.getDimensionPixelSize(resource)
}
