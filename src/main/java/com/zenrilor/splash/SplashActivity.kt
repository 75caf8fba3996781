/*
 * Shows the splash view and asks for privacy consent, skipping the dialog when consent was already
 * given. It then loads the preload config and, when one is offered, a splash ad before leaving for
 * the guide or the main screen. Every path ends in next(), which finishes the activity and returns
 * early once it is finishing, so navigation happens once.
 */
package com.zenrilor.splash

import android.os.Bundle
import com.net.model.chick.update.AppPreloadResult
import com.net.network.chick.update.AppClickAdReportRequest
import com.net.network.chick.update.AppPreloadRequest
import com.zenrilor.PrivacyDialog
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.checkPrivacy
import com.zenrilor.guide.goToGuideLaunch
import com.zenrilor.guide.needGuideLaunch
import com.zenrilor.init.savePreloadConfig
import com.zenrilor.splash.view.SplashView
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.ui.MeiCustomActivity

/**
 * The launcher: privacy consent, the app config and its splash ad, then the guide or the main tabs.
 */
class SplashActivity : MeiCustomActivity() {

    private val splashView by lazy { SplashView(this) }

    override fun customStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(splashView)
        if (checkPrivacy()) return loadConfig()
        PrivacyDialog().apply {
            back = { agreed -> if (agreed) loadConfig() else finish() }
        }.show(supportFragmentManager, "privacy")
    }

    private fun loadConfig() {
        // A network error, an unsuccessful response or a missing splash ad all go straight on; the
        // config is saved whenever it is present, even when isSuccess is false.
        apiSpiceMgr.executeKt(AppPreloadRequest(), success = { response: AppPreloadResult.Response ->
            val data = response.data
            data?.config?.let { savePreloadConfig(it) }
            val ad = data?.splash
            if (response.isSuccess && ad != null) {
                splashView.loadAd(ad, { next() }) { clicked ->
                    apiSpiceMgr.executeKt(AppClickAdReportRequest(clicked.reportKey), success = {})
                    // next() runs before the ad's click action opens, so this activity is already
                    // finishing and a later ad-finished callback returns early.
                    next()
                    Nav.toAmanLink(this, clicked.image?.clickAction.orEmpty())
                }
            } else {
                next()
            }
        }, error = { next() })
    }

    private fun next() {
        if (isFinishing) return
        if (needGuideLaunch()) goToGuideLaunch() else Nav.toMain(this)
        finish()
    }
}
