/*
 * Overlays a dimmed full-screen layer and a countdown view on an activity's decor view.
 * addDownTimeView first removes any earlier copies of both views, adds the backdrop and then the
 * countdown on top, and starts the animation. When the animation finishes, the countdown passes
 * the time to result and removes both views. The activity is held only through a weak reference,
 * so the window operations do nothing once it has been collected.
 */
package com.zenrilor.red_packet.view.down

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenrilor.orc.Cxt
import com.zenrilor.wood.R
import com.zenrilor.wood.util.logDebug
import java.lang.ref.WeakReference

class DownTimeHelper(activity: Activity) {

    /**
     * Setting this also copies the value into the countdown view, which creates that view lazily
     * on first access.
     */
    var time = 0
        set(value) {
            field = value
            downTimeView?.durationSecTime = value
        }

    var wr = WeakReference(activity)

    private val downTimeView by lazy {
        wr.get()?.let { act ->
            DownTimeView(act).apply {
                durationSecTime = time
                back = {
                    result(it)
                    removeDownTimeView()
                }
            }
        }
    }

    private val downBgView by lazy {
        wr.get()?.let { act ->
            FrameLayout(act).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setBackgroundColor(Cxt.getColor(R.color.color_29000000))
                // Because the backdrop handles clicks, taps do not reach the views beneath it
                // while the overlay is shown.
                setOnClickListener {
                    logDebug("----------")
                }
            }
        }
    }

    var result: (time: Int) -> Unit = {}

    internal fun removeDownTimeView() {
        (wr.get()?.window?.decorView as? ViewGroup)?.removeView(downTimeView)
        (wr.get()?.window?.decorView as? ViewGroup)?.removeView(downBgView)
    }

    fun addDownTimeView() {
        (wr.get()?.window?.decorView as? ViewGroup)?.removeView(downTimeView)
        (wr.get()?.window?.decorView as? ViewGroup)?.removeView(downBgView)
        (wr.get()?.window?.decorView as? ViewGroup)?.addView(downBgView)
        (wr.get()?.window?.decorView as? ViewGroup)?.addView(downTimeView)
        downTimeView?.startDownAnimation()
    }

}
