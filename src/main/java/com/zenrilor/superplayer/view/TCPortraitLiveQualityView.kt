/*
 * Shows a horizontal list of video quality options and reports the tapped option through a
 * callback. While binding each row, the adapter reads the view's selectedIndex, type and theme.
 * Changing type or selectedIndex therefore rebinds every row to repaint the highlight.
 * setVideoQualityList supplies the rows. showLiveQualityView registers the callback that taps are
 * reported to.
 */
package com.zenrilor.superplayer.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.zenrilor.base.util.parseColor
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.superplayer.bean.VideoQuality
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult

class TCPortraitLiveQualityView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the adapter is first built in init when it is attached to the RecyclerView. Rows
     * read type, theme and selectedIndex only at bind time.
     */
    private val qualityAdapter by lazy {
        object :
            BaseQuickAdapter<VideoQuality, BaseViewHolder>(R.layout.superplayer_portrait_quality_item_view) {
            override fun convert(holder: BaseViewHolder, item: VideoQuality) {
                holder.setText(R.id.super_player_tv_quality, item.title)
                val playerQuality =
                    holder.getView<RoundTextView>(R.id.super_player_tv_quality)
                // The highlight follows the adapter position: with selectedIndex 2, only the third
                // row is highlighted, and an out-of-range or negative index highlights none.
                if (selectedIndex == holder.layoutPosition) {
                    // Type 0 uses a fixed accent color for stroke and text, and any other type
                    // takes colors from theme.
                    if (type == 0) {
                        playerQuality.delegate.strokeColor = Color.parseColor("#FF6D3D")
                        playerQuality.setTextColor(Color.parseColor("#FF6D3D"))
                    } else {
                        // With no theme or a null rgbAlertSelected, the default hex string is
                        // passed, with the resource color as the second argument.
                        val rgbAlertSelected = theme?.rgbAlertSelected
                        val colorValue = parseColor(
                            rgbAlertSelected ?: "#FF6D3D",
                            Cxt.getColor(R.color.color_FF6D3D)
                        )
                        playerQuality.delegate.strokeColor = colorValue
                        playerQuality.setTextColor(colorValue)
                    }
                } else {
                    if (type == 0) {
                        // A stroke color of 0 is a fully transparent ARGB value, so unselected
                        // rows show no border.
                        playerQuality.delegate.strokeColor = 0
                        playerQuality.setTextColor(Color.WHITE)
                    } else {
                        playerQuality.delegate.strokeColor = 0
                        val rgbAlertText = theme?.rgbAlertText
                        playerQuality.setTextColor(
                            parseColor(
                                rgbAlertText ?: "#333333", Cxt.getColor(R.color.color_333333)
                            )
                        )
                    }
                }

            }
        }.apply {
            // getOrNull ignores a position beyond the current data, and with no callback
            // registered a tap does nothing. Clicking does not move the highlight; only setting
            // selectedIndex does.
            setOnItemClickListener { _, _, position ->
                data.getOrNull(position)?.let {
                    callback?.invoke(it)
                }
            }
        }
    }


    init {
        layoutInflaterKtToParentAttach(this, R.layout.superplayer_portrait_quality_popup_view)
        // A horizontal layout manager lays the options out in a single row.
        findViewById<RecyclerView>(R.id.quality_recycler).run {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = qualityAdapter
        }
    }

    var theme: BroadcastDetailResult.LiveTheme? = null
        set(value) {
            field = value
            qualityAdapter.run {
            }
        }


    private var callback: ((VideoQuality) -> Unit)? = null

    fun setBackColor(color: Int) {
        findViewById<FrameLayout>(R.id.quality_fl).setBackgroundColor(color)
    }

    /**
     * Setting type rebinds all rows so they switch between the fixed and themed palettes.
     */
    var type = 0
        set(value) {
            field = value
            qualityAdapter.notifyDataSetChanged()
        }

    fun setVideoQualityList(list: List<VideoQuality>) {
        qualityAdapter.run {
            setList(list)
            notifyDataSetChanged()
        }
    }

    /**
     * This is the adapter position to highlight, and setting it rebinds the whole list rather than
     * just the old and new rows.
     */
    var selectedIndex: Int = 0
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            qualityAdapter.notifyDataSetChanged()
        }

    /**
     * This only stores the callback, replacing any earlier one, and does not change the view's
     * visibility.
     */
    fun showLiveQualityView(callback: (VideoQuality) -> Unit) {
        this@TCPortraitLiveQualityView.callback = callback
    }
}
