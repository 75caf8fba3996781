package com.zenrilor.utils.core

/** What a scanner view reports to its host. */
interface QRCodeView {
    interface Delegate {
        fun onScanQRCodeSuccess(result: String?)
        fun onCameraAmbientBrightnessChanged(isDark: Boolean)
        fun onScanQRCodeOpenCameraError()
    }
}

enum class BarcodeType { ALL, ONLY_QR_CODE, CUSTOM }

/** The scan frame drawn over the preview. */
class ScanBoxView {
    var onlyDecodeScanBoxArea = false
        private set

    fun setOnlyDecodeScanBoxArea(only: Boolean) {
        onlyDecodeScanBoxArea = only
    }
}
