/*
 * Extension helpers around a shared Gson instance and org.json's JSONObject that serialize values,
 * parse strings into objects or lists, and read keyed values with fallbacks. Parse and lookup
 * failures are caught instead of thrown, giving null, a possibly partial list, or the caller's
 * default.
 */
package com.zenrilor.orc.util.json

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.zenrilor.orc.single.gson
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Description : Json扩展方法
 *
 */

/**
 * 将任意类转化成Json字符串
 */
fun Any?.toJson(): String? {
    return gson.toJson(this)
}

/**
 * 将字符串转化成实体类
 *
 *   @param cls
 */
fun <T> String.json2Obj(cls: Class<T>): T? {
    try {
        return gson.fromJson(this, cls)
    }catch (e:Exception){
        e.printStackTrace()
        return null
    }
}

/**
 * 将字符串转化成实体类
 *
 *   @param type
 */
fun <T> String.json2Obj(type: Type): T? {
    try {
        return gson.fromJson(this, type)
    }catch (e:Exception){
        e.printStackTrace()
        return null
    }
}

/**
 * 将字符串转化成实体类
 */
inline fun <reified T> String.json2Obj(): T? {
    // The reified type is erased to its Class, so generic targets such as List<Foo> lose their
    // element type here.
    return this.json2Obj(T::class.java)
}

/**
 *  将字符串转换成列表
 */
fun <T> String.jsonToList(classOfT: Class<T>): ArrayList<T> {
    val list = arrayListOf<T>()
    try {
        // Primitive classes such as int take the JsonPrimitive route, so "[1,2]" with Int's
        // primitive class gives [1, 2].
        if (classOfT.isPrimitive) {
            val type = object : TypeToken<ArrayList<JsonPrimitive>>() {}.type
            // Gson yields null for empty input, so "" becomes an empty list rather than an
            // exception.
            val arrayList = gson.fromJson<ArrayList<JsonPrimitive>>(this, type) ?: arrayListOf()
            arrayList.forEach {
                list.add(gson.fromJson(it, classOfT))
            }
        } else {
            val type = object : TypeToken<ArrayList<JsonElement>>() {}.type
            val arrayList = gson.fromJson<ArrayList<JsonElement>>(this, type) ?: arrayListOf()
            arrayList.forEach {
                list.add(gson.fromJson(it, classOfT))
            }
        }
    } catch (ex: java.lang.Exception) {
        ex.printStackTrace()
    }
    return list
}

/**
 * 获取JSONObject中的值本方法可获取int类型
 */
@JvmOverloads
fun JSONObject.getIntValue(key: String, defaultValue: Int = -1): Int {
    try {
        // A missing or non-numeric key throws, so the default of -1 is returned.
        return getInt(key)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return defaultValue
}

/**
 * 从String中获取JSONObject的Key为key的值
 */
fun String.getStringValue(key: String, defaultValue: String = ""): String {
    var result = defaultValue
    try {
        // Invalid JSON or a missing key silently keeps the default.
        result = JSONObject(this).getString(key)
    } catch (e: Exception) {
    }
    return result
}

/**
 * 获取JSONObject中的值本方法可获取String类型
 */
@JvmOverloads
fun JSONObject.getStringValue(key: String, defaultValue: String = ""): String {
    var result = defaultValue
    try {
        result = this.getString(key)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return result
}
