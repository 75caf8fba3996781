/*
 * Shows the account safety screen, where the user binds or changes a phone number, binds WeChat,
 * opens real-name verification and starts account deletion. Two flags decide which screen a click
 * on the phone or WeChat row opens. They are filled from the cached shared user in onCreate and
 * updated after each returned result. First-time WeChat binding goes through BindManager and ends
 * in the BindBack methods, which send the returned code to the server and reload the user.
 */
package com.zenrilor.me.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.zenletor.model.BackResult
import com.zenletor.model.ErrResult
import com.zenrilor.init.getPreloadConfig
import com.zenrilor.me.ext.BindBack
import com.zenrilor.me.ext.BindManager
import com.zenrilor.me.view.EditItemView
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.selectBy
import com.zenrilor.orc.john.model.Empty_data
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.startactivity.startFragmentForResult3
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.zenrilor.wood.web.MeiWebActivityLauncher
import com.zenrilor.wood.web.MeiWebData
import com.net.MeiUser
import com.net.network.chick.login.AccountBindWxRequest

/**
 * 账户安全页面
 */

class AccountSafetyActivity : MeiCustomBarActivity(), BindBack {

    /**
     * Both flags are read at click time, so each row's behaviour follows the last state passed to
     * refreshPhoneState or refreshWeChatState.
     */
    private var isPhoneBind: Boolean = false
    private var isWeChatBind: Boolean = false

    private fun initEvent() {
        findViewById<EditItemView>(R.id.bind_phone).setOnClickListener {
            if (isPhoneBind) {
                changeBindPhone()
            } else {
                gotoBind()
            }
        }
        findViewById<EditItemView>(R.id.real_name_verify).setOnClickListener {
            MeiWebActivityLauncher.startActivity(this, MeiWebData().apply {
                // A missing SafeCertification value becomes an empty url rather than null.
                url = getPreloadConfig().SafeCertification ?: ""
                appearTopBar = 0
                title = "实名认证"
                transparentStatusBar = 2
            })
        }
        findViewById<EditItemView>(R.id.bind_we_chat).setOnClickListener {
            if (isWeChatBind) {
                startFragmentForResult3(Intent(this, BindWechatActivity::class.java)) { data: Intent? ->
                    if (data != null) {
                        // The WeChat state is re-read from the shared user's wxUnionId, not from
                        // the returned intent; a null result leaves the state unchanged.
                        refreshWeChatState((MeiUser.getSharedUser().wxUnionId ?: "").isNotEmpty())
                    }
                }
            } else {
                BindManager(this, apiSpiceMgr).performBind(activity, 4096)
            }
        }
        findViewById<EditItemView>(R.id.delete_account).setOnClickListener {
            startActivity(Intent(this@AccountSafetyActivity, LogoutAccountActivity::class.java))
        }
    }

    private fun changeBindPhone() {
        startFragmentForResult3(Intent(this, EditBindPhoneActivity::class.java)) { data: Intent? ->
            if (data != null) {
                val phone = data.getStringExtra("key_bind_phone")
                // A missing or empty key_bind_phone extra marks the phone unbound and shows 未绑定; a
                // null result intent changes nothing.
                refreshPhoneState(!TextUtils.isEmpty(phone), phone ?: "")
            }
        }
    }

    private fun gotoBind() {
        val intent = BindPhoneActivityLauncher.getIntentFrom(this)
        startFragmentForResult3(intent) { data: Intent? ->
            if (data != null) {
                val phone = data.getStringExtra("key_bind_phone")
                refreshPhoneState(!TextUtils.isEmpty(phone), phone ?: "")
            }
        }
    }

    /**
     * Hint and flag change together, so the next click on the row matches the text shown.
     */
    private fun refreshPhoneState(isBind: Boolean, phone: String) {
        findViewById<EditItemView>(R.id.bind_phone).setEditHint(isBind.selectBy(phone.formatPhoneNum(), "未绑定"))
        isPhoneBind = isBind
    }

    private fun refreshWeChatState(isBind: Boolean) {
        findViewById<EditItemView>(R.id.bind_we_chat).setEditHint(isBind.selectBy("已绑定", "未绑定"))
        isWeChatBind = isBind
    }

    override fun bindFailure(result: ErrResult) {
        UIToast.toast(activity, (result.msg ?: "").ifEmpty { "绑定失败" })
    }

    /**
     * Loading is hidden in finally whatever the outcome. Only a successful response toasts and
     * reloads the user, and a null reloaded user or an empty wxUnionId leaves WeChat shown as
     * unbound.
     */
    override fun bindSuccess(success: BackResult) {
        showLoading(true)
        apiSpiceMgr.executeToastKt(
                AccountBindWxRequest(success.code),
                success = { t: Empty_data.Response ->
                    if (t.isSuccess()) {
                        UIToast.toast("绑定成功")
                        MeiUser.resetUser {
                            refreshWeChatState((it?.data?.wxUnionId ?: "").isNotEmpty())
                        }
                    }
                },
                finally = {
                    showLoading(false)
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_safety)
        setTitle(Cxt.getStr(R.string.account_safety))
        initEvent()
        // Initial row state comes from the cached shared user, so an empty phone or wxUnionId
        // starts that row as unbound.
        val user = MeiUser.getSharedUser()
        refreshPhoneState(!TextUtils.isEmpty(user.phone), user.phone ?: "")
        refreshWeChatState(!TextUtils.isEmpty(user.wxUnionId))
    }
}
