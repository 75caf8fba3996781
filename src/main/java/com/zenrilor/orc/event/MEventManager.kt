/*
 * Routes string-named actions to callbacks tied to a lifecycle. bind stores a Binding and removes
 * it when its owner reaches ON_DESTROY. post runs each matching binding on the main thread, in the
 * order the bindings were made. The typed helpers wrap a callback in a type check before binding
 * it.
 */
package com.zenrilor.orc.event

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * App-wide event bus: a binding lives until its owner is destroyed; posts reach the bindings of
 * their action on the main thread.
 */
object MEventManager {
    private class Binding(val owner: LifecycleOwner, val actions: Set<String>, val action: (String, Any?) -> Unit)

    private val bindings = CopyOnWriteArrayList<Binding>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun bind(lifecycleOwner: LifecycleOwner, action: (String, Any?) -> Unit, vararg actions: String) {
        val lifecycle = lifecycleOwner.lifecycle
        // An owner that is already destroyed would never send ON_DESTROY, so its binding would
        // never be removed.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        // toSet drops duplicate action names, so a binding runs once per post.
        val binding = Binding(lifecycleOwner, actions.toSet(), action)
        bindings.add(binding)
        // Each binding has its own observer, so one owner can hold several bindings, and each
        // removes itself.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    bindings.remove(binding)
                    lifecycle.removeObserver(this)
                }
            }
        })
    }

    @JvmName("bindAny")
    fun bind(owner: LifecycleOwner, action: String, block: (Any?) -> Unit) =
        bind(owner, { _, obj -> block(obj) }, action)

    inline fun <reified T> bind(owner: LifecycleOwner, action: String, crossinline block: (T?) -> Unit) =
        bindAction(owner, action, block)

    /** Delivers only payloads that are null or a T; others are logged. */
    inline fun <reified T> bindAction(owner: LifecycleOwner, action: String, crossinline block: (T?) -> Unit) =
        bind(owner, { _, obj -> if (obj is T?) block(obj) else logMismatch(obj) }, action)

    /**
     * Public because the public inline bindAction calls it from the callers' code.
     */
    fun logMismatch(obj: Any?) {
        Log.e("EventManagerKit", "post action obj class not is bind obj class,post obj class is ${obj?.javaClass?.simpleName}")
    }

    fun post(action: String, obj: Any?) {
        // On the main thread, delivery runs before post returns; from other threads it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(action, obj)
        } else {
            mainHandler.post { deliver(action, obj) }
        }
    }

    private fun deliver(action: String, obj: Any?) {
        // Iterating the copy-on-write list lets a callback bind or unbind without disturbing this
        // loop.
        for (binding in bindings) {
            if (action in binding.actions &&
                binding.owner.lifecycle.currentState != Lifecycle.State.DESTROYED
            ) {
                binding.action(action, obj)
            }
        }
    }
}
