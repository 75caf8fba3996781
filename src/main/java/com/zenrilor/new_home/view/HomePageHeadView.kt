/*
 * Builds the home page header from an inflated layout: a top image, a banner carousel with a page
 * indicator, and a bottom image. Callers show or hide the banner group and the top image
 * separately. Banner data goes through notifyData, which rebuilds the carousel and indicator only
 * when items differ from the list kept in bannerList. Otherwise it just refreshes the existing
 * banner. Each banner page is a rounded image that opens its action link after a login check.
 */
package com.zenrilor.new_home.view

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.ext.checkChange
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.widget.recyclerview.banner.BannerView
import com.zenrilor.widget.recyclerview.banner.PageIndicatorView
import com.zenrilor.widget.recyclerview.banner.SimpleBannerHolder
import com.zenrilor.widget.recyclerview.manager.PagerScaleLayoutManger
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.net.model.chick.tab.BannerItemBean

class HomePageHeadView @JvmOverloads constructor(activity: Context, attributeSet: AttributeSet? = null, def: Int = 0) : FrameLayout(activity, attributeSet, def) {

    /**
     * Holds the list the pager was last built from, so notifyData can compare against it. It must
     * be replaced only after a rebuild.
     */
    private val bannerList = ArrayList<BannerItemBean>()

    init {

        // Inflates the header layout and attaches it to this FrameLayout, so every findViewById
        // below looks up children of that layout.
        layoutInflaterKtToParentAttach(this, R.layout.view_home_page_head)
    }

    /**
     * Shows or hides the bottom image, banner and indicator together, using GONE so hidden parts
     * take no space in the layout.
     */
    fun isVisibleBannerView(isVisible: Boolean) {

        findViewById<ImageView>(R.id.home_page_header_bottom).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<BannerView>(R.id.banner_view).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<PageIndicatorView>(R.id.indicator_view).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun isVisibleTopTitle(isVisible: Boolean) {

        findViewById<ImageView>(R.id.top_layout).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun notifyData(list: List<BannerItemBean>, duration: Int = 2) {

        // The comparator counts two items as different when either their image or their action
        // text differs; only then are the indicator and pager rebuilt.
        if (bannerList.checkChange(list) { item1, item2 -> !TextUtils.equals(item1.image, item2.image) || !TextUtils.equals(item1.action, item2.action) }) {

            // Builds one indicator per item; the last argument is 4dp converted to pixels, e.g. 12
            // px at density 3.
            findViewById<PageIndicatorView>(R.id.indicator_view).buildIndicator(list.size, R.drawable.home_page_header_indicator_bg, (4 * context.resources.displayMetrics.density).toInt())

            findViewById<BannerView>(R.id.banner_view).setDuration(duration)
            // Pushes each selected page index to the indicator so it follows the carousel as it
            // scrolls.
            findViewById<BannerView>(R.id.banner_view)
                    .setSelectedListener(object : PagerScaleLayoutManger.onSelectedListener {
                        override fun onSelectedView(view: View, position: Int) {
                            findViewById<PageIndicatorView>(R.id.indicator_view).selectIndex(position)
                        }
                    }).buildPager(list, object : SimpleBannerHolder<BannerItemBean>() {
                        override fun createView(context: Context): View {
                            // Each page is a rounded image view with a 6dp corner radius, e.g. 18
                            // px at density 3.
                            return RoundImageView(context).apply {
                                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                scaleType = ImageView.ScaleType.CENTER_CROP
                                setRadius((6 * context.resources.displayMetrics.density).toInt())
                            }
                        }

                        override fun updateUI(item: View, position: Int, data: BannerItemBean) {

                            // Recomputes the size on every bind as screen width minus 32dp by
                            // 140dp, e.g. 1080 - 96 = 984 by 420 px at density 3. The cast relies
                            // on createView having set layout params.
                            item.layoutParams = (item.layoutParams as ViewGroup.LayoutParams).apply {
                                width = Resources.getSystem().displayMetrics.widthPixels - (32 * context.resources.displayMetrics.density).toInt()
                                height = (140 * context.resources.displayMetrics.density).toInt()
                            }

                            (item as? RoundImageView)?.run {
                                scaleType = ImageView.ScaleType.CENTER_CROP
                                setRadius((6 * context.resources.displayMetrics.density).toInt())
                                // Passes a null image as an empty URL so the loader falls back to
                                // the given default drawables.
                                glideDisplay(data.image ?: "", R.drawable.bg_image_def, R.drawable.bg_image_lan)
                            }

                            // Opens the action link only when checkLogin returns true for this
                            // context.
                            item.setOnClickListener { if (context.checkLogin()) Nav.toAmanLink(context, data.action) }
                        }
                    })

            // Saves the list after the rebuild so the next call compares against what is now
            // shown. When the list is unchanged but non-empty, the existing banner is only
            // refreshed through notifyItem; an unchanged empty list does nothing.
            bannerList.clear()
            bannerList.addAll(list)

        } else if (list.isNotEmpty()) findViewById<BannerView>(R.id.banner_view).notifyItem()
    }
}
