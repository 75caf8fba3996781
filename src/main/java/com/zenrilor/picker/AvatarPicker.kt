package com.zenrilor.picker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.zenrilor.picker.bridge.requestMulPermission
import com.zenrilor.picker.bridge.startForResult
import java.io.File

/** Side of the square avatar that cropImage and tokePhotoAndCrop save. */
private const val AVATAR_SIZE = 400

/** Storage is asked for only where reading picked files needs it (before Android 10). */
private fun storagePermissions() =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else emptyArray()

private fun FragmentActivity.withPermissions(perms: Array<String>, denied: () -> Unit, granted: () -> Unit) =
    requestMulPermission(perms) { result -> if (result.all { it.second }) granted() else denied() }

private fun albumIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)

private fun Context.newPickerFile() = File(File(cacheDir, "picker").apply { mkdirs() }, "img_${System.nanoTime()}.jpg")

/** Cuts the middle square of the bitmap, scales it to the avatar size and saves it as a JPEG. */
private fun Context.saveSquare(bitmap: Bitmap): String {
    val side = minOf(bitmap.width, bitmap.height)
    val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
    val scaled = if (side > AVATAR_SIZE) Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true) else square
    val file = newPickerFile()
    file.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file.absolutePath
}

/** Picks one album image and crops it to a square avatar; back gets its path, or check false when storage is refused. */
fun FragmentActivity.cropImage(back: (path: String, check: Boolean) -> Unit) {
    withPermissions(storagePermissions(), { back("", false) }) {
        startForResult(albumIntent()) { result ->
            val uri = result.data?.data
            if (result.resultCode != Activity.RESULT_OK || uri == null) return@startForResult
            val bitmap = runCatching { contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) } }.getOrNull()
            back(bitmap?.let { saveSquare(it) }.orEmpty(), true)
        }
    }
}

/** Takes a photo with the camera app and crops it to a square avatar; check is false when the camera is refused. */
fun FragmentActivity.tokePhotoAndCrop(back: (path: String?, check: Boolean) -> Unit) {
    withPermissions(arrayOf(Manifest.permission.CAMERA) + storagePermissions(), { back(null, false) }) {
        startForResult(Intent("android.media.action.IMAGE_CAPTURE")) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@startForResult
            @Suppress("DEPRECATION") val photo = result.data?.extras?.get("data") as? Bitmap
            back(photo?.let { saveSquare(it) }, true)
        }
    }
}
