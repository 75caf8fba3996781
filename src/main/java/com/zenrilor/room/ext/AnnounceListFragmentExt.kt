/*
 * Loads announcements for the fragment's broadcast, then shows either the list or an empty or
 * error page. executeKt runs the request with success, error and finally callbacks. The loading
 * indicator shows first and hides in finally, whatever the outcome.
 */
package com.zenrilor.room.ext

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.room.fragment.AnnounceListFragment
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.net.network.chick.room.GetAnnounceListRequest

/**
 * When broadcastDetail is null, id 0 is sent.
 */
fun AnnounceListFragment.requestData() {
    showLoading(true)
    executeKt(
        apiSpiceMgr, GetAnnounceListRequest(broadcastDetail?.id ?: 0),
        success = {
            if (it.isSuccess) {
                // The list is replaced, not appended. A null list counts as empty.
                announceList.clear()
                announceList.addAll(it.data.list ?: listOf())
                // Views are touched only while the fragment is added. announceList and the adapter
                // are still updated either way.
                if (isAdded) {
                    if (announceList.isNotEmpty()) {
                        view!!.findViewById<RecyclerView>(R.id.announce_rv).visibility = View.VISIBLE
                        view!!.findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.GONE
                    } else {
                        view!!.findViewById<RecyclerView>(R.id.announce_rv).visibility = View.GONE
                        view!!.findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.VISIBLE
                        view!!.findViewById<EmptyPageLayout>(R.id.net_error_layout).showEmptyPage()
                    }
                }

            } else {
                // A failed result clears earlier data and shows the error page, not the empty
                // page.
                announceList.clear()
                if (isAdded) {
                    view!!.findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.announce_rv).visibility = View.GONE
                    view!!.findViewById<EmptyPageLayout>(R.id.net_error_layout).showErrorPage()
                }
            }
            adapter?.notifyDataSetChanged()
            if (announceList.isNotEmpty() && isAdded) {
                // Scrolls to the last announcement. With 5 items it scrolls to index 4.
                view!!.findViewById<RecyclerView>(R.id.announce_rv).smoothScrollToPosition(announceList.size - 1)
            }

        },
        error = {
            announceList.clear()
            if (isAdded) {
                // Request errors get the same handling as a failed result.
                view!!.findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.announce_rv).visibility = View.GONE
                view!!.findViewById<EmptyPageLayout>(R.id.net_error_layout).showErrorPage()
            }

        },
        finally = {
            showLoading(false)
        }
    )
}
