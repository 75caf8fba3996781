/*
 * Shows a bottom dialog for picking an avatar from the album, taking a photo, or cancelling, and
 * reports the result through callBack. Type 1 means album and type 2 means camera. If the picker
 * reports that permission is missing, a prompt offers to open system settings. The album, camera
 * and cancel paths all end by dismissing the dialog.
 */
package com.zenrilor.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.flyco.roundview.RoundTextView
import com.zenrilor.orc.dialog.BottomDialogFragment
import com.zenrilor.orc.util.permission.PermissionCheck
import com.zenrilor.picker.cropImage
import com.zenrilor.picker.tokePhotoAndCrop
import com.zenrilor.room.dialog.showPromptLoginDialog
import com.zenrilor.wood.R

class UploadHeaderDialog : BottomDialogFragment() {

    /**
     * Does nothing by default, so callers must assign it before the dialog is shown.
     */
    var callBack: (Int, String?) -> Unit = { type, path ->

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.view_upload_header, container, false)
        // Drops the title bar so only the inflated layout appears.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //从相册选照片
        requireView().findViewById<TextView>(R.id.dialog_sel_album).setOnClickListener {
            // A false check means the storage permission is missing, so the prompt is shown
            // instead of the callback.
            activity?.cropImage { avatarUrl: String, check: Boolean ->
                if (check.not()) {
                    activity?.showPromptLoginDialog("""您的存储权限未开启，请在
系统设置中开启""", "考虑一下", "立即设置", { i ->
                        if (i == 1) {
                            // The isAdded check stops the settings page from opening once the
                            // fragment has been detached.
                            if (isAdded) PermissionCheck.gotoPermissionSetting(activity)
                        }
                        // Runs for either prompt button, so the dialog closes whatever the user
                        // chooses.
                        dismissAllowingStateLoss()
                    })
                } else {
                    callBack(1, avatarUrl)
                    dismissAllowingStateLoss()
                }
            }
        }

        //拍照
        requireView().findViewById<TextView>(R.id.dialog_sel_camera).setOnClickListener {
            activity?.tokePhotoAndCrop { paths: String?, check: Boolean ->
                if (check.not()) {
                    activity?.showPromptLoginDialog("您的存储权限未开启，请在\n系统设置中开启", "考虑一下", "立即设置", { i ->
                        if (i == 1) {
                            if (isAdded) PermissionCheck.gotoPermissionSetting(activity)
                        }
                        dismissAllowingStateLoss()
                    })
                } else {
                    // Null and "" are both reported as callBack(2, null), so callers never receive
                    // an empty path.
                    if ((paths ?: "").isNotEmpty()) {
                        callBack(2, paths)
                        dismissAllowingStateLoss()
                    } else {
                        callBack(2, null)
                        dismissAllowingStateLoss()
                    }
                }
            }
        }

        requireView().findViewById<RoundTextView>(R.id.dialog_sel_cancel).setOnClickListener {
            // Cancelling never calls callBack.
            dismissAllowingStateLoss()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
