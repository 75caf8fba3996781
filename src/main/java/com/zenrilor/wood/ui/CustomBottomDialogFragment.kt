/*
 * A base dialog fragment that subclasses configure by overriding onSetInflaterLayout and
 * getBackgroundAlpha. onCreateDialog makes a plain Dialog with the fragment's theme, and
 * onCreateView inflates the given layout. In onStart the window is moved to the bottom, set to
 * full width, and dimmed. SpiceHolder is implemented by delegating to a lazily created
 * SpiceHolderImp, which recycleManager releases when the view is destroyed.
 */
package com.zenrilor.wood.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.trello.rxlifecycle3.components.support.RxDialogFragment
import com.zenrilor.base.network.holder.SpiceHolder
import com.zenrilor.base.network.holder.SpiceHolderImp
import com.zenrilor.orc.http.retrofit.RetrofitClient

/**
 * A dialog that stands at the bottom of the screen, full width, over a dimmed background.
 */
open class CustomBottomDialogFragment : RxDialogFragment(), SpiceHolder {

    /**
     * Created on first use: either the first getApiSpiceMgr call or the recycle in onDestroyView.
     */
    private val spiceHolder: SpiceHolder by lazy { SpiceHolderImp() }

    /**
     * Returning 0 means no layout, and onCreateView then returns null.
     */
    open fun onSetInflaterLayout(): Int = 0

    open fun getBackgroundAlpha(): Float = 0.5f

    override fun getApiSpiceMgr(): RetrofitClient = spiceHolder.apiSpiceMgr

    override fun recycleManager() {
        spiceHolder.recycleManager()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireActivity(), theme)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (onSetInflaterLayout() != 0) inflater.inflate(onSetInflaterLayout(), container, false) else null

    override fun onStart() {
        super.onStart()
        // Applied after super.onStart, once the dialog's window exists. The settings are set again
        // on every start.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // The default of 0.5 dims the screen halfway; 0 leaves it undimmed and 1 makes it
            // black.
            setDimAmount(getBackgroundAlpha())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The holder is released with each view, so requests are tied to the view's lifetime.
        recycleManager()
    }
}
