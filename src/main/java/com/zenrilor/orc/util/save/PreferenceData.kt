/*
 * Keeps app settings in one private SharedPreferences file behind a single lazy instance. putValue
 * stores Boolean, Int, Long, Float and String values directly and any other value as JSON text.
 * getValue picks the getter from the type of the default, so a key should be read with a default
 * of the type it was written with.
 */
package com.zenrilor.orc.util.save

import android.content.Context
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.util.json.json2Obj
import com.zenrilor.orc.util.json.toJson

/** The app's SharedPreferences; values other than Boolean/Int/Long/Float/String are kept as JSON. */
class PreferenceData private constructor() {

    private val sp get() = Cxt.get().getSharedPreferences("preference_data", Context.MODE_PRIVATE)

    fun putValue(key: String, value: Any?) {
        sp.edit().apply {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is String -> putString(key, value)
                else -> putString(key, value.toJson())
            }
        }.apply()
    }

    /** The stored value of [key] in the type of [default], or [default] when absent. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, default: T): T {
        // A missing key returns the default without reading anything, e.g. getValue("k", 5) gives
        // 5.
        if (!sp.contains(key)) return default
        return when (default) {
            is Boolean -> sp.getBoolean(key, default)
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Float -> sp.getFloat(key, default)
            is String -> sp.getString(key, default)
            // A null default gives no type to choose a getter by, so the raw stored value is
            // returned as it is.
            null -> sp.all[key]
            else -> sp.getString(key, null)?.json2Obj((default as Any).javaClass) ?: default
        } as T
    }

    companion object {
        @get:JvmName("instance")
        val instance: PreferenceData by lazy { PreferenceData() }

        @JvmStatic
        fun getInstance(): PreferenceData = instance
    }
}
