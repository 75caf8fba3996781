package com.zenrilor.me.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.flyco.roundview.RoundLinearLayout
import com.zenletor.im.bindEventLifecycle
import com.zenletor.im.imLoginId
import com.zenletor.im.listener.IMAllEventManager
import com.zenletor.im.mapToConversation
import com.zenletor.im.mapToMeiMessage
import com.zenletor.im.message.CustomMessage
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.base.util.shadow.setListShadowDefault
import com.zenrilor.im.checkIMRefresh
import com.zenrilor.im.quickLoginIM
import com.zenrilor.im_message.toMessageListPage
import com.zenrilor.init.preloadConfig
import com.zenrilor.login.checkLogin
import com.zenrilor.me.activity.AccountSafetyActivity
import com.zenrilor.me.activity.MySettingActivity
import com.zenrilor.me.activity.PersonalInfoActivity
import com.zenrilor.me.ext.genderAvatar
import com.zenrilor.me.ext.loadDaemonTabStatus
import com.zenrilor.me.ext.updateUnReadMsgCount
import com.zenrilor.me.view.EditItemView
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.callback.Callback
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.ext.statusBarHeight
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.fragment.TabItemFragment
import com.zenrilor.wood.ui.teenager.TeenagerDaemonModeActivity
import com.zenrilor.wood.web.MeiWebActivityLauncher
import com.zenrilor.wood.web.MeiWebData
import com.net.MeiUser
import com.net.model.chick.user.ChickUserInfo
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage

import launcher.Boom

/**
 * 我的tab fragment
 */
class MeTabFragment : TabItemFragment() {

    private val checkEvent by lazy {
        object : IMAllEventManager() {
            override fun onNewMessages(msgs: MutableList<TIMMessage>?): Boolean {
                msgs.orEmpty()
                    .map {
                        it.mapToMeiMessage()
                    }
                    .mapNotNull {
                        it as? CustomMessage
                    }
                    .filter {
                        it.sender == "99"
                    }
                    .forEach {
                        updateUnReadMsgCount()
                    }
                return super.onNewMessages(msgs)
            }
        }
    }

    /** 是否是青少年模式 */
    @Boom
    var isDaemonMode = false

