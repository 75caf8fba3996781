/*
 * Renders each saved search keyword as a grey rounded tag in a flow layout. The activity passes
 * itself and the keyword list, and each tag gets its text and background colours in code.
 */
package com.zenrilor.cloud_theatre.ui

import android.content.res.Resources
import android.view.View
import android.widget.TextView
import com.flyco.roundview.RoundTextView
import com.zenrilor.orc.Cxt
import com.zenrilor.wood.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class HistoryKeyAdapter(private val activity: SearchTheatreListActivity, private val keyList: List<String>?) :
    TagAdapter<String>(keyList) {
    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        return (View.inflate(activity.activity, R.layout.item_history_key_tag, null) as TextView).also { textView ->
            textView.text = t
            // The check runs 100 ms later so that the width comes from a laid-out view. A tag
            // nearly as wide as the screen is then capped. For example, a 1080 px screen at
            // density 2 gives a threshold of 1016 and a cap of 1012.
            textView.postDelayed({
                if (textView.width >= Resources.getSystem().displayMetrics.widthPixels - (32 * activity.resources.displayMetrics.density).toInt()) {
                    textView.width = Resources.getSystem().displayMetrics.widthPixels - (34 * activity.resources.displayMetrics.density).toInt()
                }
            }, 100)
            textView.setTextColor(Cxt.getColor(R.color.color_999999))
            (textView as? RoundTextView)?.delegate?.setBackgroundColor(Cxt.getColor(R.color.color_EEEEEE))
        }
    }
}
