/*
 * Lazily creates one IM event manager on first access and wires it into the IM SDK. It is set as
 * status, connection, refresh, group, revoke and receipt listener on a new TIMUserConfig, which is
 * installed on TIMManager before the message listener is added.
 */
package com.zenletor.im.ext

import com.zenletor.im.handConversationChanges
import com.zenletor.im.listener.IMAllEventManager
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMUserConfig

/**
 * IM管理类
 */
val imAllEvent: IMAllEventManager by lazy {
    object : IMAllEventManager() {
        /**
         * A null list from the SDK is passed on as empty.
         */
        override fun onRefreshConversation(conversations: MutableList<TIMConversation>?) = handConversationChanges(conversations.orEmpty())
    }.apply {
        val userConfig = TIMUserConfig()
        userConfig.setUserStatusListener(this)
        userConfig.setConnectionListener(this)
        userConfig.setRefreshListener(this)  //添加事件拓展监听
        userConfig.setGroupEventListener(this)
        userConfig.setMessageRevokedListener(this)
        userConfig.setMessageReceiptListener(this)
        userConfig.disableAutoReport(false)
        TIMManager.getInstance().userConfig = userConfig
        TIMManager.getInstance().addMessageListener(this)
    }
}
