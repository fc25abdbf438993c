package yz.app.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.lang.reflect.Type

import yz.app.tool.json.JsonUtil

@JvmField
val GSON = GsonBuilder().create()

/**
 * Null gives an empty string rather than "null".
 */
fun toJson(`object`: Any?): String {
    if (`object` == null) {
        return ""
    }
    return GSON.toJson(`object`)
}

fun getGson(): Gson {
    return  GSON
}

/**
 * Any parse exception is printed and yields null.
 */
fun <T> fromJson(string: String?, type: Type): T? {
    var t:T?= null
    try {
        t=JsonUtil.fromJson<T>(string,type)

    }catch (e:java.lang.Exception){
        e.printStackTrace()
    }
    return t
}
