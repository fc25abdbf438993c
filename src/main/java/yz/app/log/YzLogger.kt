/*
 * Routes debug, info and error messages to Android's log, each call gated by DEBUG, which is
 * false, so nothing is written. Messages are turned into JSON text, and tags get a fixed prefix.
 * The short aliases at the end all forward to these three methods.
 */
package yz.app.log

import android.util.Log

import app.api.json.JsonUtils as JsonUtil

object YzLogger {

    @JvmField
    val DEBUG = false

    @JvmField
    val TAG = "LogTool"

    @JvmStatic
    fun debug(tag: String?, message: Any?) {
        if (DEBUG) {
            Log.d(buildTag(tag), formatMessage(message))
        }
    }

    @JvmStatic
    fun info(tag: String?, message: Any?) {
        if (DEBUG) {
            Log.i(buildTag(tag), formatMessage(message))
        }
    }

    @JvmStatic
    fun error(tag: String?, message: Any?) {
        if (DEBUG) {
            Log.e(buildTag(tag), formatMessage(message))
        }
    }

    fun formatMessage(message: Any?): String {
        // A null message becomes an empty string rather than reaching the JSON converter.
        return message?.let { JsonUtil.toJson(it) } ?: ""
    }

    fun buildTag(tag: String?): String {
        // For example, tag "Net" gives "yz-app：Net", and null or "" gives "yz-app：LogTool".
        return if (tag == null || tag.isEmpty()) "yz-app：" + TAG else "yz-app：" + tag
    }

    // The other names that callers use for the same logger.
    @JvmStatic fun debug(message: Any?) = debug(null, message)
    @JvmStatic fun info(message: Any?) = info(null, message)
    @JvmStatic fun error(message: Any?) = error(null, message)
    @JvmStatic fun d(tag: String?, message: Any?) = debug(tag, message)
    @JvmStatic fun e(message: Any?) = error(null, message)
    @JvmStatic fun e(tag: String?, message: Any?) = error(tag, message)
    @JvmStatic fun log(message: Any?) = debug(null, message)
    @JvmStatic fun log(tag: String?, message: Any?) = debug(tag, message)
}
