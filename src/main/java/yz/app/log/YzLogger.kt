package yz.app.log

import android.util.Log

import yz.app.tool.json.JsonUtil

object YzLogger {

    /**
     * With this false, debug, info and error never write anything.
     */
    @JvmField
    val DEBUG = false

    @JvmField
    val TAG = "LogTool"

    fun debug(tag: String?, message: Any?) {
        if (DEBUG) {
            Log.d(buildTag(tag), formatMessage(message))
        }
    }

    fun info(tag: String?, message: Any?) {
        if (DEBUG) {
            Log.i(buildTag(tag), formatMessage(message))
        }
    }

    fun error(tag: String?, message: Any?) {
        if (DEBUG) {
            Log.e(buildTag(tag), formatMessage(message))
        }
    }

    /**
     * A null message gives an empty string.
     */
    fun formatMessage(message: Any?): String {
        return message?.let { JsonUtil.toJson(it) } ?: ""
    }

    /**
     * A null or empty tag falls back to TAG; "net" becomes "yz-app：net".
     */
    fun buildTag(tag: String?): String {
        return if (tag == null || tag.isEmpty()) "yz-app：" + TAG else "yz-app：" + tag
    }
}
