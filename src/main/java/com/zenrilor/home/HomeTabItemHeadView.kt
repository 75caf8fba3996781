/*
 * Shows a paged banner of BannerItemBean images with a page indicator that follows the current
 * page. notifyData rebuilds the indicator and pager only when checkChange, given a lambda that
 * flags items whose image or action differ, returns true for the cached bannerList against the new
 * list. After a rebuild it replaces the cache; otherwise it only refreshes the existing pages.
 * Each page is a rounded image sized from its own width after layout, and a tap opens the item's
 * action only when checkLogin passes.
 */
package com.zenrilor.home

import android.content.Context
import android.text.TextUtils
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

class HomeTabItemHeadView(activity: Context) : FrameLayout(activity) {

    /**
     * Copy of the list the pager was last built from; notifyData compares against it, so it must
     * be replaced after every rebuild.
     */
    private val bannerList = arrayListOf<BannerItemBean>()

    init {
        layoutInflaterKtToParentAttach(R.layout.view_home_tab_item_head)
    }

    fun notifyData(list: List<BannerItemBean>) {
        if (bannerList.checkChange(list) { a, b ->
                !TextUtils.equals(a.image, b.image) || !TextUtils.equals(
                    a.action,
                    b.action
                )
            }) {
            // One indicator dot per banner; the last argument is 6dp in pixels, e.g. 18 at density
            // 3.
            findViewById<PageIndicatorView>(R.id.service_exclusive_indicator_view).buildIndicator(
                list.size,
                R.drawable.notify_header_indicator_bg,
                (6 * context.resources.displayMetrics.density).toInt()
            )
            // The selection listener keeps the indicator's highlighted dot on the same index as
            // the visible page.
            findViewById<BannerView>(R.id.service_exclusive_banner_view).setSelectedListener(
                object : PagerScaleLayoutManger.onSelectedListener {
                    override fun onSelectedView(item: View?, position: Int) {
                        findViewById<PageIndicatorView>(R.id.service_exclusive_indicator_view).selectIndex(
                            position
                        )
                    }

                }).buildPager(list, object : SimpleBannerHolder<BannerItemBean>() {
                override fun createView(parent: Context): View {
                    return RoundImageView(parent).apply {
                        layoutParams =
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                        scaleType = ImageView.ScaleType.FIT_XY
                                // Corner radius is 6dp in pixels, the same value as the indicator
                                // argument.
                                setRadius((6 * context.resources.displayMetrics.density).toInt())
                    }
                }

                override fun updateUI(item: View, position: Int, data: BannerItemBean) {
                    // banner height follows its width at a 19:10 ratio
                    item.post {
                        item.layoutParams = (item.layoutParams as ViewGroup.LayoutParams).apply {
                            height = item.width * 10 / 19
                        }
                    }
                    (item as? ImageView)?.glideDisplay(
                        data.image ?: "",
                        R.drawable.default_recommend_banner
                    )
                    item.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            // A tap navigates only when checkLogin returns true; otherwise nothing
                            // else happens here.
                            if (context.checkLogin()) {
                                Nav.toAmanLink(context, data.action)
                            }
                        }

                    })
                }
            })
            bannerList.clear()
            bannerList.addAll(list)
        } else {
            // An unchanged list skips the rebuild, and the existing pages are refreshed only when
            // the list has items.
            if (list.isNotEmpty()) {
                findViewById<BannerView>(R.id.service_exclusive_banner_view).notifyItem()
            }
        }
    }

}
