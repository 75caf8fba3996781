/*
 * Extension functions for RankingListFragment that fetch a ranking list and show it. requestData
 * turns on loading and sends GetRankingListRequest through apiSpiceMgr.executeKt with three
 * callbacks: success, failure and a final one. On success the top entries go to mHeaderView and
 * the rest to rankingList, which backs the adapter. loadMyRanking then fills the bottom bar with
 * the user's own entry, and that rank is stored under a key built from contentId.
 */
package com.zenrilor.room.ext

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.flyco.roundview.RoundTextView
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.util.save.putValue
import com.zenrilor.room.fragment.RankingListFragment
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.net.model.chick.room.RankingEmpty
import com.net.model.chick.room.RankingList
import com.net.network.chick.room.GetRankingListRequest

fun RankingListFragment.loadMyRanking(rankingList: RankingList?) {
    // The isAdded guard keeps the requireView lookups from running on a fragment that is not
    // attached.
    if (isAdded) {
        activity?.assets?.let {
            // A font that fails to load is caught and printed, so the rest of the bar still fills
            // with the default typeface.
            try {
                val tf =
                    Typeface.createFromAsset(activity?.assets, "font/down_time_font.ttf")
                requireView().findViewById<TextView>(R.id.rank_my_tv).typeface = tf
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A null ranking hides the whole bottom bar, but the setters below still run using their
        // null-safe defaults.
        requireView().findViewById<LinearLayout>(R.id.bottom_rank_v).visibility =
            (if (rankingList == null) View.GONE else View.VISIBLE)
        // Rank 0 means the user is not ranked. It shows the literal text at 12sp; any other rank
        // shows the number at 16sp, e.g. rank 7 shows "7".
        requireView().findViewById<TextView>(R.id.rank_my_tv).text =
            (if (rankingList?.rank == 0) "未上榜" else "${rankingList?.rank}")
        requireView().findViewById<TextView>(R.id.rank_my_tv)
            .setTextSize(TypedValue.COMPLEX_UNIT_SP, if (rankingList?.rank == 0) 12f else 16f)
        requireView().findViewById<RoundImageView>(R.id.rank_avatar_riv)
            .glideDisplay(rankingList?.avatar ?: "", R.drawable.default_male_head)
        requireView().findViewById<TextView>(R.id.ranking_title).text = (rankingList?.contribution ?: "")
        requireView().findViewById<TextView>(R.id.ranking_subtitle).text =
            (rankingList?.desc ?: "")
        // The subtitle is hidden when desc is null or empty.
        requireView().findViewById<TextView>(R.id.ranking_subtitle).visibility =
            (if (rankingList?.desc.isNullOrEmpty()) View.GONE else View.VISIBLE)
        // The send-gift button is hidden only when contentType is 2.
        requireView().findViewById<RoundTextView>(R.id.ranking_send_gift_rtv).visibility =
            (if (broadcastDetail?.contentType == 2) View.GONE else View.VISIBLE)
    }
}

fun RankingListFragment.requestData()  {
    showLoading(true)
    kotlin.run {
        // The content type falls back to 1 when broadcastDetail is null.
        apiSpiceMgr.executeKt(
                GetRankingListRequest(contentId, broadcastDetail?.contentType ?: 1),
                {
                    if (it.isSuccess && it.data != null) {
                        if (it.data.list?.isNullOrEmpty() == false){
                            // With three or fewer entries, all of them go to the header. The list
                            // gets a RankingEmpty placeholder unless there are exactly three, e.g.
                            // two entries give the list [RankingEmpty] and three give an empty
                            // list.
                            if (it.data.list!!.size <= 3) {
                                if (isAdded) {
                                    mHeaderView?.setRankingList(it.data.list!!)
                                }
                                rankingList.clear()
                                if (it.data.list?.size != 3){
                                    rankingList.add(RankingEmpty())
                                }
                            } else {
                                // the top three go to the header, the rest to the list
                                mHeaderView?.setRankingList(it.data.list?.take(3))
                                // take(3) builds its own list before retainAll changes the
                                // response list in place. For ranks 1–10, the header gets 1–3 and
                                // the list keeps 4–10.
                                it.data.list?.retainAll{ x -> x.rank > 3}
                                rankingList.clear()
                                rankingList.addAll(it.data.list ?: arrayListOf())
                                // bottomTips is added as a trailing String item, so the list mixes
                                // ranking entries and one String.
                                rankingList.add(it.data.bottomTips ?: "")
                            }
                        }else{
                            if (isAdded){
                                mHeaderView?.setRankingList(arrayListOf())
                            }
                            rankingList.clear()
                            rankingList.add(RankingEmpty())
                        }
                        // If my is missing, the stored rank is 0.
                        loadMyRanking(it.data.my)
                        ("${contentId}RANK_KEY").putValue(it.data.my?.rank ?: 0)
                        mHeaderView?.rules = it.data?.rules
                    } else {
                        // For an unsuccessful response or null data, the header is cleared, the
                        // list is reset to one placeholder and the bottom bar is hidden.
                        if (isAdded){
                            mHeaderView?.setRankingList(arrayListOf())
                        }
                        rankingList.clear()
                        rankingList.add(RankingEmpty())
                        loadMyRanking(null)
                    }
                    // The adapter is refreshed only from this success callback.
                    if (isAdded) {
                        adapter?.notifyDataSetChanged()
                    }
                },{
                    // The failure callback clears the header and hides the bottom bar. It leaves
                    // rankingList and the adapter as they were.
                    if (isAdded) {
                        mHeaderView?.setRankingList(arrayListOf())
                        loadMyRanking(null)
                    }
                },
                {
                    // The last callback sets the header type, with the same default of 1, and
                    // turns loading off.
                    mHeaderView?.type = broadcastDetail?.contentType ?: 1
                    showLoading(false)
                }
            )
    }
}
