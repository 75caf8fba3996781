/*
 * Builds the ShanYan one-key login page configuration: a white page with navigation bar, app logo,
 * masked number, login button and privacy checkbox, all set on one builder and returned once
 * built. Inside the same builder block it attaches a ShanYanLoginView as a custom view and
 * registers an action listener on the OneKeyLoginManager singleton, so building the config also
 * has that global side effect. The listener keeps the custom view's checkbox in step with the SDK
 * checkbox, starting from the unchecked state set here.
 */
package com.zenrilor.login.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.ActionListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.zenrilor.orc.Cxt
import com.zenrilor.wood.R

/**
 * 设置一键登录页面UI
 */
 fun Context.provideShanYanConfig(back: (Boolean, Boolean)->Unit): ShanYanUIConfig {
    // The callback is handed straight to the custom view; this function never invokes it itself.
    val maskView = ShanYanLoginView(this,back)
    val loginBitmap = ContextCompat.getDrawable(this, R.drawable.bg_login_btn_normal)
    val appLoginLogo = ContextCompat.getDrawable(this, R.drawable.logo_app_login)

    val uiConfig = ShanYanUIConfig.Builder().apply {
        setAuthBGImgPath(ColorDrawable(Color.WHITE))
        setNavText("登录")
            .setNavTextColor(Color.BLACK)
            .setNavColor(Color.WHITE)
            .setNavTextBold(true)
            .setNavTextSize(17)
        setNavReturnImgHidden(false)
        setLogoImgPath(appLoginLogo)
            .setLogoHeight(45)
            .setLogoWidth(140)
        setNumberColor(Color.parseColor("#333333"))
            .setNumberSize(24)
            .setNumberBold(true)
            .setNumFieldOffsetY(150)
        setSloganHidden(true)
            .setShanYanSloganHidden(true)
        // Button width, and privacy width below, is the screen width in dp minus 90, e.g. 1080 px
        // at density 3 gives 360 − 90 = 270; the pixel count comes from the system resources but
        // the density from this context.
        setLogBtnText("一键登录")
            .setLogBtnTextColor(Color.WHITE)
            .setLogBtnTextSize(17)
            .setLogBtnHeight(44)
            .setLogBtnImgPath(loginBitmap)
            .setLogBtnOffsetY(222)
            .setLogBtnWidth((Resources.getSystem().displayMetrics.widthPixels / resources.displayMetrics.density).toInt() - 90)
        setCheckBoxHidden(false)
            .setCheckBoxTipDisable(false)
        // The privacy box starts unchecked, which is why the custom view is also set to unchecked
        // below.
        setPrivacyState(false)
            .setCheckBoxMargin(10, 0, 10, 10)
            .setPrivacyText("同意", "和", "、", "、", "")
            .setPrivacyOffsetY(278)
            .setPrivacyOffsetX(45)
            .setPrivacyTextSize(14)
            .setCheckBoxWH(16, 16)
            .setPrivacyCustomToastText("请阅读并同意《用户服务协议》 《隐私权政策》")
            .setCheckedImgPath(
                Cxt.get().getDrawable(R.drawable.choose_pay_selector)
            )
            .setUncheckedImgPath(
                Cxt.get().getDrawable(R.drawable.choose_pay_selector)
            )
            .setcheckBoxOffsetXY(0, 3)
            .setAppPrivacyOne("隐私权政策", "https://app.example/agree/privacy.html")
            .setAppPrivacyTwo("用户注册协议", "https://app.example/agree/user.html")
            .setPrivacyWidth((Resources.getSystem().displayMetrics.widthPixels / resources.displayMetrics.density)
                .toInt() - 90)
            .setPrivacyOffsetGravityLeft(true)
            .setPrivacyGravityHorizontalCenter(false)
            .setAppPrivacyColor(Color.parseColor("#333333"), Color.parseColor("#FF6D3D"))

        maskView.setCheckBox(false)
        addCustomView(maskView,false,false, null)
        // The listener is registered on the shared manager each time this function runs, not
        // stored in the returned config.
        OneKeyLoginManager.getInstance().setActionListener(object : ActionListener {
            override fun ActionListner(type: Int, result: Int, reaMsg: String?) {
                //复选框事件监听 (type 2: checkbox state)
                if (type == 2) {
                    // Per the existing note, type 2 reports the checkbox, and result 1 is treated
                    // as checked; any other result unchecks the custom view.
                    maskView.setCheckBox(result == 1)
                }
            }
        })
    }.build()


    return uiConfig
}
