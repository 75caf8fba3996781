/*
 * Shows video quality choices as a list inside an inflated popup layout and reports the tapped
 * choice. The init block reads an orientation attribute, then gives the recycler a linear layout
 * manager and a lazily built adapter. The adapter draws the row at selectedIndex with an orange
 * stroke and text, and every other row with white text. A tap passes the row's item to the
 * callback stored by showLiveQualityView.
 */
package com.zenrilor.superplayer.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.superplayer.bean.VideoQuality
import com.zenrilor.wood.R
import kotlinx.android.synthetic.main.superplayer_quality_popup_view.view.*

/**
 * 说明：视频清晰度popup View
 */
class TCLiveQualityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var callback: ((quality: VideoQuality) -> Unit)? = null
    // Assigning a value redraws every row, so the highlight moves at once; reading qualityAdapter
    // here also builds the adapter if it does not exist yet.
    var selectedIndex = 0
        set(value) {
            field = value
            qualityAdapter.notifyDataSetChanged()
        }
    // Only read once, in init, when the layout manager is created; a later assignment does not
    // change the list direction.
    var orientation = RecyclerView.VERTICAL
    private val qualityAdapter by lazy {
        val adapter =
            object : BaseQuickAdapter<VideoQuality, BaseViewHolder>(R.layout.superplayer_quality_item_view) {
                override fun convert(holder: BaseViewHolder, item: VideoQuality) {
                    holder.setText(R.id.super_player_tv_quality, item.title)
                    val roundTv = holder.getView<RoundTextView>(R.id.super_player_tv_quality)
                    // With selectedIndex 2, only the third row gets the orange stroke and text; a
                    // stroke color of 0x0 is fully transparent.
                    if (selectedIndex == holder.layoutPosition) {
                        roundTv.delegate.strokeColor = Color.parseColor("#FF6D3D")
                        roundTv.setTextColor(Color.parseColor("#FF6D3D"))
                    } else {
                        roundTv.delegate.strokeColor = 0x0
                        roundTv.setTextColor(Color.WHITE)
                    }
                }
            }
        adapter.setOnItemClickListener { _, _, position ->
            val videoQuality = adapter.data.getOrNull(position)
            if (videoQuality != null) {
                callback?.invoke(videoQuality)
            }
        }
        return@lazy adapter
    }

    init {
        layoutInflaterKtToParentAttach(R.layout.superplayer_quality_popup_view)
        if (attrs != null) {
            val obtainStyledAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.TCLiveQualityView)

            // first attribute of the TCLiveQualityView styleable
            orientation = obtainStyledAttributes.getInteger(0, RecyclerView.VERTICAL)

            // Returns the attribute array to the system, so it must come after the value is read.
            obtainStyledAttributes.recycle()
        }
        // The recycler view only exists once the layout is inflated above, so this has to come
        // after that step.
        quality_recycler.run {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = this@TCLiveQualityView.orientation
            }
            adapter = qualityAdapter
        }
    }

    fun setBackColor(color: Int) {
        quality_fl.setBackgroundColor(color)
    }

    fun setVideoQualityList(list: List<VideoQuality>) {
        qualityAdapter.setList(list)
        qualityAdapter.notifyDataSetChanged()
    }

    fun showLiveQualityView(callback: (quality: VideoQuality) -> Unit) {
        this.callback = callback
    }
}
