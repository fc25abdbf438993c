/*
 * Shares one default Gson for serialising, where null turns into an empty string. Parsing goes
 * through JsonUtils and yields null on any failure.
 */
package yz.app.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.lang.reflect.Type

import app.api.json.JsonUtils as JsonUtil

object GsonUtils {

@JvmField
val GSON = GsonBuilder().create()

/**
 * Alias of GSON, the same instance.
 */
@JvmField
val gson: Gson = GSON

@JvmStatic
fun toJson(`object`: Any?): String {
    if (`object` == null) {
        return ""
    }
    return GSON.toJson(`object`)
}

@JvmStatic
fun getGson(): Gson {
    return  GSON
}

@JvmStatic
fun <T> fromJson(string: String?, type: Type): T? {
    var t:T?= null
    try {
        t=JsonUtil.fromJson<T>(string,type)

    }catch (e:java.lang.Exception){
        e.printStackTrace()
    }
    return t
}
}
