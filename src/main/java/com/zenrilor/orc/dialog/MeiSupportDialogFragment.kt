/*
 * Base dialog that inflates the layout a subclass names and, on each start, clears the window
 * background; when isFullScreen returns true, the window is also stretched over the whole screen.
 */
package com.zenrilor.orc.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/** Base dialog: shows the layout of [onSetInflaterLayout] on a clear window, full screen if asked. */
abstract class MeiSupportDialogFragment : DialogFragment() {

    @LayoutRes
    open fun onSetInflaterLayout(): Int = 0

    /**
     * Read in onStart, so overriding it is enough; false keeps the dialog's default window size.
     */
    open fun isFullScreen(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layout = onSetInflaterLayout()
        // A layout id of 0 gives no view.
        return if (layout != 0) inflater.inflate(layout, container, false) else null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (isFullScreen()) setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
