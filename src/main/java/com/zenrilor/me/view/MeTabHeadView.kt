/*
 * Builds the header of the "me" tab from layout_me_tab_head. It shows the avatar, name and ID, and
 * opens the profile, recharge, footprint and appointment pages on click. Each click handler opens
 * its page only when checkLogin returns true. Owners call switchLoginState after login or user
 * data changes so the texts and avatar are redrawn.
 */
package com.zenrilor.me.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.flyco.roundview.RoundLinearLayout
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.login.checkLogin
import com.zenrilor.me.activity.PersonalInfoActivity
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.isDaemonMode
import com.zenrilor.wood.web.MeiWebActivityLauncher
import com.zenrilor.wood.web.MeiWebData
import com.net.MeiUser

class MeTabHeadView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle:Int) : super(context, attrs, defStyle) {
        layoutInflaterKtToParentAttach(R.layout.layout_me_tab_head)

        // Daemon mode is read once here, so a mode change needs a new view.
        findViewById<RoundLinearLayout>(R.id.extra_info_layout).visibility =
            if (isDaemonMode()) View.GONE else View.VISIBLE

        // 个人信息页面
        findViewById<RelativeLayout>(R.id.head_container).setOnClickListener {
            if(context.checkLogin()){
                context.startActivity(Intent(context, PersonalInfoActivity::class.java))
            }
        }

        // 充值
        findViewById<TextView>(R.id.polo_coin).setOnClickListener {
            if(context.checkLogin()){
                val data = MeiWebData()
                data.appearTopBar = 1
                data.url = "http://ma.app.example/user/recharge"
                data.transparentStatusBar = 2
                data.title = "菠萝币"
                MeiWebActivityLauncher.startActivity(context, data)
            }
        }

        // 足迹
        findViewById<TextView>(R.id.foot_print).setOnClickListener {
            if(context.checkLogin()){
                Nav.toAmanLink(context, "http://ma.app.example/user/record")
            }
        }

        // 我的预约
        findViewById<TextView>(R.id.my_appointment).setOnClickListener {
            if(context.checkLogin()){
                Nav.toAmanLink(context, "https://sma.app.example/user/appoint")
            }
        }

    }

    fun switchLoginState() {
        val user = MeiUser.getSharedUser()
        // The fallback drawable uses the stored gender only while JohnUser is logged in. For
        // example, gender 2 logged in gives the female default, and logged out it becomes 0, which
        // gives the unlogin head.
        findViewById<RoundImageView>(R.id.user_avatar)
            .glideDisplay(user.avatar,
                (if (JohnUser.getSharedUser().hasLogin()) user.gender else 0).genderAvatar())

        findViewById<TextView>(R.id.user_name).text = if (user == null) {
            "注册登录"
        } else {
            // A missing nickname shows the register/login prompt.
            user.nickname ?: "注册登录"
        }

        // An ID of zero or below leaves the text blank. A user ID of 42 shows "ID:42".
        findViewById<TextView>(R.id.user_id).text = if (user == null || user.userId <= 0) "" else {
            "ID:${user.userId}"
        }
    }


}
