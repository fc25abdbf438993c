/*
 * Adapts a GET's RetrofitCallback to RdApiCallback. An empty body becomes a parse error, any other
 * body goes to parseResponse, and transport failures go to notifyFailure.
 */
package com.dorromex.baselib.http2

import android.text.TextUtils
import app.api.ErrorCodes

class RdGetCallback(private val callback: RdApi.RdApiCallback?) : RetrofitApi.RetrofitCallback() {

    override fun onSuccess(json: String?) {
        if (TextUtils.isEmpty(json)) {
            callback?.onFailure(ErrorCodes.instance.parseError, "解析服务器数据异常")
        } else {
            callback?.parseResponse(json)
        }
    }

    override fun onFailure(code: Int, message: String?) {
        callback?.notifyFailure(code, message)
    }
}
