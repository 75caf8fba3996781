/*
 * Shows a banner carousel with a matching page indicator, inflated into this FrameLayout at
 * construction. notifyData compares the incoming list with the last one it rendered, by image and
 * action. When they differ, it rebuilds the indicator and pager and then copies the list into
 * bannerList. Otherwise it only asks the banner to refresh its items, and only when the list is
 * non-empty. Each page is a rounded image that opens its action link after a login check.
 */
package com.zenrilor.star_choose.view

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.zenrilor.login.checkLogin
import com.zenrilor.base.ui.nav.Nav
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

class StarChoosePageHeadView @JvmOverloads constructor(
    activity: Context, attributeSet: AttributeSet? = null, def: Int = 0
) : FrameLayout(activity, attributeSet, def) {
    /**
     * Last list given to buildPager; it is the baseline for the next change check, so it is only
     * replaced after a rebuild.
     */
    private val bannerList = ArrayList<BannerItemBean>()

    init {
        layoutInflaterKtToParentAttach(this, R.layout.view_star_choose_head)
    }

    /**
     * duration defaults to 2 and is passed straight to BannerView.setDuration.
     */
    fun notifyData(list: List<BannerItemBean>, duration: Int = 2) {
        // The lambda counts two items as different when either their image or their action text
        // differs, so changes to other fields don't trigger a rebuild.
        if (bannerList.checkChange(list) { t1, t2 ->
                !TextUtils.equals(t1.image, t2.image) || !TextUtils.equals(t1.action, t2.action)
            }) {
            // Builds one indicator per item; 4 dp is converted to pixels, giving 12 px at density
            // 3.
            findViewById<PageIndicatorView>(R.id.indicator_view).buildIndicator(
                list.size,
                R.drawable.home_page_header_indicator_bg,
                (4 * context.resources.displayMetrics.density).toInt()
            )
            findViewById<BannerView>(R.id.banner_view).setDuration(duration)
            findViewById<BannerView>(R.id.banner_view)
                .setSelectedListener(object : PagerScaleLayoutManger.onSelectedListener {
                    // Keeps the indicator on the page that the layout manager reports as selected.
                    override fun onSelectedView(view: View?, position: Int) {
                        findViewById<PageIndicatorView>(R.id.indicator_view).selectIndex(position)
                    }
                })
                .buildPager(list, object : SimpleBannerHolder<BannerItemBean>() {
                    override fun createView(context: Context): View {
                        return RoundImageView(context).apply {
                            // Page height is 200 dp in pixels, for example 550 at density 2.75;
                            // the width of -1 is MATCH_PARENT.
                            val i = (200 * context.resources.displayMetrics.density).toInt()
                            layoutParams = ViewGroup.LayoutParams(-1, i)
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                    }

                    override fun updateUI(item: View, position: Int, data: BannerItemBean) {
                        val imageLayoutParam = item.layoutParams
                        // Width is reset to the full screen width from the system Resources,
                        // replacing the MATCH_PARENT set in createView; height is recomputed to
                        // the same 200 dp.
                        imageLayoutParam.width = Resources.getSystem().displayMetrics.widthPixels
                        imageLayoutParam.height =
                            (200 * context.resources.displayMetrics.density).toInt()
                        item.layoutParams = imageLayoutParam
                        (item as? RoundImageView)?.let {
                            it.scaleType = ImageView.ScaleType.CENTER_CROP
                            // A null image is passed as an empty string rather than null; the two
                            // drawable ids go to glideDisplay with it.
                            glideDisplay(
                                it,
                                data.image ?: "",
                                R.drawable.bg_image_def,
                                R.drawable.bg_image_lan
                            )
                        }
                        item.setOnClickListener {
                            // The link opens only when checkLogin returns true for this context.
                            if (checkLogin(context)) {
                                Nav.toAmanLink(context, data.action)
                            }
                        }
                    }
                })
            // Replaced after the rebuild so the next notifyData compares against what is now
            // shown.
            bannerList.clear()
            bannerList.addAll(list)
        } else {
            if (list.isNotEmpty()) {
                // Unchanged data only refreshes the existing items; an empty list leaves the
                // banner untouched.
                findViewById<BannerView>(R.id.banner_view).notifyItem()
            }
        }
    }
}
