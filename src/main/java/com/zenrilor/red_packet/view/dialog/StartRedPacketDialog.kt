/*
 * Shows a full-screen hint dialog with the status and navigation bars hidden. About 1.5 seconds
 * after its view is created, it reads the on-screen position of its background image, passes that
 * position to back, and dismisses itself.
 */
package com.zenrilor.red_packet.view.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenrilor.orc.dialog.MeiSupportDialogFragment
import com.zenrilor.orc.ext.runDelayedOnUiThread
import com.zenrilor.wood.R
import com.net.model.chick.room.GetRedPacketInfoResult

class StartRedPacketDialog :MeiSupportDialogFragment(){

    var data:GetRedPacketInfoResult? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialogFragment = this
        ImmersionBar.with(dialogFragment).fullScreen(true).hideBar(
            BarHide.FLAG_HIDE_BAR).init();
        if (isAdded) {
            runDelayedOnUiThread(1500L) {
                // The fragment is checked again because it may have been removed during the delay,
                // and requireView throws once the view is gone.
                if (isAdded){
                    //回调背景坐标，关闭当前 dialog
                    val currentView = requireView().findViewById<ImageView>(R.id.dialog_bg)
                    val locationInfo = IntArray(2)
                    //获取在整个屏幕内的绝对坐标
                    currentView.getLocationOnScreen(locationInfo)
                    back(locationInfo[0].toFloat(),locationInfo[1].toFloat())
                    dismiss()
                }
            }
        }
    }

    /**
     * Receives the background image's screen x and y in pixels. By default it does nothing.
     */
    var back:(Float,Float)->Unit = { _,_->}

    override fun onSetInflaterLayout(): Int {
        return R.layout.dialog_send_red_packet_hint
    }
}
