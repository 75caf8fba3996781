/*
 * Callbacks through which ChatMessageProvider delivers messages and errors to a chat screen. Only
 * showMessage must be implemented.
 */
package com.zenletor.im.provider

import com.tencent.imsdk.TIMMessage

interface ChatMessageView {
    fun showMessage(msgs: List<TIMMessage>, isNewMsg: Boolean = true)
    fun refreshMessage(msg: TIMMessage? = null, replace: Boolean = false) {}
    fun showError(code: Int, msg: String) {}
}
