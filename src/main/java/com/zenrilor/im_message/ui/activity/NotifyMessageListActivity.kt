/*
 * Screen that shows the notification message list under a custom title bar titled "消息".
 */
package com.zenrilor.im_message.ui.activity

import android.os.Bundle

import com.zenrilor.orc.Cxt
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomBarActivity

class NotifyMessageListActivity : MeiCustomBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_list)

        title = "消息"

        // Sets the title bar's bottom line to white.
        meiTitleBar.bottomLine.setBackgroundColor(Cxt.getColor(android.R.color.white))
    }
}
