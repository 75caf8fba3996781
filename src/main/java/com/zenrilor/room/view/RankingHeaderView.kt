/*
 * Podium header that shows the top three entries of a ranking list, each in its own
 * RankingListView slot. Callers set type and rules, then call setRankingList. That call picks
 * title visibility and header height from type and fills each slot from the list or with a
 * placeholder. Tapping the help icon opens the ranking help dialog with whatever rules holds at
 * that moment.
 */
package com.zenrilor.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zenrilor.orc.ext.getIndexOrNull
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.room.dialog.showRankingHelp
import com.zenrilor.wood.R
import com.net.model.chick.room.GetRankingListResult
import com.net.model.chick.room.RankingList

class RankingHeaderView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, def: Int = 0
) : LinearLayout(context, attributeSet, def) {


    // 为 1 时显示标题，为 2 时头部高度较小
    var type: Int

    /**
     * initView runs first, and type is only set to 1 afterwards. Callers must change type before
     * setRankingList, because type is read only inside that method.
     */
    init {
        initView()
        type = 1
    }

    /**
     * Read when the help icon is clicked, not when it is assigned, so it can be set or replaced at
     * any time after construction.
     */
    var rules:GetRankingListResult.Rules?=null

    private fun initView() {
        val view =layoutInflaterKt(R.layout.view_ranking_header)
        addView(view)
         val scalor=context.resources.displayMetrics.density

        // 210 dp converted to pixels, for example 630 px at density 3. setRankingList later
        // resizes the header itself to the same or a smaller height.
        val resHeight=210*scalor

        val lp2 =LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,resHeight.toInt())
        view.layoutParams=lp2

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val paint = findViewById<TextView>(R.id.ranking_help_tv).paint
        paint.isFakeBoldText = true
        gravity=Gravity.CENTER_HORIZONTAL
        val help=findViewById<ImageView>(R.id.ranking_help_iv)
        help.setOnClickListener {
            // If the context is not a FragmentActivity, the cast yields null and the tap does
            // nothing.
            val activity=help.context as? FragmentActivity
            activity?.showRankingHelp(rules)
        }
    }

    /**
     * Empty state for first place: the placeholder name "虚位以待", the empty-ranking avatar drawable,
     * and a cleared hint, so stale data from an earlier list never stays visible.
     */
    private fun  setOneEmpty(){
        findViewById<RankingListView>(R.id.ranking_one).setUserName("虚位以待")
        findViewById<RankingListView>(R.id.ranking_one).loadAvatar(R.drawable.icon_empty_ranking_one)
        findViewById<RankingListView>(R.id.ranking_one).setHint("")
    }

    private fun setOneRankingList(rankingList: RankingList?) {

        // A null entry or a missing field becomes an empty string, so the slot is cleared rather
        // than left showing an earlier user.
        findViewById<RankingListView>(R.id.ranking_one).loadAvatar(rankingList?.avatar?:"")
        findViewById<RankingListView>(R.id.ranking_one).setUserName(rankingList?.nickname?:"")
        findViewById<RankingListView>(R.id.ranking_one).setHint(rankingList?.contribution?:"")
    }

    private fun setThereEmpty(){
        findViewById<RankingListView>(R.id.ranking_there).setUserName("虚位以待")
        // The third slot's empty state uses the same drawable as the second slot's.
        findViewById<RankingListView>(R.id.ranking_there).loadAvatar(R.drawable.icon_empty_ranking_two)
        findViewById<RankingListView>(R.id.ranking_there).setHint("")
    }

    private fun setThereRankingList(rankingList: RankingList?) {
        findViewById<RankingListView>(R.id.ranking_there).loadAvatar(rankingList?.avatar?:"")
        findViewById<RankingListView>(R.id.ranking_there).setUserName(rankingList?.nickname?:"")
        findViewById<RankingListView>(R.id.ranking_there).setHint(rankingList?.contribution?:"")
    }

    private fun  setTwoEmpty(){
        findViewById<RankingListView>(R.id.ranking_two).setUserName("虚位以待")
        findViewById<RankingListView>(R.id.ranking_two).loadAvatar(R.drawable.icon_empty_ranking_two)
        findViewById<RankingListView>(R.id.ranking_two).setHint("")
    }


    private fun setTwoRankingList(rankingList: RankingList?) {
        findViewById<RankingListView>(R.id.ranking_two).loadAvatar(rankingList?.avatar?:"")
        findViewById<RankingListView>(R.id.ranking_two).setUserName(rankingList?.nickname?:"")
        findViewById<RankingListView>(R.id.ranking_two).setHint(rankingList?.contribution?:"")
    }


    /**
     * Rebuilds the whole header on every call. Each of the three slots is set to either an entry
     * or a placeholder, so calling it again with a shorter list cannot leave old rows behind.
     */
    fun setRankingList(rankingList: List<RankingList>?) {
        // The title row is shown only when type is 1. Every other value, including 2, hides it.
        findViewById<LinearLayout>(R.id.title).visibility=if(type==1)View.VISIBLE else View.GONE

        // type 2 gives 170 dp and any other value gives 210 dp, for example 340 px or 420 px at
        // density 2. The layoutParams here are the ones set in initView, so they are not null.
        this.layoutParams.height=((if (type==2) 170F else 210F)*(context.resources.displayMetrics.density)).toInt()
        // Assigning the same object back makes the view apply the changed height; editing the
        // field alone would not.
        this.layoutParams=this.layoutParams

        if(!rankingList.isNullOrEmpty()) {
            // Index 0 goes to ranking_one, index 1 to ranking_two and index 2 to ranking_there.
            when(rankingList.size){

                2->{
                    setOneRankingList(rankingList.firstOrNull())
                    setTwoRankingList(rankingList.getIndexOrNull(1))
                    setThereEmpty()
                }
                1->{
                    setOneRankingList(rankingList.firstOrNull())
                    setTwoEmpty()
                    setThereEmpty()
                }
                else->{
                    setOneRankingList(rankingList.firstOrNull())
                    setTwoRankingList(rankingList.getIndexOrNull(1))
                    setThereRankingList(rankingList.getIndexOrNull(2))
                }
            }


        }else{
            // A null list and an empty list both land here and show three placeholders.
            setOneEmpty()
            setTwoEmpty()
            setThereEmpty()
        }


    }


}
