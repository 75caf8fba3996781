/*
 * Tells whether the current configuration is portrait.
 */
package com.zenrilor.room.liveroom

import android.content.Context
import android.content.res.Configuration

fun Context.isPortrait(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

/**
 * Both functions would compile to isPortrait(Context); this JVM name avoids the clash.
 */
@JvmName("isPortraitOf")
fun isPortrait(context: Context): Boolean = context.isPortrait()
