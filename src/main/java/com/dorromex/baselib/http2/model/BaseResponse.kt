/*
 * Holds a server reply as a status code, an optional JSON payload and a message, and reads the
 * payload back out. Field lookup and typed conversion both turn the payload into text first. Any
 * parse error is printed and yields null instead of being thrown.
 */
package com.dorromex.baselib.http2.model

import android.text.TextUtils

import com.google.gson.JsonElement
import com.dorromex.baselib.INoProguard

import com.blankj.utilcode.util.GsonUtils

import java.io.Serializable
import java.lang.reflect.Type

import org.json.JSONObject

data class BaseResponse(val code: Int, val data: JsonElement?, val msg: String?) : Serializable, INoProguard {

    fun toJsonValue(key: String): String? {
        val data = toDataJson()
        // A missing key or empty payload text yields null before any parsing is tried.
        return if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            null
        } else try {
            // getString throws when the key is absent, and the catch turns that into null.
            JSONObject(data).getString(key)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun toDataJson(): String? {
        return GsonUtils.toJson(data)
    }

    fun isSuccess(): Boolean {
        return code == 0
    }

    fun <T> convert(type: Type): T? {
        return try {
            GsonUtils.fromJson<T>(data.toString(), type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun <T> convert(type: Class<T>): T? {
        return try {
            GsonUtils.fromJson<T>(data.toString(), type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
