/*
 * Exposes the MEventManager object under a top-level property.
 */
package com.zenrilor.orc.event

val mEventManager: MEventManager = MEventManager
