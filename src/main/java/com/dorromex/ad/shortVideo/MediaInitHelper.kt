/*
 * Lazily initialises the DP content SDK and supplies draw-feed widgets through MediaListener.
 * getIDPWidget returns a widget at once when init has succeeded. Otherwise it starts initDp, whose
 * init listener calls getIDPWidget again with the same params and listener on success, or sends
 * null on failure. isDPInited and initState are shared object state (-1 idle, 1 initialising, 0
 * done). A request made while the state is 1 gets null rather than a second init. init is a
 * warm-up call with no listener.
 */
package com.dorromex.ad.shortVideo

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log
import androidx.annotation.Keep
import ad.manager.AdManager
import app.util.ads.DrawWidgetProvider
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.jalladex.adshell.IceAdConfig
import h.n.a.manager.AdConfigManager

@Keep
object MediaInitHelper {

    const val TAG = "MediaInitHelper"

    private var isDPInited = false

    private var aliveSec = 0

    // -1 未初始化 0 已经初始化 1 初始化中
    private var initState = -1


    /**
     * Scans running app processes for the current pid and returns its name. It returns an empty
     * string when none matches.
     */
    private fun getCurrentProcessName(context: Context?): String {
        val pid = Process.myPid()
        var processName = ""
        val manager =
            context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        for (process in manager!!.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName
            }
        }
        return processName
    }

    /**
     * Init DP sdk.
     * @param context the context
     */
    private fun initDp(context: Context, listener: MediaListener? = null, params: DPWidgetDrawParams? = null) {
        // Reset to idle first, so a path that never calls DPSdk.init leaves later requests free to
        // try again.
        initState = -1
        val startFun = System.currentTimeMillis()
        val config = DPSdkConfig.Builder()
            .debug(AdConfigManager.getInstance().isDebug)
            .needInitAppLog(true)
            .initListener(object : DPSdkConfig.InitListener {
                // On success, the listener re-enters getIDPWidget, which now takes the isDPInited
                // branch and builds the widget.
                override fun onInitComplete(result: Boolean) {
                    isDPInited = result
                    initState = 0
                    // Logs the milliseconds from the start of initDp to completion.
                    Log.e("aaaaaa==>", (System.currentTimeMillis() - startFun).toString())
                    listener?.run {
                        if (isDPInited) {
                            getIDPWidget(params, context, this)
                        }else {
                            onIDPWidget(null)
                        }
                    }
                    Log.e(TAG, "init result=$result")
                }
            })

        try {
            val adConfig: IceAdConfig = AdManager.getInstance().getConfig()
            val ttAppId: String? = adConfig.ttAppId
            // Starts init only with a non-empty ttAppId and when DPSdk has not already succeeded.
            // Otherwise the listener gets null immediately.
            if (!ttAppId.isNullOrEmpty() && !DPSdk.isInitSuccess()) {
                initState = 1
                DPSdk.init(context, ttAppId, config.build())
            }else {
                listener?.onIDPWidget(null)
            }
        } catch (e: Exception) {
            // No config yet or a failed start: nothing is initialising, and the caller gets null.
            initState = -1
            listener?.onIDPWidget(null)
        }
    }

    fun getIDPWidget(params: DPWidgetDrawParams?, context: Context?, listener: MediaListener) {
        if (isDPInited) {
            // When params is null, the default uses offset 0 and content type 3, with the close
            // button hidden.
            val drawParams = params ?: DPWidgetDrawParams.obtain()
                .adOffset(0)
                .drawContentType(3)
                .hideClose(true,null)
            val widget = DrawWidgetProvider.provider.createWidget(drawParams)
            listener.onIDPWidget(widget)
            return
        }
        // A request arriving during initialisation, or without a context, gets null now instead of
        // waiting for the pending init.
        if (initState != 1 && context != null) {
            initDp(context, listener, params)
        }else {
            listener.onIDPWidget(null)
        }
    }

    /**
     * A null context only logs and returns.
     */
    fun init(context : Context?) {
        if (context == null) {
            Log.d(TAG, "context == null error")
            return
        }
        initDp(context)
    }

}
