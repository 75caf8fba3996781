/*
 * Exposes the MEventManager object through a top-level getter function.
 */
package com.zenrilor.orc.event

fun getMEventManager(): MEventManager = MEventManager
