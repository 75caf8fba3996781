/*
 * Checks lifecycle binding on the event bus: an owner held in RESUMED gets only the actions it
 * bound, with the payload type it asked for, and stops getting them once its lifecycle is
 * DESTROYED.
 */
package com.zenrilor.orc.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventBusTest {

    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun boundOwnerGetsItsActionsOfTheBoundTypeUntilDestroyed() {
        val owner = Owner()
        val got = mutableListOf<Any?>()
        owner.bindAction<Boolean>("changLogin") { got.add(it) }
        mEventManager.bind(owner, { action: String, obj: Any? -> got.add("$action=$obj") }, "live_praise")

        postAction("changLogin", true)
        // A String payload for the same action is not delivered to the Boolean binding, and
        // "other" has no binding, so only two entries are collected.
        postAction(this, "changLogin", "not a Boolean")
        postAction(this, "live_praise", 1)
        postAction("other", false)
        assertEquals(listOf<Any?>(true, "live_praise=1"), got)

        owner.registry.currentState = Lifecycle.State.DESTROYED
        postAction("changLogin", false)
        postAction(this, "live_praise", 2)
        assertEquals(2, got.size)
    }
}
