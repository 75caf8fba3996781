/*
 * Holds one app-wide Context once init has run, and reads colors, strings and resources through
 * it.
 */
package com.zenrilor.orc

import android.content.Context
import android.content.res.Resources
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/** The application context, set once by the Application. */
object Cxt {
    /**
     * lateinit means any call made before init throws.
     */
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        // Keeps the application context rather than whatever was passed in, and falls back to the
        // given context when that is null.
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun get(): Context = context

    @JvmStatic
    @ColorInt
    fun getColor(byId: Int): Int = ContextCompat.getColor(context, byId)

    @JvmStatic
    fun getStr(id: Int): String = context.getString(id)

    @JvmStatic
    fun getRes(): Resources = context.resources
}
