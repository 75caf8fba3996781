package com.zenrilor.orc.event

import androidx.lifecycle.LifecycleOwner

fun postAction(action: String, obj: Any? = null) = MEventManager.post(action, obj)

/** [sender] is who posts; every binding of the action gets it, the sender's own included. */
fun postAction(sender: Any, action: String, obj: Any?) = MEventManager.post(action, obj)

inline fun <reified T> LifecycleOwner.bindAction(action: String, crossinline block: (T?) -> Unit) =
    MEventManager.bindAction(this, action, block)

@JvmName("bindActionTo")
inline fun <reified T> bindAction(owner: LifecycleOwner, action: String, crossinline block: (T?) -> Unit) =
    MEventManager.bindAction(owner, action, block)

fun bindAction(owner: LifecycleOwner, actions: Array<String>, block: (String, Any?) -> Unit) =
    MEventManager.bind(owner, block, *actions)
