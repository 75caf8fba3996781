/*
 * Builds the header of a theatre page: it inflates its own layout, lets callers show or hide the
 * title block and the banner group, and fills a banner pager with a matching indicator. notifyData
 * compares the incoming list with the copy kept in bannerList, using checkChange with a per-item
 * test on image and action. Only when that reports a change does it rebuild the indicator and the
 * pager and replace the copy. Otherwise a non-empty list just refreshes the existing pager items.
 * Each banner page is a rounded image that opens its action link after a login check.
 */
package com.zenrilor.cloud_theatre.view

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.ext.checkChange
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.widget.recyclerview.banner.SimpleBannerHolder
import com.zenrilor.widget.recyclerview.manager.PagerScaleLayoutManger
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.net.model.chick.tab.BannerItemBean
import kotlinx.android.synthetic.main.view_cloud_theatre_head.view.*

class CloudTheatrePageHeadView @JvmOverloads constructor(
    activity: Context, attributeSet: AttributeSet? = null, def: Int = 0) :
    FrameLayout(activity, attributeSet, def) {
    // Copy of the last list given to buildPager. notifyData compares new data against it, and it
    // is replaced only after a rebuild.
    private val bannerList = ArrayList<BannerItemBean>()
    init {
        // Inflates and attaches the head layout in the constructor, so the synthetic view
        // references used below resolve from the start.
        layoutInflaterKtToParentAttach(R.layout.view_cloud_theatre_head)
    }

    // Toggles the bottom strip, banner and indicator together, so the banner group never shows
    // partly.
    fun isVisibleBannerView(isVisible: Boolean) {
        cloud_page_header_bottom.isVisible = isVisible
        banner_view.isVisible = isVisible
        indicator_view.isVisible = isVisible
    }
    fun isVisibleTopTitle(isVisible: Boolean) {
        top_layout.isVisible = isVisible
    }
    // duration defaults to 2 and is passed unchanged to banner_view.setDuration, which decides
    // what the number means.
    fun notifyData(list: List<BannerItemBean>, duration: Int = 2) {
        // 图片或跳转链接不同即视为数据有变化
        val change = bannerList.checkChange(list) { oldItem, newItem -> !TextUtils.equals(oldItem.image, newItem.image) || !TextUtils.equals(oldItem.action, newItem.action)}
        if (change) {
            // Builds one indicator entry per item. The last argument is 4dp in pixels, for example
            // 4 × 2.0 = 8 px at density 2.0.
            indicator_view.buildIndicator(list.size, R.drawable.home_page_header_indicator_bg, (4 * context.resources.displayMetrics.density).toInt())
            banner_view.setDuration(duration)
            // The selection callback keeps the highlighted indicator in step with the pager
            // position.
            banner_view.setSelectedListener(PagerScaleLayoutManger.onSelectedListener { _, position ->
                indicator_view.selectIndex(position) //设置指示器选中的 index
            }).buildPager(list, object : SimpleBannerHolder<BannerItemBean>() {
                override fun createView(context: Context): View {
                    return RoundImageView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        // Corner radius is 6dp in pixels, for example 6 × 3.0 = 18 px at density
                        // 3.0.
                        radius = (6 * this.context.resources.displayMetrics.density).toInt()
                    }
                }
                override fun updateUI(item: View, position: Int, data: BannerItemBean) {
                    item.run {
                        (layoutParams as ViewGroup.LayoutParams).apply {
                            // Width comes from the system display metrics, so it is the full
                            // screen width minus 32dp and not this view's width. For example, 1080
                            // − 64 = 1016 px at density 2.0.
                            width = Resources.getSystem().displayMetrics.widthPixels - (32 * this@CloudTheatrePageHeadView.context.resources.displayMetrics.density).toInt()
                            // Fixed height of 140dp, for example 140 × 2.0 = 280 px at density
                            // 2.0.
                            height = (140 * this@CloudTheatrePageHeadView.context.resources.displayMetrics.density).toInt()
                        }.run { layoutParams = this }
                        (this as? RoundImageView)?.run {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            radius = (6 * context.resources.displayMetrics.density).toInt()
                            // A null image is passed as an empty string, so glideDisplay always
                            // receives a non-null argument along with the two drawables.
                            glideDisplay(data.image ?: "",
                                R.drawable.bg_image_def, R.drawable.bg_image_lan
                            )
                        }
                        setOnClickListener {
                            // Navigation runs only when checkLogin returns true; otherwise this
                            // listener does nothing more.
                            if (this@CloudTheatrePageHeadView.context.checkLogin()) {
                                Nav.toAmanLink(this@CloudTheatrePageHeadView.context, data.action)
                            }
                        }
                    }
                }
            })
            // The copy is updated only after the pager is built, so a later call with equal data
            // takes the cheaper refresh path.
            bannerList.clear()
            bannerList.addAll(list)
        } else if (list.isNotEmpty()) {
            banner_view.notifyItem()
        }

    }
}
