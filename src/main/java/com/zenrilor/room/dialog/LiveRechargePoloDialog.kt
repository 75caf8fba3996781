/*
 * Bottom dialog telling the user their coin balance falls short of a payment and offering to open
 * the wallet page. Both amounts are set as fields before showing and are rendered into a coloured
 * hint when the view is created. Either button dismisses the dialog; the recharge button first
 * launches the web page.
 */
package com.zenrilor.room.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.text.buildSpannedString
import com.zenrilor.init.getPreloadConfig
import com.zenrilor.orc.Cxt
import com.zenrilor.widget.choince.ChoiceView
import com.zenrilor.widget.gradient.GradientTextView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.appendLink
import com.zenrilor.wood.ui.CustomBottomDialogFragment
import com.zenrilor.wood.web.MeiWebActivityLauncher
import com.zenrilor.wood.web.MeiWebData

class LiveRechargePoloDialog : CustomBottomDialogFragment()
{
    /**
     * Both amounts must be set before the view is created, since initView reads them only once.
     */
    var balance: Int = 0
    var needPayBalance: Int = 0

    override fun onSetInflaterLayout(): Int
    {
        return R.layout.dialog_live_recharge_polo
    }

    @SuppressLint("SetTextI18n")
    private fun initView()
    {
        // Five appendLink pieces give the two amounts the orange colour and the surrounding text
        // black, with padding spaces around each number.
        requireView().findViewById<TextView>(R.id.recharge_hint).text = buildSpannedString {
            appendLink("余额", Cxt.getColor(R.color.color_000000))
            appendLink(" $balance ", Cxt.getColor(R.color.color_ff7000))
            appendLink("菠萝币，本次支付需要", Cxt.getColor(R.color.color_000000))
            appendLink(" $needPayBalance ", Cxt.getColor(R.color.color_ff7000))
            appendLink("菠萝币，是否充值并支付", Cxt.getColor(R.color.color_000000))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        initView()

        requireView().findViewById<ChoiceView>(R.id.back_choice).setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<GradientTextView>(R.id.go_recharge).setOnClickListener {
            MeiWebActivityLauncher.startActivity(
                activity,
                MeiWebData().apply {
                    // Falls back to an empty URL when the preload config has no wallet URL.
                    url = getPreloadConfig().MyWalletUrl ?: ""
                    appearTopBar = 1
                    title = "菠萝币"
                })
            dismissAllowingStateLoss()
        }
    }
}
