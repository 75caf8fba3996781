package com.zenrilor.superplayer.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenletor.im.custom.chick.SendGiftData
import com.zenrilor.orc.imageload.glide.glideDisplay

/**
 * Shared animation duration for the gift banner views.
 */
const val ANIMATOR_DURATION = 3000L

/**
 * One gift banner row: the sender's avatar, "name 送出 gift xN" and the gift picture. It shows each
 * gift for ANIMATOR_DURATION, then empties itself (giftInfo null) for the next one.
 */
class GiftBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var giftInfo: SendGiftData? = null
        private set

    /** When the current gift was shown (ms); the older of two busy banners is replaced first. */
    var showTime = 0L
        private set

    private val avatar = ImageView(context)
    private val text = TextView(context).apply { setTextColor(Color.WHITE) }
    private val giftImage = ImageView(context)
    private val hide = Runnable {
        giftInfo = null
        visibility = View.INVISIBLE
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(0x66000000)
        val size = (32 * resources.displayMetrics.density).toInt()
        addView(avatar, LayoutParams(size, size))
        addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(giftImage, LayoutParams(size, size))
        visibility = View.INVISIBLE
    }

    fun refreshData(data: SendGiftData) {
        giftInfo = data
        showTime = System.currentTimeMillis()
        avatar.glideDisplay(data.senderAvatar)
        giftImage.glideDisplay(data.giftImage)
        text.text = "${data.senderName} 送出 ${data.giftName} x${data.count}"
        visibility = View.VISIBLE
        removeCallbacks(hide)
        postDelayed(hide, ANIMATOR_DURATION)
    }
}
