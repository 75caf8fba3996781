/*
 * Adapter for a grid of string titles in which one position is highlighted as selected. Short
 * titles get an equal quarter-screen width and longer ones are sized to their text, and a tap
 * moves the selection, redraws every row and reports the new index to the callback.
 */
package com.zenrilor.base.baseadapter.popdown

import android.content.res.Resources
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.callback.Callback
import com.zenrilor.wood.R

class PopDownDialogAdapter(
    selectedIndex: Int,
    list: MutableList<String>,
    var callback: Callback<Int>
): BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.pop_title_grid_item,
    list
)  {
    /**
     * Holds a layout position and changes on every tap.
     */
    private var newSelectedIndex: Int = selectedIndex

    override fun convert(holder: BaseViewHolder, item: String) {
        //获取显示文本的控件
        val titleView: TextView = holder.getView(R.id.item_title)
        //标记选中状态
        titleView.isSelected = holder.layoutPosition == newSelectedIndex
        titleView.text = item
        //处理文字宽度问题
        val width = (15.0f * holder.itemView.context.resources.displayMetrics.density).toInt()
        val total = 4
        // With density 2 and a 1080px screen, the gap is 30px and each width is (1080 - 30*5) / 4
        // = 232px.
        val defaultWidth = (Resources.getSystem().displayMetrics.widthPixels - width * (total + 1)) / total
        if (item.length < 5) {
            //假如少于5个字，用默认宽度
            titleView.width = defaultWidth
        } else {
            //假如不少于5个字，以文字宽度来计算
            titleView.width = (titleView.paint.measureText(item) + (10.0f * titleView.context.resources.displayMetrics.density).toInt() * 2).toInt()
        }
        titleView.setOnClickListener {
            newSelectedIndex = holder.layoutPosition
            // Rebinds all rows so the previously selected title loses its highlight.
            notifyDataSetChanged()
            callback.onCallback(newSelectedIndex)
        }
    }
}
