/*
 * A vertical list of camera seats that is visible only when there are two or more seats. Selection
 * makes a round trip through the event bus: tapping an unselected item calls back(1) and posts
 * "broadcast_select_seat" with the seat id. The listener bound in init maps that id to an index,
 * sets the adapter's selectedIndex and runs the scale animation. A "broadcast_seat_change" event
 * replaces the list through setCameraSeats. The adapter is built on cameraStandList, and that list
 * is changed in place with clear and addAll.
 */
package com.zenrilor.room.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrilor.base.weight.relative.RoundConstraintLayout
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.room.adapter.item.CameraVStandListAdapter
import com.zenrilor.wood.R
import com.zenrilor.wood.util.logDebug
import com.net.model.chick.room.BroadcastDetailResult

class VCameraStandListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RoundConstraintLayout(context, attrs) {

    /**
     * This list is passed to the adapter and refilled in place, never replaced, so the adapter
     * keeps reading the current seats.
     */
    private val cameraStandList = ArrayList<BroadcastDetailResult.Seat>()
    var back: (status: Int) -> Unit = {}
    private val seatAdapter by lazy {
        CameraVStandListAdapter(cameraStandList).apply {
            setOnItemClickListener { adapter, _, position ->
                val findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val findLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                logDebug("findFirstPosition:$findFirstCompletelyVisibleItemPosition findLastPosition:$findLastCompletelyVisibleItemPosition position:$position")
                // Tapping the already selected item does nothing. The selection itself is not
                // changed here; it changes only when the posted event comes back to the listener
                // below.
                if (selectedIndex != position) {
                    back(1)
                    if (findFirstCompletelyVisibleItemPosition > position || findLastCompletelyVisibleItemPosition < position) {
                        // An item that is not fully visible is scrolled to the top of the list
                        // before the same event is posted as in the else branch.
                        layoutManager.scrollToPositionWithOffset(position, 0)
                        // A position with no seat posts id 0.
                        postAction(this, "broadcast_select_seat", cameraStandList.getOrNull(position)?.seatId ?: 0)
                    } else {
                        postAction(this, "broadcast_select_seat", cameraStandList.getOrNull(position)?.seatId ?: 0)
                    }
                }
            }
        }
    }
    private val layoutManager by lazy {
        LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    init {
        layoutInflaterKtToParentAttach(R.layout.view_camera_v_stand_list)
        val recyclerList = findViewById<RecyclerView>(R.id.camera_stand_recycler_list)
        recyclerList.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.camera_stand_recycler_list).adapter = seatAdapter

        (context as? LifecycleOwner)?.let { owner ->
            mEventManager.bind(owner, { action: String, obj: Any? ->
                if (action == "broadcast_select_seat") {
                    if (obj is Int? || obj == null) {
                        val selectId = obj as Int?
                        val index = cameraStandList.indexOfFirst { selectId != null && it.seatId == selectId }
                        if (index > -1) {
                            seatAdapter.selectedIndex = index
                            startScaleAnim()
                        }
                    } else {
                        Log.e("EventManagerKit", "post action obj class not is bind obj class,post obj class is ${obj?.javaClass?.simpleName},bind action obj is ${Int::class.java.simpleName}")
                    }
                }
            }, *arrayOf("broadcast_select_seat"))
        }

        (context as? LifecycleOwner)?.let { owner ->
            mEventManager.bind(owner, { action: String, obj: Any? ->
                if (action == "broadcast_seat_change") {
                    if (obj is List<*>? || obj == null) {
                        // The cast does not check element types, so a list of any type passes the
                        // is-check above.
                        val cameraList = obj as List<BroadcastDetailResult.Seat>?
                        setCameraSeats(cameraList ?: emptyList())
                    } else {
                        Log.e("EventManagerKit", "post action obj class not is bind obj class,post obj class is ${obj?.javaClass?.simpleName},bind action obj is ${List::class.java.simpleName}")
                    }

                }
            }, *arrayOf("broadcast_seat_change"))
        }

    }

    /**
     * Drives adapter.percent from 0 to 1 over 300ms and redraws every row on each frame.
     */
    private fun startScaleAnim() {
        val percent = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener {
                val value = it.animatedFraction
                seatAdapter.percent = value
                seatAdapter.notifyDataSetChanged()
                if (value == 1f) {
                    // This depends on the last frame reporting a fraction of exactly 1f;
                    // preSelectIndex only catches up to selectedIndex then.
                    seatAdapter.preSelectIndex = seatAdapter.selectedIndex
                }
            }
        }
        percent.start()
    }

    fun setCameraSeats(list: List<BroadcastDetailResult.Seat>) {
        // A list with 0 or 1 seats hides the view and leaves the old contents in place.
        visibility = if (list.size > 1) View.VISIBLE else View.GONE
        if (list.size > 1) {
            cameraStandList.clear()
            cameraStandList.addAll(list)
            seatAdapter.notifyDataSetChanged()
        }
    }

    fun setCameraSeats(list: List<BroadcastDetailResult.Seat>, selectIndex: Int, back: (status: Int) -> Unit = {}) {
        visibility = if (list.size > 1) View.VISIBLE else View.GONE
        // The callback is replaced on every call, so the default empty lambda clears any earlier
        // back.
        this.back = back
        if (list.size > 1) {
            cameraStandList.clear()
            cameraStandList.addAll(list)
            // The index is set directly, with no animation and no check against the list size.
            seatAdapter.selectedIndex = selectIndex
            seatAdapter.notifyDataSetChanged()
        }
    }

}
