/*
 * Builds a single Retrofit instance and ApiService, and enqueues GET and POST calls that deliver
 * the raw response string. The init block sets the base URL, an OkHttp client from createClient,
 * the string and Gson converters, and the RxJava3 call adapter. get and post enqueue
 * asynchronously through ApiCallbackAdapter wrapping a RetrofitCallback, and return the Call.
 */
package com.dorromex.baselib.http2

import app.api.ApiCallback as ApiCallbackAdapter
import app.api.ApiService
import app.api.ServerAddress
import app.api.converter.StringConverterFactory
import lib.base.http.SslHelper
import lib.base.http.interceptor.HttpHeadInterceptor as HeaderInterceptor
import yz.app.util.GsonUtils
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

class RetrofitApi private constructor() {

    private val retrofit: Retrofit
    private val service: ApiService
    /**
     * Declared before the init block, so it already holds 60 when init calls createClient. Moving
     * it below init would leave it at 0 there.
     */
    private val timeoutSeconds: Long = 60

    companion object {
        val INSTANCE: RetrofitApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitApi() }
    }

    init {
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(ServerAddress.of("https://api.service.example"))
        retrofitBuilder.client(createClient())
        // Retrofit consults converter factories in the order they are added, so this one is asked
        // before Gson.
        retrofitBuilder.addConverterFactory(StringConverterFactory())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(GsonUtils.gson))
        retrofitBuilder.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        retrofit = retrofitBuilder.build()
        service = retrofit.create(ApiService::class.java)
    }

    fun createClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        // BODY level logs the full headers and bodies of every request and response.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

        val builder = OkHttpClient.Builder()

        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
        // If the SSL parameters cannot be obtained, the exception is printed and the client keeps
        // OkHttp's default socket factory.
        try {
            val sslParams = SslHelper.getSslParams()
            builder.sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Added before the logging interceptor, so logged requests already contain the headers
        // this one adds.
        builder.addInterceptor(HeaderInterceptor())
        builder.addInterceptor(loggingInterceptor)
        return builder.build()
    }


    fun get(
        url: String,
        params: HashMap<String, Any>,
        headerMap: HashMap<String, String>,
        callback: RetrofitCallback
    ): Call<String>{
        val call: Call<String> = service.get(url, params, headerMap)
        // Asynchronous: the result reaches the callback through ApiCallbackAdapter, and the Call
        // is returned for cancellation.
        call.enqueue(ApiCallbackAdapter(callback))
        return call
    }


    fun post(
        url: String,
        params: HashMap<String, Any>,
        headerMap: HashMap<String, String>,
        callback: RetrofitCallback
    ): Call<String> {
        // post takes headers before params, unlike get.
        val call: Call<String> = service.post(url, headerMap, params)
        call.enqueue(ApiCallbackAdapter(callback))
        return call
    }

    /**
     * Raw-string result contract implemented by RdGetCallback and RdPostCallback.
     */
    abstract class RetrofitCallback{
        abstract fun onSuccess(msg : String?)

        abstract fun onFailure(code : Int ,msg : String?)
    }

}
