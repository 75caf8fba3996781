/*
 * Binds one Announce entry into a list row. Margins depend on whether the row is first or last,
 * and on the last row the title and a live indicator are highlighted while broadcastState is 1.
 * The introduction collapses to five lines behind an expand/collapse button. Images show either as
 * one thumbnail, sized by aspect ratio, that opens a browser, or as a three-column grid. The
 * expanded state lives in isSpread on the Announce itself, so it survives when recycled rows are
 * rebound.
 */
package com.zenrilor.room.adapter.item

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.browser.BrowserInfo
import com.zenrilor.dialog.showBroImageBrowser
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.room.adapter.NineGridViewAdapter
import com.zenrilor.widget.living.LivingItemView
import com.zenrilor.widget.round.RoundImageView
import com.net.model.chick.room.Announce
import com.net.model.chick.room.BroadcastDetailResult
import com.polo.ibrolive.R

class AnnounceListViewHolder(item: View) : BaseViewHolder(item) {

    @SuppressLint("UseCompatLoadingForDrawables")
    fun refreshData(
        item: Announce?,
        isLastPosition: Boolean,
        position: Int,
        broadcastDetail: BroadcastDetailResult? = null
    ) {
        // The last row gets extra bottom space: 60dp for admins and 20dp otherwise, which is 165px
        // or 55px at density 2.75. Only the first row gets a 16dp top margin. Other rows are reset
        // to 0 because holders are recycled.
        with(itemView) {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = if (isLastPosition) {
                    val value = if (broadcastDetail?.admin == true) 60 else 20
                    (value * context.resources.displayMetrics.density).toInt()
                } else {
                    0
                }
                topMargin = if (position == 0) {
                    (16 * context.resources.displayMetrics.density).toInt()
                } else {
                    0
                }
            }
        }
        setText(R.id.title_tv, item?.name.orEmpty())
        getView<TextView>(R.id.title_tv).apply {
            // Fake bold draws a heavier stroke with the current typeface instead of switching to a
            // bold font.
            paint.isFakeBoldText = true
            setTextColor(
                if (broadcastDetail?.broadcastState == 1 && isLastPosition) {
                    Cxt.getColor(com.zenrilor.wood.R.color.color_FFB83D)
                } else {
                    Cxt.getColor(com.zenrilor.wood.R.color.color_333333)
                }
            )
        }
        // The live indicator appears only together with the highlighted title, that is, when the
        // broadcast state is 1 and this is the last row.
        getView<LivingItemView>(com.zenrilor.wood.R.id.status_living).apply {
            visibility =
                if (broadcastDetail?.broadcastState == 1 && isLastPosition) View.VISIBLE else View.GONE
            livingView()?.setLineColor(Cxt.getColor(com.zenrilor.wood.R.color.color_FFB83D))
        }
        // content_hint_tv gets the full introduction. 100 ms later, once layout has given it a
        // line count, that count decides whether the expand/collapse button is needed: fewer than
        // 6 lines hides post_tv.
        getView<TextView>(com.zenrilor.wood.R.id.content_hint_tv).apply {
            text = item?.introduction.orEmpty()
            postDelayed({
                setGone(com.zenrilor.wood.R.id.post_tv, lineCount < 6)
            }, 100)
        }
        getView<TextView>(com.zenrilor.wood.R.id.content_tv).apply {
            text = item?.introduction.orEmpty()
            // Expanded text may show up to 100 lines; collapsed text shows 5.
            maxLines = if (item?.isSpread == true) 100 else 5
        }
        getView<TextView>(com.zenrilor.wood.R.id.post_tv).apply {
            text = if (item?.isSpread == true) {
                "收起"
            } else {
                "展开"
            }
            // The end drawable shows icon_up when expanded and icon_spread when collapsed,
            // matching the label.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                Cxt.get().getDrawable(
                    if (item?.isSpread == true) {
                        com.zenrilor.wood.R.drawable.icon_up
                    } else {
                        com.zenrilor.wood.R.drawable.icon_spread
                    }
                ), null
            )
            // A click flips isSpread on the Announce, then reapplies the line limit, icon and
            // label directly without rebinding the row.
            setOnClickListener {
                item?.isSpread = !item?.isSpread!!
                getView<TextView>(com.zenrilor.wood.R.id.content_tv).apply {
                    text = item?.introduction.orEmpty()
                    maxLines = if (item?.isSpread == true) 100 else 5
                }
                getView<TextView>(com.zenrilor.wood.R.id.post_tv).apply {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        Cxt.get().getDrawable(
                            if (item?.isSpread == true) {
                                com.zenrilor.wood.R.drawable.icon_up
                            } else {
                                com.zenrilor.wood.R.drawable.icon_spread
                            }
                        ), null
                    )
                    text = if (item?.isSpread == true) {
                        "收起"
                    } else {
                        "展开"
                    }
                }
            }
        }

        // A null or empty image list does not count as single, so it goes to the grid branch,
        // where the empty URL list hides the grid as well.
        val isSingle = item?.image?.size == 1

        setGone(com.zenrilor.wood.R.id.single_image_riv, isSingle.not())
        setGone(com.zenrilor.wood.R.id.image_rv, isSingle)
        if (isSingle) {
            val imageVo = item?.image?.firstOrNull()
            if (imageVo != null) {
                // This is width over height as a float. A 1920x1080 image gives about 1.78 and
                // gets a 160x100dp frame. A 600x800 image gives 0.75 and gets 100x160dp. Any ratio
                // between 0.75 and 1.2 gets a 160dp square.
                val ratio = imageVo.width / 1f / (imageVo.height) * 1f
                getView<RoundImageView>(com.zenrilor.wood.R.id.single_image_riv).apply {
                    glideDisplay(
                        imageVo.url.orEmpty(), com.zenrilor.wood.R.drawable.bg_image_def, com.zenrilor.wood.R.drawable.bg_image_def
                    )
                    when {
                        ratio >= 1.2f -> {
                            //横
                            layoutParams.apply {
                                width = (160 * context.resources.displayMetrics.density).toInt()
                                height = (100 * context.resources.displayMetrics.density).toInt()
                            }.let {
                                setLayoutParams(it)
                            }
                        }

                        ratio <= 0.75 -> {
                            //竖
                            layoutParams.apply {
                                width = (100 * context.resources.displayMetrics.density).toInt()
                                height = (160 * context.resources.displayMetrics.density).toInt()
                            }.let {
                                setLayoutParams(it)
                            }
                        }

                        else -> {
                            layoutParams.apply {
                                width = (160 * context.resources.displayMetrics.density).toInt()
                                height = (160 * context.resources.displayMetrics.density).toInt()
                            }.let {
                                setLayoutParams(it)
                            }
                        }
                    }

                    // Tapping the thumbnail opens the image browser on this single URL at index 0.
                    setOnClickListener {
                        itemView.context?.let { context ->
                            val bundle = BrowserInfo().apply {
                                setIndex(0)
                                (images as? ArrayList<String>)?.add(imageVo.url.orEmpty())
                            }
                            context.showBroImageBrowser(bundle)
                        }
                    }
                }
            }
        } else {
            getView<RecyclerView>(com.zenrilor.wood.R.id.image_rv).apply {
                val borderList =
                    item?.image?.map {
                        it.url.orEmpty()
                    }?.toMutableList() ?: mutableListOf()
                // The grid has three columns, and a new NineGridViewAdapter is built from the URL
                // list on every bind.
                layoutManager = GridLayoutManager(context, 3)
                adapter =
                    NineGridViewAdapter(borderList, 1)
                adapter?.notifyDataSetChanged()
                visibility = if (borderList.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        // The item_imaginary_line view under a row is hidden only on the last row.
        setGone(com.zenrilor.wood.R.id.item_imaginary_line, isLastPosition)
    }
}
