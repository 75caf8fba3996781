/*
 * No-argument factory that creates a new TCDanmuView from the held Context on every call.
 */
package com.zenrilor.superplayer

import android.content.Context
import com.zenrilor.superplayer.view.TCDanmuView

internal class SuperNewPlayerViewPlayerDanmukuViewProvider(private val context: Context) :
    () -> TCDanmuView {
    override fun invoke(): TCDanmuView {
        return TCDanmuView(context)
    }
}
