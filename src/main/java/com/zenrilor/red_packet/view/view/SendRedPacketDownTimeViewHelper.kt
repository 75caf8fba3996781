/*
 * Shows a red-packet countdown view on the activity's window and moves it toward an anchor near
 * the bottom-right of the live room's video container. A transparent anchor view is placed in that
 * container, and once it has been laid out its x becomes the countdown view's endX. When the
 * countdown view fires its back callback, it hands off to DownTimeHelper and removes both itself
 * and the anchor. The views and the helper are built lazily from a weak activity reference, so
 * listener, durationSecTime, time and the location fields should be set before the first add call.
 */
package com.zenrilor.red_packet.view.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenrilor.orc.Cxt
import com.zenrilor.red_packet.view.down.DownTimeHelper
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.wood.R
import java.lang.ref.WeakReference

class SendRedPacketDownTimeViewHelper(activity: Activity) {

    /**
     * Each lazy reads this only once; if the activity is already gone at that point, the lazy
     * caches null and every later call does nothing.
     */
    var wr = WeakReference(activity)
    private val downTimeView by lazy {
        wr.get()?.let { context ->
            SendRedPacketDownTimeView(context).apply {
                x = locationX
                y = locationY
                downTime = time
                // Order on hand-off: DownTimeHelper adds its own view first, then the anchor and
                // this countdown view are detached.
                back = {
                    downTimeHelper?.addDownTimeView()
                    (wr.get() as? LiveRoomActivity)?.getVideoContainer()?.removeView(pointView)
                    (wr.get()?.window?.decorView as? ViewGroup)?.removeView(this)
                }
                updateViewLocation = {
                    updateView()
                }
            }
        }
    }
    var listener: (Int) -> Unit = {}
    /**
     * Writing this forces downTimeHelper to be created on the first assignment, which captures the
     * current listener as its result, so listener must be assigned before this.
     */
    var durationSecTime = 0
        set(value) {
            field = value
            downTimeHelper?.time = value
        }
    var locationX: Float = 0f
    var locationY: Float = 0f
    /**
     * Anchor size is converted from dp to px, e.g. at density 3.0 it is 120 px wide and 3 px tall.
     */
    private val pointView by lazy {
        wr.get()?.let { context ->
            View(context).apply {
                setBackgroundColor(Cxt.getColor(android.R.color.transparent))
                layoutParams =
                    FrameLayout.LayoutParams(
                        (40 * this.context.resources.displayMetrics.density).toInt(),
                        (1 * this.context.resources.displayMetrics.density).toInt()
                    )
            }
        }
    }

    /**
     * Countdown value given to the view when it is created and on each add call; adjustingDownTime
     * changes only the view, not this field.
     */
    var time = 0

    private val downTimeHelper by lazy {
        wr.get()?.let { context ->
            DownTimeHelper(context).apply {
                time = durationSecTime
                result = listener
            }
        }
    }


    /**
     * Re-pins the anchor at the bottom-right and refreshes the countdown view's endX; the view
     * calls this through updateViewLocation.
     */
    internal fun updateView() {
        (wr.get() as? LiveRoomActivity)?.getVideoContainer()?.removeView(pointView)

        (wr.get() as? LiveRoomActivity)?.getVideoContainer()?.addView(pointView)
        pointView?.let { point ->
            (point.layoutParams as FrameLayout.LayoutParams).apply {
                gravity = Gravity.RIGHT or Gravity.BOTTOM
                // Margins in px, e.g. density 2.75 gives bottom 352 and right 55.
                bottomMargin = pointView?.let { (128 * it.context.resources.displayMetrics.density).toInt() } ?: 0
                rightMargin = pointView?.let { (20 * it.context.resources.displayMetrics.density).toInt() } ?: 0
            }.let {
                point.layoutParams = it
            }
        }

        pointView?.apply {
            // The anchor's x is only meaningful after the layout pass, so reading it is deferred
            // to the next message-queue turn.
            post {
                downTimeView?.endX = x.toInt()
            }
        }
    }

    /**
     * Each view is removed before it is added again, because ViewGroup.addView throws if the child
     * already has a parent; this lets the method be called repeatedly.
     */
    fun addDownTimeView() {
        (wr.get() as? LiveRoomActivity)?.getVideoContainer()?.removeView(pointView)
        (wr.get() as? LiveRoomActivity)?.getVideoContainer()?.addView(pointView)
        pointView?.let { point ->
            (point.layoutParams as FrameLayout.LayoutParams).apply {
                gravity = Gravity.RIGHT or Gravity.BOTTOM
                bottomMargin = pointView?.let { (128 * it.context.resources.displayMetrics.density).toInt() } ?: 0
                rightMargin = pointView?.let { (20 * it.context.resources.displayMetrics.density).toInt() } ?: 0
            }.let {
                point.layoutParams = it
            }
        }
        (wr.get()?.window?.decorView as? ViewGroup)?.removeView(downTimeView)
        (wr.get()?.window?.decorView as? ViewGroup)?.addView(downTimeView)
        downTimeView?.id = R.id.down_animation_time_view
        downTimeView?.downTime = time
        downTimeView?.x = locationX
        downTimeView?.y = locationY
        pointView?.apply {
            post {
                downTimeView?.endX = x.toInt()
            }
        }

        // The posted endX assignment runs later than this call, so the animation starts before
        // endX is updated.
        downTimeView?.startMoveAnimation()
    }

    fun addSkipMoveAnimation() {
        (wr.get() as? LiveRoomActivity)?.getVideoContainer()?.removeView(pointView)
        (wr.get() as? LiveRoomActivity)?.getVideoContainer()?.addView(pointView)
        pointView?.let { point ->
            (point.layoutParams as FrameLayout.LayoutParams).apply {
                gravity = Gravity.RIGHT or Gravity.BOTTOM
                bottomMargin = pointView?.let { (128 * it.context.resources.displayMetrics.density).toInt() } ?: 0
                rightMargin = pointView?.let { (20 * it.context.resources.displayMetrics.density).toInt() } ?: 0
            }.let {
                point.layoutParams = it
            }
        }
        (wr.get()?.window?.decorView as? ViewGroup)?.removeView(downTimeView)
        (wr.get()?.window?.decorView as? ViewGroup)?.addView(downTimeView)
        pointView?.apply {
            post {
                downTimeView?.endX = x.toInt()
            }
        }
        downTimeView?.id = R.id.down_animation_time_view
        downTimeView?.downTime = time
        // Unlike addDownTimeView, x and y are not reset from locationX and locationY here.
        downTimeView?.startSkipMoveAnimation()
    }

    fun adjustingDownTime(time: Int) {
        // Values below 4 are ignored: 3 leaves the view unchanged, while 10 updates it.
        if (time < 4)
            return
        downTimeView?.downTime = time
    }

}
