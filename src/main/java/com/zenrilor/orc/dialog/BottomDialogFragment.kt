/*
 * Base dialog that inflates the layout a subclass names and, on each start, pins its window to the
 * bottom of the screen at full width on a clear background.
 */
package com.zenrilor.orc.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/** Base dialog that sits full width at the bottom of the screen. */
open class BottomDialogFragment : DialogFragment() {

    @LayoutRes
    open fun onSetInflaterLayout(): Int = 0

    /**
     * With the default layout id of 0, no view is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature has to be dropped before the dialog gets its content, so it is done
        // here, before the view is returned.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layout = onSetInflaterLayout()
        return if (layout != 0) inflater.inflate(layout, container, false) else null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the bottom, full-width placement is applied again after the
        // dialog is shown.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
