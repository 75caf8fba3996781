/*
 * Shows the seats of a broadcast as a horizontal selectable list, visible only when there are more
 * than one. Tapping a different seat calls back(1), scrolls that seat to the start if it is not
 * fully visible and posts a broadcast_select_seat event with its seatId. The handler bound to that
 * event in init sets the adapter's selectedIndex and runs a 300 ms animation whose fraction the
 * adapter receives. A broadcast_seat_change event replaces the seats through setCameraSeats.
 * cameraStandList is cleared and refilled in place, never reassigned, after being handed to the
 * adapter.
 */
package com.zenrilor.room.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrilor.base.weight.relative.RoundConstraintLayout
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.room.adapter.CameraStandListAdapter
import com.zenrilor.wood.R
import com.zenrilor.wood.util.logDebug
import com.net.model.chick.room.BroadcastDetailResult

class CameraStandListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RoundConstraintLayout(context, attrs) {

    /**
     * Each frame sets percent and fully redraws the list; only at fraction 1 does preSelectIndex
     * catch up, so moving from seat 0 to 2 keeps preSelectIndex 0 for the whole animation.
     */
    private fun startScaleAnim() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener {
                val percent = it.animatedFraction
                seatAdapter.percent = percent
                seatAdapter.notifyDataSetChanged()
                if (percent == 1f) {
                    seatAdapter.preSelectIndex = seatAdapter.selectedIndex
                }
            }
        }.start()
    }

    private val cameraStandList = arrayListOf<BroadcastDetailResult.Seat>()

    /**
     * An empty or single-seat list hides the view and leaves the previous seats untouched.
     */
    fun setCameraSeats(list: List<BroadcastDetailResult.Seat>) {
        visibility = if (list.size > 1) View.VISIBLE else View.GONE
        if (list.size > 1) {
            cameraStandList.clear()
            cameraStandList.addAll(list)
            seatAdapter.notifyDataSetChanged()
        }
    }

    var back: (Int) -> Unit = {}
    /**
     * back is stored even when the list is hidden, while selectIndex is applied only when more
     * than one seat is shown.
     */
    fun setCameraSeats(
        list: List<BroadcastDetailResult.Seat>, selectIndex: Int, back: (Int) -> Unit = {}
    ) {
        visibility = if (list.size > 1) View.VISIBLE else View.GONE
        this@CameraStandListView.back = back
        if (list.size > 1) {
            cameraStandList.clear()
            cameraStandList.addAll(list)
            seatAdapter.selectedIndex = selectIndex
            seatAdapter.notifyDataSetChanged()
        }
    }

    private val seatAdapter by lazy {
        CameraStandListAdapter(cameraStandList).apply {
            setOnItemClickListener { _, _, position ->
                val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                logDebug("findFirstPosition:$firstPosition findLastPosition:$lastPosition position:$position")
                if (selectedIndex != position) {
                    back(1)
                    // Both positions are -1 when no item is fully visible, which makes this test
                    // true and forces the scroll; scrolling with offset 0 puts the tapped seat at
                    // the start.
                    if (firstPosition > position || lastPosition < position) {
                        layoutManager.scrollToPositionWithOffset(position, 0)
                        // A seat missing from the list sends seatId 0; selection changes only when
                        // the event handler in init receives it.
                        postAction(
                            this, "broadcast_select_seat", cameraStandList.getOrNull(position)?.seatId ?: 0
                        )
                    } else {
                        postAction(
                            this, "broadcast_select_seat", cameraStandList.getOrNull(position)?.seatId ?: 0
                        )
                    }
                }
            }
        }
    }

    private val layoutManager by lazy {
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    // Runs after the properties above so the lazy delegates exist when first used.
    init {
        layoutInflaterKtToParentAttach(R.layout.view_camera_stand_list)
        findViewById<RecyclerView>(R.id.camera_stand_recycler_list).layoutManager = layoutManager
        // Both event handlers below are registered only when the context is a LifecycleOwner;
        // otherwise the view ignores these events.
        findViewById<RecyclerView>(R.id.camera_stand_recycler_list).adapter = seatAdapter
        (context as? LifecycleOwner)?.bindAction<Int>("broadcast_select_seat") { obj ->
            val index = cameraStandList.indexOfFirst { it.seatId == obj }
            // An unknown seatId gives -1 here, and the selection stays as it was.
            if (index > -1) {
                seatAdapter.selectedIndex = index
                startScaleAnim()
            }
        }
        (context as? LifecycleOwner)?.bindAction<List<BroadcastDetailResult.Seat>>("broadcast_seat_change") { obj ->
            setCameraSeats(obj ?: emptyList<BroadcastDetailResult.Seat>())
        }
    }
}
