/*
 * Inflates view_finish_live into this frame. Callers set the bg_iv image from a URL and can hook
 * taps on back_iv.
 */
package com.zenrilor.superplayer.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.wood.R

class LiveFinishView  @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, def: Int = 0
) : FrameLayout(context, attr, def) {

    init {
        addView(layoutInflaterKt(R.layout.view_finish_live))
    }

    /**
     * Each call replaces the click listener on back_iv, and the callback always receives true.
     */
    fun loadBack(back:(Boolean)->Unit = {}) {
        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            back(true)
        }
    }

    fun loadBg(url:String) {
        findViewById<ImageView>(R.id.bg_iv).glideDisplay(url)
    }

}
