/*
 * Wraps RetrofitApi with default headers and response parsing for the app's endpoints. get and
 * post forward to RetrofitApi through RdGetCallback or RdPostCallback. These pass a non-empty raw
 * body to RdApiCallback.parseResponse, which parses a BaseResponse with Gson and dispatches
 * onSuccess for code 0 or onFailure otherwise, both on AppExecutors' executor. The post helpers
 * put their payload under a single "data" key, and they and getUpdate pass a null context.
 */
package com.dorromex.baselib.http2

import android.content.Context
import android.text.TextUtils
import app.api.ApiUrls
import app.api.ErrorCodes
import app.api.json.JsonUtils as JsonUtil
import app.base.thread.AppExecutors
import com.dorromex.baselib.http2.model.BaseResponse
import retrofit2.Call

open class RdApi {

    companion object {
        /**
         * Shared instance, created once under synchronized lazy initialisation.
         */
        @JvmStatic
        val INSTANCE: RdApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RdApi() }

        @JvmStatic
        fun getInstance(): RdApi = INSTANCE
    }

    /**
     * With a null context, returns a new empty map. Otherwise it returns dataMap itself, so the
     * default header map is empty whenever context is null.
     */
    fun commonData(
        context: Context?,
        dataMap: HashMap<String, String> = HashMap(),
        addCommonHeader: Boolean = true
    ): HashMap<String, String> {
        context ?: return HashMap()
        return dataMap
    }

    /**
     * get
     */
    fun get(
        context: Context?,
        api: String,
        params: Map<String, Any> = HashMap(),
        headerMap: HashMap<String, String> = commonData(context),
        callback: RdApiCallback? = null
    ): Call<String> {
        // Copied into a HashMap because RetrofitApi.get takes HashMap<String, Any>, while params
        // is only a Map.
        val dataMap = HashMap(params)
        // Returns the enqueued Call so the caller can cancel it.
        return RetrofitApi.INSTANCE.get(api, dataMap, headerMap, RdGetCallback(callback))
    }

    /**
     * get
     */
    fun getWithCallback(
        api: String,
        callback: RdApiCallback?
    ) {
        get(null, api, callback = callback)
    }

    /**
     * post
     */
    fun post(
        context: Context?,
        api: String,
        params: HashMap<String, Any> = HashMap(),
        headerMap: HashMap<String, String> = commonData(context),
        callback: RdApiCallback? = null
    ) {
        // The Call from RetrofitApi is not returned, so callers of post cannot cancel it.
        RetrofitApi.INSTANCE.post(api, params, headerMap, RdPostCallback(callback))
    }

    fun postFeedback(
        data: String,
        callback: RdApiCallback
    ) {
        val map = HashMap<String, Any>()
        // The whole payload travels as one field named "data".
        map["data"] = data
        post(null, ApiUrls.getFeedbackUrl(), map, callback = callback)
    }

    fun postReport(
        data: String,
        callback: RdApiCallback
    ) {
        val map = HashMap<String, Any>()
        map["data"] = data
        post(null, ApiUrls.getReportUrl(), map, callback = callback)
    }

    fun postReportData(
        data: String,
        callback: RdApiCallback
    ) {
        val map = HashMap<String, Any>()
        map["data"] = data
        post(null, ApiUrls.getReportDataUrl(), map, callback = callback)
    }

    fun postReportUser(
        data: String,
        callback: RdApiCallback
    ) {
        val map = HashMap<String, Any>()
        map["data"] = data
        post(null, ApiUrls.getReportUserUrl(), map, callback = callback)
    }

    fun getUpdate(
        callback: RdApiCallback
    ) {
        getWithCallback(ApiUrls.getUpdateUrl(), callback = callback)
    }

    /**
     * Subclasses implement the two outcomes. notifyFailure and parseResponse run them on
     * AppExecutors.executor(), not on the network callback's thread.
     */
    abstract class RdApiCallback {

        abstract fun onSuccess(response: BaseResponse)

        abstract fun onFailure(code: Int, message: String?)

        fun notifyFailure(code: Int, message: String?) {
            AppExecutors.executor().execute {
                onFailure(code, message)
            }
        }

        fun parseResponse(json: String?) {
            // An empty body and a Gson exception both leave response null, which is reported as a
            // failure.
            val response: BaseResponse? = if (!TextUtils.isEmpty(json)) {
                try {
                    JsonUtil.getGson().fromJson(json, BaseResponse::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }

            // Only code 0 counts as success. For example, code 5 with msg "x" calls onFailure(5,
            // "x").
            if (response != null && response.code == 0) {
                AppExecutors.executor().execute {
                    onSuccess(response)
                }
            } else {
                AppExecutors.executor().execute {
                    // A null response falls back to ErrorCodes requestError, and a missing msg
                    // falls back to a generic request-error message.
                    val code = response?.code ?: ErrorCodes.instance.requestError
                    val message = response?.msg ?: "请求数据异常"
                    onFailure(code, message)
                }
            }
        }
    }
}
