/*
 * Stores and reads values in the default MMKV instance, initialising MMKV on first use when
 * needed. Booleans, numbers and strings keep their own type; other objects are saved as JSON text
 * and parsed back into the class of the default passed to getMMKV.
 */
package com.zenrilor.orc.util.save

import android.content.Context
import com.tencent.mmkv.MMKV
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.util.json.json2Obj
import com.zenrilor.orc.util.json.toJson

fun initMMKV(context: Context) {
    MMKV.initialize(context)
}

private fun mmkv(): MMKV {
    // A null root dir means MMKV has not been initialised, so it is initialised with the context
    // from Cxt.get().
    if (MMKV.getRootDir() == null) initMMKV(Cxt.get())
    return MMKV.defaultMMKV()
}

/** Boolean/Int/Long/Float/String as themselves, anything else as JSON. */
fun putMMKV(key: String, value: Any) {
    val kv = mmkv()
    // The types are checked in order; a type not listed, such as a Double, goes to the JSON
    // branch.
    when (value) {
        is Boolean -> kv.encode(key, value)
        is Int -> kv.encode(key, value)
        is Long -> kv.encode(key, value)
        is Float -> kv.encode(key, value)
        is String -> kv.encode(key, value)
        else -> kv.encode(key, value.toJson())
    }
}

fun getStringMMKV(key: String, default: String): String = mmkv().decodeString(key, default) ?: default

fun getBooleanMMKV(key: String, default: Boolean): Boolean = mmkv().decodeBool(key, default)

fun getIntMMKV(key: String, default: Int): Int = mmkv().decodeInt(key, default)

/** The value of [key] in the type of [default] (objects read back from JSON), or [default]. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> getMMKV(key: String, default: T): T {
    val kv = mmkv()
    // A missing key returns the default as it is, without decoding anything.
    if (!kv.containsKey(key)) return default
    // The stored type is taken from the default at runtime; for example, getMMKV("k", 0L) reads a
    // Long.
    return when (default) {
        is Boolean -> kv.decodeBool(key, default)
        is Int -> kv.decodeInt(key, default)
        is Long -> kv.decodeLong(key, default)
        is Float -> kv.decodeFloat(key, default)
        is String -> kv.decodeString(key, default)
        else -> kv.decodeString(key, null)?.json2Obj(default.javaClass) ?: default
    } as T
}

fun hasKeyMMKV(key: String): Boolean = mmkv().containsKey(key)

fun removeValuesForKeys(vararg keys: String) = mmkv().removeValuesForKeys(arrayOf(*keys))
