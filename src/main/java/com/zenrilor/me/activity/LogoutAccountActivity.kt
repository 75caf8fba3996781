/*
 * Destroys the account: tapping logout_account sends an AccountDestroyRequest, and on a successful
 * response it shows a toast and passes this activity to Nav.logout.
 */
package com.zenrilor.me.activity

import android.os.Bundle
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.network.chick.user.AccountDestroyRequest
import kotlinx.android.synthetic.main.activity_logout_account.*

class LogoutAccountActivity : MeiCustomBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout_account)
        setTitle("注销账号")
        logout_account.setOnClickListener {
            // No loading state is shown here, and the button stays tappable while the request is
            // running.
            apiSpiceMgr.executeToastKt(
                AccountDestroyRequest(),
                { res ->
                    if (res.isSuccess()) {
                        UIToast.toast("注销成功")
                        Nav.logout(this)
                    }
                })
        }
    }

}
