/*
 * Adapts Retrofit string callbacks to a RetrofitApi.RetrofitCallback, turning transport failures
 * and exceptions thrown during delivery into numeric error codes with display text. onFailure
 * picks a code from the throwable's type, onResponse passes response.body() on, which is null for
 * unsuccessful HTTP statuses, and getErrorMessage turns either code into a message.
 */
package app.api

import com.dorromex.baselib.http2.RetrofitApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

class ApiCallback(private val callback: RetrofitApi.RetrofitCallback) : Callback<String> {

    override fun onFailure(call: Call<String?>, t: Throwable) {
        // 错误类型
        var errorCode = 2000 // unknown network error
        // The checks run in order, and a throwable matching none of them keeps 2000, as
        // UnknownHostException does.
        if (t is SSLException) {
            errorCode = 2002
        } else if (t is SocketTimeoutException) {
            errorCode = 2001
        } else if (t is UnknownHostException) {
            // unknown host keeps the default code
        }
        callback.onFailure(errorCode, getErrorMessage(errorCode))
    }

    override fun onResponse(call: Call<String?>, response: Response<String?>) {
        try {
            // An exception thrown inside the callback's own onSuccess is caught below, so it is
            // also reported through onFailure.
            callback.onSuccess(response.body())
        } catch (e: Exception) {
            val errorCode = ErrorCodes.instance.parseError // bad response data
            callback.onFailure(errorCode, getErrorMessage(errorCode))
        }
    }

    fun getErrorMessage(errorCode: Int): String {
        return when (errorCode) {
            // Any code outside these five falls through to the generic else message.
            2002 -> "请求异常"
            2001 -> "请求超时"
            2003 -> "数据异常"
            2004 -> "当前网络不可用"
            2000 -> "网络未知异常"
            else -> "网络异常"
        }
    }

}
