/*
 * Full-screen splash container that draws the splash background and places one AdView at its top,
 * passing loadAd through unchanged.
 */
package com.zenrilor.splash.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenrilor.wood.R
import com.net.model.chick.ad.AdBean

@SuppressLint("RtlHardcoded")
class SplashView(context: Context) : FrameLayout(context) {

    private val mAdView by lazy { AdView(context) }

    init {
        layoutParams = ViewGroup.LayoutParams(-1, -1)
        setBackgroundResource(R.drawable.splash_background)
        // The ad only wraps its height, so the background shows below it.
        addView(mAdView, LayoutParams(-1, -2).apply { gravity = Gravity.TOP })
    }

    /**@param back 广告结束回调
     * @param clickAd 广告点击*/
    fun loadAd(ad: AdBean, back: (Boolean) -> Unit, clickAd: (AdBean) -> Unit) {
        mAdView.loadAd(ad, back, clickAd)
    }
}
