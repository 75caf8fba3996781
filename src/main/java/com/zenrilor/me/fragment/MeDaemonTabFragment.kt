/*
 * Runs the daemon-mode "me" tab: it inflates the layout, wires the click handlers and keeps the
 * header and logout button in step with login state. Three things trigger a refresh: the view
 * being created, the tab appearing, and a "changLogin" event from mEventManager. Each of them ends
 * in switchLoginUi. MeiUser.resetUser reloads the user, and its callback refreshes the UI again.
 * Three of the four buttons run checkLogin first and act only when it passes true.
 */
package com.zenrilor.me.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.callback.Callback
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.fragment.TabItemFragment
import com.zenrilor.wood.ui.teenager.TeenagerDaemonModeActivity
import com.zenrilor.wood.ui.teenager.TeenagerLauncherDaemonActivityLauncher
import com.net.MeiUser
import com.net.model.chick.user.ChickUserInfo
import kotlinx.android.synthetic.main.fragment_me_daemon_tab.*

internal class MeDaemonTabFragment : TabItemFragment() {

    override fun willAppear() {
        super.willAppear()
        switchLoginUi()
        // 本地用户信息缺少 ID 或昵称时重新拉取
        if (MeiUser.getSharedUser().userId <= 0 || MeiUser.getSharedUser().nickname.isNullOrEmpty()) {
            // This callback refreshes even on a null response, unlike the one in onViewCreated.
            MeiUser.resetUser(object : Callback<ChickUserInfo.Response> {
                override fun onCallback(response: ChickUserInfo.Response?) {
                    switchLoginUi()
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_me_daemon_tab, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the cached user at once, before the reload below answers.
        switchLoginUi()
        MeiUser.resetUser(object : Callback<ChickUserInfo.Response> {
            override fun onCallback(response: ChickUserInfo.Response?) {
                // A null response skips the refresh, so the state drawn by the call above stays.
                if (response != null) {
                    switchLoginUi()
                }
            }
        })
        initEvent()
        // Binds this fragment to "changLogin". A null or Boolean payload refreshes the UI, and a
        // payload of any other type is only logged.
        mEventManager.bind(this, { action: String, obj: Any? ->
            when (action) {
                "changLogin" -> {
                    // 只接受 Boolean 类型（或空）的事件参数
                    if (obj == null || obj is Boolean) {
                        switchLoginUi()
                    } else {
                        Log.e(
                            "EventManagerKit",
                            "post action obj class not is bind obj class,post obj class is " +
                                    obj.javaClass.simpleName +
                                    ",bind action obj is " + Boolean::class.javaObjectType.simpleName
                        )
                    }
                }
                else -> {
                }
            }
        }, "changLogin")
    }

    // Does nothing unless the fragment is added, because resetUser and event callbacks can arrive
    // at any time. Logout visibility follows JohnUser login, while the header reads MeiUser data.
    fun switchLoginUi() {
        if (isAdded) {
            head_layout.switchLoginState()
            logout.visibility = if (JohnUser.getSharedUser().hasLogin()) View.VISIBLE else View.GONE
        }
    }

    private fun initEvent() {
        quit_daemon.setOnClickListener {
            activity?.checkLogin {
                if (it) {
                    TeenagerLauncherDaemonActivityLauncher.startActivity(activity, false)
                }
            }
        }
        teenager_daemon_mode.setOnClickListener {
            activity?.checkLogin {
                if (it) {
                    startActivity(
                        Intent(activity, TeenagerDaemonModeActivity::class.java)
                    )
                }
            }
        }
        about_us.setOnClickListener {
            activity?.checkLogin {
                if (it) {
                    Nav.toAmanLink(activity, "https://ma.app.example/agree/about.html")
                }
            }
        }
        // Logout skips checkLogin and reuses the daemon launcher with extra flags.
        logout.setOnClickListener {
            TeenagerLauncherDaemonActivityLauncher.startActivity(activity, false, false, true)
        }
    }
}
