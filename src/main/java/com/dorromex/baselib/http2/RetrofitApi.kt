package com.dorromex.baselib.http2

import app.base.net.ApiCallbackAdapter
import app.base.net.ApiService
import app.base.net.HttpsUtil
import app.base.net.converter.StringConverterFactory
import app.base.net.interceptor.HeaderInterceptor
import app.base.net.interceptor.LogInterceptor
import yz.app.util.GsonUtils
import o.d_2
import o.s
import o.x.a.g_2
import o.y.a.a_2
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 * There is a single shared instance, and service is built once in init and reused for every
 * request.
 */
class RetrofitApi private constructor() {

    private val retrofit: s
    private val service: ApiService
    /**
     * One 60-second limit shared by read, connect and write.
     */
    private val timeoutSeconds: Long = 60

    companion object {
        val INSTANCE: RetrofitApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitApi() }
    }

    init {
        val retrofitBuilder = s.b()
        retrofitBuilder.c("https://api.service.example")
        retrofitBuilder.g(createClient())
        retrofitBuilder.b(StringConverterFactory())
        retrofitBuilder.b(a_2.f(GsonUtils.gson))
        retrofitBuilder.a(g_2.d())
        retrofit = retrofitBuilder.e()
        service = retrofit.b(ApiService::class.java)
    }

    fun createClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.b(HttpLoggingInterceptor.Level.BODY)

        val builder = OkHttpClient.Builder()

        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
        // If building the custom SSL factory throws, the client keeps OkHttp's default SSL setup.
        try {
            val sslParams = HttpsUtil.getSslSocketFactory()
            builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Interceptors run in the order added, so LogInterceptor sees the request after
        // HeaderInterceptor has handled it.
        builder.addInterceptor(HeaderInterceptor())
        builder.addInterceptor(LogInterceptor())
        return builder.build()
    }


    fun post(
        url: String,
        params: HashMap<String, Any>,
        headerMap: HashMap<String, String>,
        callback: RetrofitCallback
    ): d_2<String>{
        // Returns the same call that the callback adapter was attached to.
        val call: d_2<String> = service.postData(url, params, headerMap)
        call.c(ApiCallbackAdapter(callback))
        return call
    }


    fun get(
        url: String,
        params: HashMap<String, Any>,
        headerMap: HashMap<String, String>,
        callback: RetrofitCallback
    ): d_2<String> {
        // getData takes headers before params, unlike postData.
        val call: d_2<String> = service.getData(url, headerMap, params)
        call.c(ApiCallbackAdapter(callback))
        return call
    }

    abstract class RetrofitCallback{
        abstract fun onSuccess(msg : String?)

        abstract fun onFailure(code : Int ,msg : String?)
    }

}
