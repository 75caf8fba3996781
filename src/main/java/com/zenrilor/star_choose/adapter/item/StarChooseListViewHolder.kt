/*
 * Fills one star-choose list row from a StarChooseList item and sets where a tap on the row leads.
 * The adapter calls refreshData on every bind, so each view is set again each time instead of
 * keeping state from the row's last item. Null text becomes empty, and the two count views are
 * hidden when their text is null or empty. A tap opens item.action through Nav.toAmanLink, adding
 * transparentStatusBar=1 when the action is a network URL.
 */
package com.zenrilor.star_choose.adapter.item

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.base.util.parseColor
import com.zenrilor.base.util.shadow.setListShadow
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.wood.R
import com.zenrilor.wood.util.MeiUtil
import com.net.model.chick.star.StarChooseListResult

class StarChooseListViewHolder(view: View) : BaseViewHolder(view) {
    fun refreshData(item: StarChooseListResult.StarChooseList) {
        itemView.setListShadow(Cxt.getColor(R.color.color_DFE1E6))
        // Fake bold is set on the text paint, so the title draws bold without loading a bold
        // typeface.
        getView<TextView>(R.id.star_choose_title).apply {
            val typeface = paint
            typeface.isFakeBoldText = true
            text = item.title ?: ""
        }

        getView<TextView>(R.id.look_star_choose_count).apply {
            text = item.view ?: ""
            // For example, a view value of null or "" gives GONE, so the row keeps no gap for an
            // empty count.
            visibility =
                if (item.view?.isNotEmpty() == true) View.VISIBLE else View.GONE
        }

        getView<TextView>(R.id.people_count_tv).apply {
            text = item.signupNum ?: ""
            visibility =
                if (item.signupNum?.isNotEmpty() == true) View.VISIBLE else View.GONE
        }

        getView<ImageView>(R.id.star_choose_cover).apply {
            // A null image is passed to glideDisplay as an empty string.
            glideDisplay(item.image ?: "")
        }

        // The label background comes from labelColor through parseColor, with color_ff8d33 passed
        // as the fallback colour.
        getView<RoundTextView>(R.id.star_label).also {
            it.text = item.label ?: ""

            //背景色
            it.delegate.backgroundColor = item.labelColor.parseColor(Cxt.getColor(R.color.color_ff8d33))
        }
        //默认的点击事件。
        itemView.setOnClickListener {
            //网络链接时追加透明状态栏参数
            if (URLUtil.isNetworkUrl(item.action ?: "")) {
                // The Activity is the view's context itself, or the base context of a
                // ContextWrapper one level down; if neither is an Activity, null is passed.
                Nav.toAmanLink(
                    if (itemView.context is Activity)
                        itemView.context as Activity
                    else
                        (itemView.context as? ContextWrapper)?.baseContext as? Activity,
                    MeiUtil.appendParamsUrl(
                        url = item.action ?: "",
                        "transparentStatusBar" to "1"
                    )
                )
            } else
                Nav.toAmanLink(
                    if (itemView.context is Activity)
                        itemView.context as Activity
                    else
                        (itemView.context as? ContextWrapper)?.baseContext as? Activity,
                    item.action ?: ""
                )
        }
    }
}
