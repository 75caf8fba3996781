/*
 * Binds one Announce to a list row: bold title, introduction with an expand/collapse toggle,
 * release time, images and a publish button. The introduction goes into two text views. A hint
 * view's line count decides whether the toggle shows, and a content view is capped at 5 lines
 * collapsed or 100 expanded. The toggle stores its state in the item's isSpread, so rebinding the
 * same item restores it. Exactly one image gets an aspect-sized RoundImageView that opens the
 * image browser, while other counts use a three-column grid. Publishing sends the item's id and
 * shows loading on the host activity; on success it asks a PublishAnnounceListActivity host to
 * reload.
 */
package com.zenrilor.room.adapter.item

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.base.util.shadow.setListShadowDefault
import com.zenrilor.browser.BrowserInfo
import com.zenrilor.dialog.showBroImageBrowser
import com.zenrilor.init.spiceHolder
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.room.adapter.NineGridViewAdapter
import com.zenrilor.room.liveroom.PublishAnnounceListActivity
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.model.chick.room.Announce
import com.net.network.chick.room.PublishAnnounceRequest

class AnnouncePublishListViewHolder(itemView: View) : BaseViewHolder(itemView) {
    @SuppressLint("UseCompatLoadingForDrawables")
    fun refreshData(item: Announce?) {
        itemView.setListShadowDefault()
        getView<TextView>(com.polo.ibrolive.R.id.title_tv).apply {
            paint.isFakeBoldText = true
            text = item?.name ?: ""
        }

        getView<TextView>(R.id.content_hint_tv).let {
            it.text = item?.introduction ?:""
            // 等待排版完成后，按行数决定是否显示展开按钮
            it.postDelayed({
                // Collapsed content shows 5 lines, so the toggle is needed only from 6 lines up: a
                // 5-line introduction hides it, a 7-line one shows it.
                setGone(R.id.post_tv,it.lineCount < 6)
            },100)
        }
        getView<TextView>(R.id.content_tv).apply {
            text = item?.introduction ?: ""
            // 100 lines serves as the expanded limit; longer text is still cut.
            maxLines =  if (item?.isSpread == true) 100 else 5
        }
        getView<TextView>(R.id.post_tv).apply {
            text =  if (item?.isSpread == true) "收起" else "展开"
            setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, Cxt.get().getDrawable(if (item?.isSpread == true) R.drawable.icon_up else R.drawable.icon_spread),null)

            setOnClickListener {
                // Flips the flag on the item itself; with a null item nothing changes and the row
                // stays in the collapsed look.
                item?.isSpread = !(item?.isSpread ?: false)
                getView<TextView>(R.id.content_tv).apply {
                    text = item?.introduction ?: ""
                    maxLines =  if (item?.isSpread == true) 100 else 5
                }
                setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, Cxt.get().getDrawable(if (item?.isSpread == true) R.drawable.icon_up else R.drawable.icon_spread),null)
                text =  if (item?.isSpread == true) "收起" else "展开"
            }
        }
        getView<TextView>(R.id.publish_time_tv).apply {
            text = item?.releaseTime ?: ""
        }


        val images = item?.image
        // A null or empty list counts as not single, so it reaches the grid branch, which then
        // hides the grid.
        val isSingle = (images?.size ?: 0) == 1
        setGone(R.id.single_image_riv, !isSingle)
        setGone(R.id.image_rv, isSingle)
        if(isSingle) {
            images?.firstOrNull()?.let { image ->
                val single_img = getView<RoundImageView>(R.id.single_image_riv)
                single_img.glideDisplay(
                    image.url ?: "",                R.color.color_B5B5B5,                R.color.color_B5B5B5
                )

                // 自动适应宽高
                val rate = (image.width * 1.0f / image.height * 1.0f)
                val receiptlayoutParams: ViewGroup.LayoutParams = single_img.layoutParams
                val scale: Float = single_img.getContext().resources.displayMetrics.density  // 像素转换比例
                // 宽高比>=1.2，w为160dp，h为100dp;
                // 宽高比<=0.75，w为100dp，h为160dp;
                // 其余，w为160dp，h为160dp
                if (rate >= 1.20f) {
                    // Wide example: a 1600x900 image gives rate 1.78, so 160x100 dp, which is
                    // 320x200 px at density 2.
                    receiptlayoutParams.width = (160 * scale).toInt()
                    receiptlayoutParams.height = (100 * scale).toInt()
                } else if (rate <= 0.75f) {
                    // Tall example: 900x1600 gives rate 0.56, so 100x160 dp; a 1000x1000 image
                    // falls to the 160x160 dp branch.
                    receiptlayoutParams.width = (100 * scale).toInt()
                    receiptlayoutParams.height = (160 * scale).toInt()
                } else {
                    receiptlayoutParams.width = (160 * scale).toInt()
                    receiptlayoutParams.height = (160 * scale).toInt()
                }
                // Reassigning layoutParams makes the view lay out again at the new size.
                single_img.layoutParams = receiptlayoutParams

                getView<RoundImageView>(R.id.single_image_riv).setOnClickListener {
                    var context = itemView.getContext()
                    if(context != null) {
                        BrowserInfo().also {
                            // The browser opens at index 0 on this single URL, which is added only
                            // when images is an ArrayList<String>.
                            it.index = 0
                            (it.images as? ArrayList<String>)?.add(image.url ?: "")
                        }.let {
                            context.showBroImageBrowser(it)
                        }
                    }
                }
            }
        } else {
            getView<RecyclerView>(R.id.image_rv).apply {
                // Null URLs become empty strings so the grid keeps one cell per image.
                val tmplist : MutableList<String> = (images?.map { it?.url ?: "" } ?: mutableListOf()).toMutableList()
                layoutManager = GridLayoutManager(context,3)
                adapter = NineGridViewAdapter(tmplist)
                adapter?.notifyDataSetChanged()
                setGone(R.id.image_rv,tmplist.isEmpty())
            }
        }


        getView<View>(com.polo.ibrolive.R.id.publish_btn).setOnClickListener {
            (itemView.context as? MeiCustomBarActivity)?.showLoading(true)
            // A null item sends id 0. The callbacks handle the response, toast an error, and
            // finally hide the loading shown above.
            spiceHolder().apiSpiceMgr.executeKt(PublishAnnounceRequest(item?.id ?: 0),
                {
                    // A failed response shows its errMsg; a successful one also calls requestData
                    // when the row sits in a PublishAnnounceListActivity.
                    if(it.isSuccess()) {
                        UIToast.toast("节目介绍发布成功")
                        (itemView.context as? PublishAnnounceListActivity)?.requestData()
                    } else {
                        UIToast.toast(it.errMsg ?: "")
                    }
                },
                {
                    UIToast.toast(it?.currMessage ?: "")
                },
                {
                    (itemView.context as? MeiCustomBarActivity)?.showLoading(false)
                }
            )
        }
    }

}
