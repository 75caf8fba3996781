/*
 * Shows a full-screen dialog explaining the red-packet activity, built from a
 * GetRedPacketInfoResult parsed from the JSON string stored in preferences under
 * "KEY_ACTION_RULE". When nothing parses, an empty result is used and every text view shows an
 * empty string. The close icon dismisses the dialog and then reports 1 through the back callback.
 * The callback must be assigned before the view is created, as the show helper does.
 */
package com.zenrilor.red_packet.view.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenrilor.orc.util.json.json2Obj
import com.zenrilor.orc.util.save.PreferenceData
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.CustomDialogFragment
import com.net.model.chick.room.GetRedPacketInfoResult

class ActivityExplainDialog : CustomDialogFragment() {

    override fun onSetInflaterLayout() = R.layout.dialog_activity_explain

    /**
     * Called with 1 only from the close icon. It defaults to a no-op, so the dialog can be shown
     * without a listener.
     */
    var back: (Int) -> Unit = {_ -> }

    override fun isFullScreen() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside taps are ignored, so the close icon is the intended way out.
        dialog?.setCanceledOnTouchOutside(false)
        var ruleInfo = GetRedPacketInfoResult()
        // The rule info is cached as JSON; fall back to an empty result when absent or unparsable
        var bean: GetRedPacketInfoResult? = PreferenceData.instance.getValue("KEY_ACTION_RULE", "")?.json2Obj(GetRedPacketInfoResult::class.java)
        if (bean != null)
            ruleInfo = bean
        requireView().findViewById<ImageView>(R.id.close_dialog_iv).setOnClickListener {
            dismiss()
            back(1)
        }
        val title = requireView().findViewById<TextView>(R.id.dialog_title)
        title.paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.content_activity_tv).text = ruleInfo.actionRule ?: ""
        val subTitleOne = requireView().findViewById<TextView>(R.id.sub_title_one)
        subTitleOne.paint.isFakeBoldText = true
        subTitleOne.text = ruleInfo.prizeTitle ?: ""
        // Visibility depends on prizeDesc, not prizeTitle, so this subtitle and content_one_tv
        // appear or hide together.
        subTitleOne.visibility = if (ruleInfo.prizeDesc?.isNotEmpty() == true) View.VISIBLE else View.GONE
        //活动规则
        val subTitleTwo = requireView().findViewById<TextView>(R.id.sub_title_two)
        subTitleTwo.paint.isFakeBoldText = true
        subTitleTwo.text = ruleInfo.ruleTitle ?: ""
        //活动奖励
        val contentTvOne = requireView().findViewById<TextView>(R.id.content_one_tv)
        contentTvOne.text = ruleInfo.prizeDesc ?: ""
        contentTvOne.visibility = if (ruleInfo?.prizeDesc?.isNotEmpty() == true) View.VISIBLE else View.GONE

    }


}
