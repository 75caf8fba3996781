package com.zenrilor.base.util.shadow

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Lifts a list card with a soft shadow tinted [shadowColor].
 */
fun View.setListShadow(shadowColor: Int = Color.parseColor("#DFE1E6")) {
    outlineProvider = if (background != null) ViewOutlineProvider.BACKGROUND else ViewOutlineProvider.BOUNDS
    elevation = 4 * resources.displayMetrics.density
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        outlineAmbientShadowColor = shadowColor
        outlineSpotShadowColor = shadowColor
    }
}

fun View.setListShadowDefault() = setListShadow()
