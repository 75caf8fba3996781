/*
 * A DialogFragment that shows either a caller's custom view or a default panel with a message and
 * up to two buttons. showDialog stores the data and callbacks on the instance and adds it to the
 * activity's fragment manager. onViewCreated later reads those fields, so showDialog must be the
 * way the dialog is shown. A button click dismisses the dialog and passes 0 or 1 to the callback,
 * and every dismissal runs the dismiss lambda.
 */
package com.zenrilor.wood.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.zenrilor.wood.R

/** A plain dialog; the left button calls back 0, the right one 1, and both close it. */
class NormalDialog : DialogFragment() {
    private var dialogData = DialogData()
    private var callBack: ((Int) -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    fun showDialog(
        activity: FragmentActivity?,
        dialogData: DialogData,
        callBack: ((Int) -> Unit)? = null,
        dismiss: (() -> Unit)? = null
    ) {
        // A null activity shows nothing, and neither callback ever runs.
        activity ?: return
        this.dialogData = dialogData
        this.callBack = callBack
        this.onDismiss = dismiss
        // Committing while allowing state loss avoids an exception when the activity has already
        // saved its state. The fixed tag means several of these dialogs can be added at once.
        activity.supportFragmentManager.beginTransaction().add(this, "NormalDialog").commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The data and callbacks live only in the instance that showDialog set up, so one made
        // again from saved state (after a rotation, say) closes instead of showing blank.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The window feature is requested before the content is inflated, so the dialog has no
        // title bar.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_normal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = dialogData.backCancelable
        dialog?.setCanceledOnTouchOutside(dialogData.cancelable)
        // The first non-null of the three custom views is used.
        val custom = dialogData.contentView ?: dialogData.customView ?: dialogData.view
        val container = ViewCompat.requireViewById<FrameLayout>(view, R.id.normal_dialog_container)
        val defaultPanel = ViewCompat.requireViewById<View>(view, R.id.normal_dialog_default)
        if (custom != null) {
            (custom.parent as? ViewGroup)?.removeView(custom)
            container.addView(custom)
            defaultPanel.visibility = View.GONE
            // On the custom-view path no buttons are bound, so this class never invokes the
            // callback; only the dismiss lambda runs.
            return
        }
        container.visibility = View.GONE
        ViewCompat.requireViewById<TextView>(view, R.id.normal_dialog_content).text = dialogData.content
        bindButton(ViewCompat.requireViewById(view, R.id.normal_dialog_left), dialogData.left ?: dialogData.leftStr, 0)
        bindButton(ViewCompat.requireViewById(view, R.id.normal_dialog_right), dialogData.right, 1)
    }

    private fun bindButton(button: TextView, text: String?, index: Int) {
        // A null or empty label hides its button.
        if (text.isNullOrEmpty()) {
            button.visibility = View.GONE
            return
        }
        button.text = text
        button.setOnClickListener {
            dismissAllowingStateLoss()
            callBack?.invoke(index)
        }
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal: a button click, back, a touch outside, or the dismiss in
        // onCreate.
        onDismiss?.invoke()
    }
}
