/*
 * Scans barcodes with the camera, or decodes a picked image, and resolves the decoded text through
 * a server request. onCreate registers the activity as the ZXingView delegate. onStart then starts
 * the camera with custom decode hints, and the view reports results to onScanQRCodeSuccess.
 * Non-empty text goes to requestQrCodeResult. A returned action vibrates the device, finishes the
 * activity and navigates to that action, while every failure path shows a toast and calls reStart
 * to resume recognition. isOpen is shared between the flashlight button and the brightness
 * callback.
 */
package com.zenrilor.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.gyf.immersionbar.ImmersionBar
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.runDelayedOnUiThread
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.picker.pickerImage
import com.zenrilor.room.dialog.showPromptLoginDialog
import com.zenrilor.orc.util.permission.PermissionCheck
import com.zenrilor.utils.core.BarcodeType
import com.zenrilor.utils.core.QRCodeView
import com.zenrilor.utils.zxing.ZXingView
import com.zenrilor.widget.arrow.ArrowView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.ui.MeiCustomActivity
import com.net.network.chick.user.QrCodeRequest
import java.lang.ref.WeakReference
import java.util.EnumMap

class QrCodeActivity: MeiCustomActivity(), QRCodeView.Delegate {
    /**
     * Flashlight state, flipped only by the flash button's click handler and read by
     * onCameraAmbientBrightnessChanged.
     */
    var isOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qr_code)
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(false).fullScreen(true).titleBar(findViewById<ConstraintLayout>(R.id.top_title)).init()
        val textPaint = findViewById<TextView>(R.id.title_tv).paint
        //伪粗体，增加字体的粗壮风格
        textPaint.isFakeBoldText = true
        // The delegate is set before onStart begins recognition, so decode results and brightness
        // changes reach this activity.
        findViewById<ZXingView>(R.id.qr_code_view).setDelegate(this)
        initEvent()
    }

    override fun onStart() {
        super.onStart()
        // 开始摄像头预览
        findViewById<ZXingView>(R.id.qr_code_view).startCamera()
        // 识别整张图片，不只识别扫描框区域
        findViewById<ZXingView>(R.id.qr_code_view).getScanBoxView().setOnlyDecodeScanBoxArea(false)
        // 切换到扫描二维码样式
        findViewById<ZXingView>(R.id.qr_code_view).changeToScanQRCodeStyle()
        //自定义识别的码制
        val hints: MutableMap<DecodeHintType, Any?> = EnumMap(
            DecodeHintType::class.java)
        // Recognition is limited to QR_CODE, UPC_A, EAN_13 and CODE_128, with TRY_HARDER on and
        // text decoded as utf-8.
        val decodeFormats: MutableList<BarcodeFormat> = mutableListOf()
        decodeFormats.add(BarcodeFormat.QR_CODE)
        decodeFormats.add(BarcodeFormat.UPC_A)
        decodeFormats.add(BarcodeFormat.EAN_13)
        decodeFormats.add(BarcodeFormat.CODE_128)
        hints[DecodeHintType.POSSIBLE_FORMATS] = decodeFormats
        hints[DecodeHintType.TRY_HARDER] = true
        hints[DecodeHintType.CHARACTER_SET] = "utf-8"
        // BarcodeType.CUSTOM makes the view use the hints map built above rather than a preset
        // format set.
        findViewById<ZXingView>(R.id.qr_code_view).setType(BarcodeType.CUSTOM, hints)

        findViewById<ZXingView>(R.id.qr_code_view).startSpotAndShowRect() // 显示扫描框，并开始识别
    }

    override fun onStop() {
        // The camera is stopped before super.onStop, and onStart restarts it with the same
        // settings when the activity returns.
        findViewById<ZXingView>(R.id.qr_code_view).stopCamera() // 关闭摄像头预览，并且隐藏扫描框
        super.onStop()
    }

    override fun onDestroy() {
        findViewById<ZXingView>(R.id.qr_code_view).onDestroy() // 销毁二维码扫描控件
        super.onDestroy()
    }

    /**
     * 处理二维码扫描结果
     * @param result 扫描二维码结果
     */
    override fun onScanQRCodeSuccess(result: String?) {
        // A null result and an empty string both fail this check, because null?.isNotEmpty() is
        // null, not true.
        if (result?.isNotEmpty()== true) {
            requestQrCodeResult(result)
        } else {
            UIToast.toast("不支持此二维码")
            reStart()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initEvent() {
        findViewById<TextView>(R.id.flash_light).setOnClickListener {
            // The flashlight button toggles between open and close, then redraws its label and
            // icon from the new isOpen value.
            isOpen = if (!isOpen) {
                findViewById<ZXingView>(R.id.qr_code_view).openFlashlight() // 打开闪光灯
                true
            } else {
                findViewById<ZXingView>(R.id.qr_code_view).closeFlashlight() // 关闭闪光灯
                false
            }
            findViewById<TextView>(R.id.flash_light).text = if (isOpen) "轻点关闭" else "轻点照亮"
            findViewById<TextView>(R.id.flash_light).setCompoundDrawablesWithIntrinsicBounds(
                null, if (isOpen) Cxt.get().getDrawable(R.drawable.icon_flash_light_open) else Cxt.get().getDrawable(R.drawable.icon_flash_light), null, null)
        }
        findViewById<TextView>(R.id.picker_tv).setOnClickListener {
            // If no path comes back and isSelectOriginal is false, this is treated as a missing
            // storage permission and a settings prompt is shown. If no path comes back and
            // isSelectOriginal is true, nothing happens.
            pickerImage(this, 1) { paths, isSelectOriginal ->
                val path = paths.firstOrNull()
                if (path != null) {
                    findViewById<ZXingView>(R.id.qr_code_view).decodeQRCode(path) // 图片识别
                } else if (!isSelectOriginal){
                    showPromptLoginDialog("您的存储权限未开启，请在\n系统设置中开启", "考虑一下", "立即设置"){
                        // Only a callback value of 1 opens the app's permission settings; any
                        // other value just dismisses the prompt.
                        if (it == 1) {
                            PermissionCheck.gotoPermissionSetting(activity)
                        }
                    }
                }
            }
        }
        findViewById<ArrowView>(R.id.back_av).setOnClickListener {
            finish()
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // The button stays visible while the flashlight is on even in bright light, so the user
        // can still turn it off.
        findViewById<TextView>(R.id.flash_light).visibility = if (isDark || isOpen) View.VISIBLE else View.GONE// 显示闪光灯按钮
    }

    override fun onScanQRCodeOpenCameraError() {
    }

    private fun requestQrCodeResult(url: String) {
        showLoading(true)
        // The first lambda handles the response, the second handles a request error, and the third
        // always hides the loading indicator started above.
        executeKt(apiSpiceMgr, QrCodeRequest(url), { response ->
            if (response.isSuccess && response.data != null){
                // A successful response also needs a non-empty action; otherwise the code is
                // reported as unsupported and scanning resumes.
                if (response.data?.action.isNullOrEmpty().not()) {
                    vibrate()
                    finish()
                    Nav.toAmanLink(activity, response.data?.action?: "")
                } else {
                    UIToast.toast("不支持此二维码")
                    reStart()
                }
            } else {
                UIToast.toast(response.errMsg)
                reStart()
            }
        }, {
            UIToast.toast(it?.currMessage)
            reStart()
        }, {
            showLoading(false)
        })
    }

    private fun vibrate() {
        val activityWeakReference = WeakReference<Activity>(activity)
        val vibrator = activityWeakReference.get()?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above this is a 200 ms one-shot VibrationEffect at default amplitude;
            // older versions use the plain 200 ms overload.
            vibrator?.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator?.vibrate(200)
        }
    }

    private fun reStart() {
        // Recognition restarts 2000 ms later on the UI thread; every unsuccessful scan or request
        // in this class ends here.
        runDelayedOnUiThread(2000) {
            findViewById<ZXingView>(R.id.qr_code_view).startSpotAndShowRect() // 显示扫描框，并开始识别
        }
    }

    /**
     * Returning true tells the base activity that this screen manages its own status bar, which
     * ImmersionBar sets up in onCreate.
     */
    override fun customStatusBar(): Boolean {
        return true
    }
}
