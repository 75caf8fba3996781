/*
 * Binds each guide page, given as an image resource id from data, to the ImageView in
 * item_guide_launch; BaseQuickAdapter calls convert once for each bound position.
 */
package com.zenrilor.guide.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.wood.R

/**
 *@describe 引导页面适配器
 *@param data 引导页面图片资源集合，-1 表示不显示图片
 */
class GuidePageAdapter(data: MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_guide_launch, data) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        // -1 marks a page with no image; the drawable is cleared so a recycled holder does not
        // keep the previous page's picture.
        if(item!=-1){
             holder.getView<ImageView>(R.id.item_image).glideDisplay(item)
        }else{
             holder.getView<ImageView>(R.id.item_image).setImageDrawable(null)
        }

    }
}
