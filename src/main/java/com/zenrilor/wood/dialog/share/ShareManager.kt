/*
 * A single shared instance sends a ShareData to WeChat. It checks that the app is installed,
 * registers the app id, and builds either an image message (from the Base64 image when url is
 * empty) or a web-page message. It then sends the message to the scene chosen by channel. back
 * receives false when WeChat is missing or the image does not decode, and otherwise the result of
 * sendReq.
 */
package com.zenrilor.wood.dialog.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.zenletor.TdManager
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.wood.R
import java.io.ByteArrayOutputStream

/** Shares to WeChat through the WeChat open SDK: channel 101 = a chat, 102 = Moments. */
class ShareManager private constructor() {

    fun handleShareChoice(activity: Activity?, channel: Int, data: ShareData, back: (Any?) -> Unit = {}) {
        activity ?: return
        val api = TdManager.api(activity)
        if (!api.isWXAppInstalled) {
            UIToast.toast("您还未安装微信客户端")
            // Invokes back with false, then returns from the function.
            return back(false)
        }
        api.registerApp(activity.getString(R.string.wechat_app_id))
        val msg = if (data.url.isNullOrEmpty()) {
            val bytes = Base64.decode(data.image ?: "", Base64.DEFAULT)
            // decodeByteArray gives null when the bytes are not an image, including when they are
            // empty, and the share stops with false.
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return back(false)
            WXMediaMessage(WXImageObject(bitmap)).apply { thumbData = thumb(bitmap) }
        } else {
            WXMediaMessage(WXWebpageObject(data.url)).apply {
                title = data.title
                description = data.subTitle
                // A page thumbnail is added only when iconRes is non-zero and decodes.
                if (data.iconRes != 0) BitmapFactory.decodeResource(activity.resources, data.iconRes)?.let { thumbData = thumb(it) }
            }
        }
        val req = SendMessageToWX.Req().apply {
            // The current time in milliseconds keeps each request's transaction tag distinct.
            transaction = "share${System.currentTimeMillis()}"
            message = msg
            // Any channel other than 102 goes to a chat.
            scene = if (channel == 102) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        }
        back(api.sendReq(req))
    }

    // WeChat takes a thumbnail of at most 32 KB.
    private fun thumb(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        // Scales to width 120 and keeps the aspect ratio, so 600×400 becomes 120×80. The width is
        // floored at 1 to avoid dividing by zero, and the height is floored at 1 because 1200×1
        // would otherwise give 0. The result is then saved as a JPEG at quality 80.
        Bitmap.createScaledBitmap(bitmap, 120, (120 * bitmap.height / bitmap.width.coerceAtLeast(1)).coerceAtLeast(1), true)
            .compress(Bitmap.CompressFormat.JPEG, 80, out)
        return out.toByteArray()
    }

    companion object {
        /**
         * Created once, together with the companion object.
         */
        private val instance = ShareManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
