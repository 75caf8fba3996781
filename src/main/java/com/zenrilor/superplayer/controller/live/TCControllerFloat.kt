/*
 * Floating mini-player view that turns touches into callback requests. It keeps each gesture's
 * start point and the finger's offset inside the view, and decides per gesture whether it was a
 * drag or a tap.
 */
package com.zenrilor.superplayer.controller.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import com.tencent.rtmp.ui.TXCloudVideoView
import com.zenrilor.superplayer.controller.IControllerCallback
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.wood.R

/** The floating-window player: dragging moves it, a tap goes back to the window mode, × closes it. */
class TCControllerFloat @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var callback: IControllerCallback? = null
    /**
     * Distance the finger must travel before a gesture counts as a drag, so small jitter during a
     * tap does not move the window.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var offsetX = 0f
    private var offsetY = 0f
    private var dragged = false

    init {
        LayoutInflater.from(context).inflate(R.layout.superplayer_controller_float, this)
        findViewById<View>(R.id.float_iv_close).setOnClickListener {
            callback?.onBackPressed(SuperPlayerDef.PlayerMode.FLOAT)
        }
    }

    fun setCallback(callback: IControllerCallback?) {
        this.callback = callback
    }

    fun getFloatVideoView(): TXCloudVideoView = findViewById(R.id.float_cloud_video_view)

    fun hide() {
        visibility = View.GONE
    }

    fun release() {
        callback = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX; downY = event.rawY
                // The finger's offset within this view, kept so the window moves with the finger
                // instead of jumping its corner under it.
                offsetX = event.x; offsetY = event.y
                dragged = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once past the slop on either axis the gesture stays a drag until the next
                // ACTION_DOWN. Example: down at view x 40 and raw x 300, then a move to raw x 360
                // gives a left edge of 320.
                if (Math.abs(event.rawX - downX) > touchSlop || Math.abs(event.rawY - downY) > touchSlop) dragged = true
                // The window's new top-left corner on screen.
                if (dragged) callback?.onFloatPositionChange((event.rawX - offsetX).toInt(), (event.rawY - offsetY).toInt())
            }
            MotionEvent.ACTION_UP -> if (!dragged) {
                callback?.onSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW, false)
            }
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true
    }
}
