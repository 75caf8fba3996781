package com.zenrilor.red_packet.view.ext

import android.app.Activity
import java.util.WeakHashMap

/** Whether a room shows its red-packet result hint, so a controller built later (rotation) shows it alike. */
private val lookViewVisible = WeakHashMap<Activity, Boolean>()

fun saveLookViewVisible(activity: Activity, visible: Boolean) {
    lookViewVisible[activity] = visible
}

fun getLookViewIsVisible(activity: Activity): Boolean = lookViewVisible[activity] ?: false
