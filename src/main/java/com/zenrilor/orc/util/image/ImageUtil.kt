package com.zenrilor.orc.util.image

import android.app.Activity
import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.Base64
import java.io.ByteArrayOutputStream

/** JPEG bytes of the bitmap as Base64; null for no bitmap. */
fun bitmapToBase64(bitmap: Bitmap?): String? {
    bitmap ?: return null
    val out = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
}

/** Saves the bitmap into the phone's gallery; [back] gets whether it was saved. */
fun saveImgToGallery(activity: Activity?, bitmap: Bitmap, fileName: String, back: (Boolean) -> Unit) {
    val uri = activity?.let {
        try {
            MediaStore.Images.Media.insertImage(it.contentResolver, bitmap, fileName, null)
        } catch (e: Exception) {
            null
        }
    }
    back(uri != null)
}