    private fun initEvent() {
        mEventManager.bind(this, { action, obj ->
            when (action) {
                "changLogin" -> {
                    //登录，注销或切换账号
                    if (obj == null || obj is Boolean) {
                        if (obj == true) {
                            //切换新账号
                            MeiUser.resetUser(object : Callback<ChickUserInfo.Response?> {
                                override fun onCallback(response: ChickUserInfo.Response?) {
                                    switchLoginUi()
                                }
                            })

                            updateUnReadMsgCount()
                        } else {
                            //注销
                            switchLoginUi()
                        }
                    } else {
                        Log.e(
                            "EventManagerKit",
                            "post action obj class not is bind obj class,post obj class is ${obj.javaClass.simpleName},bind action obj is ${Boolean::class.javaObjectType.simpleName}"
                        )
                    }
                }
            }
        }, "changLogin")
        checkEvent.bindEventLifecycle(this)
        //账号安全
        requireView().findViewById<EditItemView>(R.id.account_safety).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    //检查登录
                    if (checkLogin(activity)) startActivity(
                        Intent(
                            activity,
                            AccountSafetyActivity::class.java
                        )
                    )
                }
            })
        //青少年模式
        requireView().findViewById<EditItemView>(R.id.teenager_daemon_mode).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    //检查登录
                    if (checkLogin(activity)) startActivity(
                        Intent(
                            activity,
                            TeenagerDaemonModeActivity::class.java
                        )
                    )
                }
            })
        //设置按钮
        requireView().findViewById<ImageView>(R.id.setting_iv).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(
                    Intent(
                        activity,
                        MySettingActivity::class.java
                    )
                )
            }
        })
        //头像昵称
        requireView().findViewById<FrameLayout>(R.id.me_head_view).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                //检查登录
                if (checkLogin(activity)) startActivity(
                    Intent(
                        activity,
                        PersonalInfoActivity::class.java
                    )
                )
            }
        })
        //我的余额
        requireView().findViewById<FrameLayout>(R.id.me_balance_fl).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                //检查登录
                if (checkLogin(activity)) {
                    MeiWebActivityLauncher.startActivity(
                        activity,
                        MeiWebData().apply {
                            appearTopBar = 0
                            url = preloadConfig.MyWalletUrl.orEmpty()
                            transparentStatusBar = 2
                        }
                    )
                }
            }
        })
        //我的足迹
        requireView().findViewById<EditItemView>(R.id.foot_print).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                //检查登录
                if (checkLogin(activity)) Nav.toWebActivity(
                    activity,
                    preloadConfig.MyHistoryUrl.orEmpty(),
                    "观看记录",
                    false
                )
            }
        })
        //我的预约
        requireView().findViewById<EditItemView>(R.id.my_appointment).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                //检查登录
                if (checkLogin(activity)) Nav.toAmanLink(
                    activity,
                    preloadConfig.MySubscribeUrl.orEmpty(),
                    "我的预约"
                )
            }
        })
        //我的订单
        requireView().findViewById<FrameLayout>(R.id.me_order_fl).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                //检查登录
                if (checkLogin(activity)) Nav.toAmanLink(
                    activity,
                    preloadConfig.MyOrderUrl.orEmpty(),
                    "我的订单"
                )
            }
        })
        //星选报名
        requireView().findViewById<EditItemView>(R.id.my_sign_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                //检查登录
                if (checkLogin(activity)) Nav.toAmanLink(
                    activity,
                    preloadConfig.MySignupUrl.orEmpty(),
                    "星选报名"
                )
            }
        })
        //我的红包
        requireView().findViewById<EditItemView>(R.id.me_red_packet).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                //检查登录
                if (checkLogin(activity)) {
                    MeiWebActivityLauncher.startActivity(
                        activity,
                        MeiWebData().apply {
                            appearTopBar = 0
                            url = preloadConfig.MyRedbag.orEmpty()
                            transparentStatusBar = 2
                            title = "我的红包"
                        }
                    )
                }
            }
        })
        //我的消息
        requireView().findViewById<ImageView>(R.id.message_iv).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                //检查登录
                if (checkLogin(activity)) {
                    //获取系统的会话
                    val conversationList = TIMManager.getInstance().conversationList
                    conversationList.filter {
                        //过滤非c2c会话
                        it.type == TIMConversationType.C2C
                    }.filter {
                        //过滤掉自己和自己的聊天会话
                        it.peer != imLoginId()
                    }.forEach {
                        //将会话中未读消息设为已读
                        it.mapToConversation()
                            .readAllMessage()
                    }
                    //跳转消息列表聊天界面
                    activity?.toMessageListPage()
                }
            }
        })
    }


    /** 初始化view */
    private fun initView() {
        //动态设置内容区域的margin
        with(requireView().findViewById<LinearLayout>(R.id.content_ll)) {
            with(layoutParams as ViewGroup.MarginLayoutParams) {
                topMargin = statusBarHeight
                layoutParams = this
            }
        }
        //动态设置上下玩法模块的阴影
        val centerRll = requireView().findViewById<RoundLinearLayout>(R.id.center_rll)
        centerRll.setListShadowDefault()
        val bottomRll = requireView().findViewById<RoundLinearLayout>(R.id.bottom_rll)
        bottomRll.setListShadowDefault()
        //动态设置粗体
        requireView().findViewById<TextView>(R.id.me_balance).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.me_order).paint.isFakeBoldText = true
        //初始化登录界面状态
        switchLoginUi()
        //重新获取用户
        MeiUser.resetUser(object : Callback<ChickUserInfo.Response?> {
            override fun onCallback(response: ChickUserInfo.Response?) {
                if (response != null) {
                    switchLoginUi()
                }
            }
        })
        //初始化青少年模式显示
        loadDaemonTabStatus()
    }

    /** 加载用户信息到view中 */
    private fun loadUserInfo() {
        val user = MeiUser.getSharedUser()
        requireView().findViewById<TextView>(R.id.user_name_tv)
            .text = if (JohnUser.getSharedUser().hasLogin()) user.nickname.orEmpty() else "点击登录"
        //设置粗体
        requireView().findViewById<TextView>(R.id.user_name_tv)
            .paint.isFakeBoldText = true
        //加载头像
        requireView().findViewById<RoundImageView>(R.id.user_avatar_riv).run {
            glideDisplay(
                user.avatar.orEmpty(),
                genderAvatar(
                    if (JohnUser.getSharedUser().hasLogin()) user.gender
                    else 0
                )
            )
            bringToFront()
        }
        //加载id
        requireView().findViewById<TextView>(R.id.user_id)
            .run {
                text = if (user.userId > 0)
                    "ID：${user.userId}" else ""
                visibility = if (JohnUser.getSharedUser().hasLogin()) View.VISIBLE else View.GONE
            }
    }

    /** 切换成登录的界面样式 */
    fun switchLoginUi() {
        if (!isAdded) return
        loadUserInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ActivityLauncher.bind(this)
        return inflater.inflate(R.layout.fragment_me_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent()
        quickLoginIM({ updateUnReadMsgCount() })
        //检测IM状态
        checkIMRefresh(activity ?: return
        ) {
            if (!isAdded) return@checkIMRefresh
            //刷新消息数量
            updateUnReadMsgCount()
        }
    }

    override fun willAppear() {
        super.willAppear()
        //初始化登录界面状态
        switchLoginUi()
        //如果用户信息为空，则重新获取用户信息
        if (MeiUser.getSharedUser().let { it.userId <= 0 || it.nickname.isNullOrEmpty() }) MeiUser.resetUser(
            object : Callback<ChickUserInfo.Response?> {
                override fun onCallback(response: ChickUserInfo.Response?) {
                    switchLoginUi()
                }
            }
        )
    }

}
