/*
 * Full-screen overlay shown while casting, with buttons to end the cast or change device. Both
 * clicks go to controllerCallback, and updateDeviceName shows the name of the first Lelink
 * connection.
 */
package com.zenrilor.room.cast

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.flyco.roundview.RoundTextView
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.superplayer.controller.IControllerCallback
import com.zenrilor.wood.R

class CastFullScreenControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * While this is null, the end-cast and change-device buttons do nothing.
     */
    var controllerCallback: IControllerCallback? = null

    init {
        layoutInflaterKtToParentAttach(R.layout.view_cast_full_screen_controller)
        findViewById<RoundTextView>(R.id.end_cast).setOnClickListener {
            controllerCallback?.onEndCaseScreen()
        }
        findViewById<RoundTextView>(R.id.change_device).setOnClickListener {
            controllerCallback?.onCastScreen()
        }
    }

    fun updateDeviceName() {
        // Only the first connection is used; a null or empty list leaves find null, so the label
        // is cleared.
        val find = LelinkSourceSDK.getInstance().connectInfos
            ?.orEmpty()
            .orEmpty()
            .getOrNull(0)
        findViewById<TextView>(R.id.device_name).text = find?.name.orEmpty()
    }
}
