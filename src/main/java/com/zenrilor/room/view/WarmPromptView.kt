/*
 * Shows a prompt text and a confirm button inflated from a layout, and turns taps into integer
 * codes for one listener. The confirm button picks its code from login state and then orientation,
 * while the back image always reports 3. Callers set onclickBtnListener and call refreshView to
 * fill both texts.
 */
package com.zenrilor.room.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.room.liveroom.isPortrait
import com.zenrilor.widget.gradient.GradientTextView
import com.zenrilor.wood.R
import kotlinx.android.synthetic.main.view_warm_prompt.view.*

/**
 * des 提示语 view
 */
class WarmPromptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    // Nullable, so taps made before a listener is assigned are dropped by the safe calls.
    var onclickBtnListener: ClickBtnListener? = null

    init {
        layoutInflaterKtToParentAttach(this,R.layout.view_warm_prompt)
        confirm_button.setOnClickListener{
            // Login is checked at tap time, so the code follows the user's current state rather
            // than the state at inflation.
            if (!JohnUser.getSharedUser().hasLogin()){
                onclickBtnListener?.clickBtn(0)
            }else{
                // Orientation is read only when the context is a FragmentActivity; any other
                // context falls through to code 2, even in landscape.
                if(context is FragmentActivity && !context.isPortrait()) {
                    onclickBtnListener?.clickBtn(1)
                }else{
                    onclickBtnListener?.clickBtn(2)
                }
            }

        }
        back_hint_iv.setOnClickListener{
            onclickBtnListener?.clickBtn(3)
        }
    }


    @SuppressLint("SetTextI18n")
    fun refreshView(promptContent:String,btnContent:String){
        warm_prompt_content.text = promptContent
        confirm_button.text = btnContent
    }

    interface ClickBtnListener{
        /**
         * @param type  0:未登录  ,1:已登录且横屏  2:已登录其他情况  3:返回
         */
        fun clickBtn(type:Int)
    }
}
