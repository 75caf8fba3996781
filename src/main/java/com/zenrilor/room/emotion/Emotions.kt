package com.zenrilor.room.emotion

import com.zenrilor.wood.R

class Emotion(val text: String, val drawableRes: Int)

/** The emotions that chat text may name in brackets, e.g. [smile]. */
object Emotions {
    val all = listOf(Emotion("[smile]", R.drawable.emotion_smile))

    /** The drawable of a bracketed name, or -1 when none is known. */
    fun getDrawableResByName(name: String): Int = all.firstOrNull { it.text == name }?.drawableRes ?: -1
}
