package com.zenrilor.utils.zxing

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.zenrilor.utils.core.BarcodeType
import com.zenrilor.utils.core.QRCodeView
import com.zenrilor.utils.core.ScanBoxView
import java.util.concurrent.Executors

/**
 * Scanner view: decodes album images with zxing for real; the camera preview is a plain stand-in
 * (a device this host does not have), so startCamera shows nothing and never reports a code.
 */
class ZXingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var delegate: QRCodeView.Delegate? = null
    private val scanBoxView = ScanBoxView()
    private var hints: Map<DecodeHintType, Any?>? = null
    private val main = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor()

    fun setDelegate(delegate: QRCodeView.Delegate) {
        this.delegate = delegate
    }

    fun getScanBoxView() = scanBoxView
    fun startCamera() {}
    fun stopCamera() {}
    fun changeToScanQRCodeStyle() {}
    fun startSpotAndShowRect() {}
    fun openFlashlight() {}
    fun closeFlashlight() {}

    fun setType(type: BarcodeType, hints: Map<DecodeHintType, Any?>?) {
        this.hints = if (type == BarcodeType.CUSTOM) hints else null
    }

    /** Decodes the image file at [path] off the main thread and reports the text (null if none). */
    fun decodeQRCode(path: String) {
        worker.execute {
            val text = decodeFile(path, hints)
            main.post { delegate?.onScanQRCodeSuccess(text) }
        }
    }

    fun onDestroy() {
        delegate = null
        worker.shutdownNow()
    }

    companion object {
        fun decodeFile(path: String, hints: Map<DecodeHintType, Any?>?): String? {
            // A large photo is read at a power-of-two fraction of its size, its longer side at most 2048 px.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true; inSampleSize = 1 }
            BitmapFactory.decodeFile(path, options)
            while (maxOf(options.outWidth, options.outHeight) / options.inSampleSize > 2048) options.inSampleSize *= 2
            options.inJustDecodeBounds = false
            val bitmap = BitmapFactory.decodeFile(path, options) ?: return null
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            return try {
                MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints).text
            } catch (e: Exception) {
                null
            }
        }
    }
}
