/*
 * quickLoginIM takes the signed-in user, fetches an IM signature from the server through the API
 * spice manager, and logs in to IM. After that login it re-sends any stored push token. Failures
 * at each stage reach onError as a code and a message. checkIMRefresh ties an IM event listener to
 * an activity's lifecycle and reruns a block on new messages or conversation refreshes.
 */
package com.zenrilor.im

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.net.network.chick.tim.UserSigRequest
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.zenletor.im.bindEventLifecycle
import com.zenletor.im.ext.imAllEvent
import com.zenletor.im.listener.IMAllEventManager
import com.zenrilor.im.push.saveOfflinePushToken
import com.zenrilor.im.push.thirdToken
import com.zenrilor.init.spiceHolder
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.wood.extensions.executeKt

/** Logs the signed-in user in to IM (with the user sig the server issues), once; then hands on the push token. */
fun quickLoginIM(onSuccess: () -> Unit, onError: (Int, String) -> Unit = { _, _ -> }) {
    // The value is discarded, and the line only evaluates the property.
    imAllEvent
    val user = JohnUser.getSharedUser()
    // With no signed-in user, no request is made and onError gets 6014.
    if (!user.hasLogin()) return onError(6014, "not logged in")
    val id = user.userIDAsString
    // When IM already holds this same user id, the login is skipped and onSuccess runs directly.
    if (TIMManager.getInstance().loginUser == id) return onSuccess()
    // If the server answer is not a success, onError gets its rtn and errMsg. A missing sig
    // reaches login as an empty string, and a network failure with no error object reports -1.
    spiceHolder().apiSpiceMgr.executeKt(UserSigRequest(), success = {
        if (!it.isSuccess) return@executeKt onError(it.rtn, it.errMsg.orEmpty())
        TIMManager.getInstance().login(id, it.data?.sig.orEmpty(), object : TIMCallBack {
            override fun onSuccess() {
                // The stored token is handed to IM again after each successful IM login, but only
                // when one has been saved.
                if (thirdToken.isNotEmpty()) saveOfflinePushToken(thirdToken)
                onSuccess()
            }

            // A null description is passed on as an empty string.
            override fun onError(code: Int, desc: String?) = onError(code, desc.orEmpty())
        })
    }, error = { onError(it?.code ?: -1, it?.currMessage.orEmpty()) })
}

/** Runs block now, and again whenever IM messages arrive or unread counts change while the activity lives. */
fun Activity.checkIMRefresh(block: () -> Unit) {
    // A plain Activity that is not a LifecycleOwner returns here, so block is not run even once.
    val owner = this as? LifecycleOwner ?: return
    object : IMAllEventManager() {
        override fun onNewMessages(msgs: List<TIMMessage>?): Boolean {
            block()
            return false
        }

        override fun onRefreshConversation(conversations: List<TIMConversation>?) = block()
    }.bindEventLifecycle(owner)
    // Runs once right away after the listener is bound, so the caller does not wait for the first
    // IM event.
    block()
}

/**
 * Lets Java call the function as a static method that takes the activity.
 */
@JvmName("checkIMRefreshOf")
fun checkIMRefresh(activity: Activity, block: () -> Unit) = activity.checkIMRefresh(block)
