/*
 * Shows the WeChat nickname bound to the current user and lets the user unbind it. Tapping the row
 * opens a confirmation dialog built from a custom layout. Only its confirm button calls
 * unBindWechat, which sends the unbind request behind a loading indicator. On success the cached
 * union id is cleared and RESULT_OK is returned before the activity finishes.
 */
package com.zenrilor.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.wood.R
import com.zenrilor.wood.dialog.DialogData
import com.zenrilor.wood.dialog.NormalDialogLauncher
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.MeiUser
import com.net.network.chick.login.AccountUnBindRequest
import kotlinx.android.synthetic.main.activity_bind_wechat.*
import kotlinx.android.synthetic.main.dialog_unbind_wechat.view.*

class BindWechatActivity : MeiCustomBarActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_wechat)
        setTitle("已绑定微信账号")

        // A missing nickname is shown as empty text.
        we_chat_number.text = MeiUser.getSharedUser().wxNickname ?: ""
        we_chat_layout.setOnClickListener { showUnBindWechatDialog() }
    }

    private fun showUnBindWechatDialog()
    {
        val dialog = NormalDialogLauncher.newInstance()
        val customView = layoutInflaterKt(R.layout.dialog_unbind_wechat)
        // The nickname view is looked up by id from another resource package, while the buttons
        // below come from synthetic view bindings.
        customView.findViewById<TextView>(com.polo.ibrolive.R.id.we_chat_number).text = MeiUser.getSharedUser().wxNickname ?: ""

        // Cancelling only closes the dialog and sends no request.
        customView.consider.setOnClickListener { dialog.dismissAllowingStateLoss() }
        customView.confirm.setOnClickListener {
            // The dialog is dismissed before the request starts, so it does not sit above the
            // loading indicator.
            dialog.dismissAllowingStateLoss()
            unBindWechat()
        }

        dialog.showDialog(this, DialogData(customView = customView), null)
    }

    private fun unBindWechat()
    {
        showLoading(true)
        apiSpiceMgr.executeToastKt(
            AccountUnBindRequest(2),
            success = {
                if(it.isSuccess())
                {
                    UIToast.toast("解绑成功")
                    // Clearing the union id marks the local user as unbound; the caller receives
                    // an intent with no extras.
                    MeiUser.getSharedUser().wxUnionId = ""
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }
            },
            finally = {
                showLoading(false)
            })
    }
}
