/*
 * Lets the user choose male or female for the shared user's profile and saves the choice through
 * an EditMyProfileRequest on the "gender" field. The current gender selects one radio button at
 * start. A checked-change listener keeps the tick icon on the selected option only. The save text
 * in the action bar either closes the screen at once when the choice is unchanged or calls
 * editGender. On success, the new code goes back to the caller as an Int extra under
 * "result_edit_info".
 */
package com.zenrilor.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrilor.orc.Cxt
import com.zenrilor.widget.actionbar.defaultRightTextView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.MeiUser
import com.net.network.chick.user.EditMyProfileRequest
import kotlinx.android.synthetic.main.activity_edit_gender.*

class EditGenderActivity : MeiCustomBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_gender)
        val user = MeiUser.getSharedUser()
        val oldGender = user.gender

        setTitle(Cxt.getStr(R.string.edit_gender))
        val rightTv = defaultRightTextView(Cxt.getStr(R.string.save), Cxt.getColor(R.color.color_000000))
        setCustomView(rightTv, 1)

        // The code 2 means female and 1 means male; any other stored value leaves both options
        // unchecked and without a tick.
        if (oldGender == 2) {
            radio_group.check(com.polo.ibrolive.R.id.select_female)
            select_female.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_select_tick, 0)
        } else if (oldGender == 1) {
            radio_group.check(com.polo.ibrolive.R.id.select_male)
            select_male.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_select_tick, 0)
        }

        radio_group.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == com.polo.ibrolive.R.id.select_male) {
                select_male.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_select_tick, 0)
                select_female.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                select_male.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                select_female.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_select_tick, 0)
            }
        }
        // The comparison uses oldGender as it was read in onCreate, so an unset or unknown old
        // value always leads to a request.
        rightTv.setOnClickListener {
            // Unchanged selection: close without sending a request
            if (oldGender == 2) {
                if (radio_group.checkedRadioButtonId == com.polo.ibrolive.R.id.select_female) {
                    finish()
                    return@setOnClickListener
                }
            } else if (oldGender == 1) {
                if (radio_group.checkedRadioButtonId == com.polo.ibrolive.R.id.select_male) {
                    finish()
                    return@setOnClickListener
                }
            }
            editGender()
        }
    }

    private fun editGender() {
        // Anything other than the male button is sent as 2, including the case where nothing is
        // checked and checkedRadioButtonId is -1.
        val gender = if (radio_group.checkedRadioButtonId == com.polo.ibrolive.R.id.select_male) {
            1
        } else {
            2
        }

        // showLoading(false) is in finally, so the spinner clears even when the request fails; the
        // screen then stays open.
        showLoading(true)
        apiSpiceMgr.executeToastKt(EditMyProfileRequest("gender", gender), { res ->
            if (res.isSuccess()) {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("result_edit_info", gender)
                })
                finish()
            }
        }, finally = {
            showLoading(false)
        })
    }

}
