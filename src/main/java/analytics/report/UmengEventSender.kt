package analytics.report

import android.util.Log
import app.base.BaseApplication
import com.fennovel.xsbrowser.utils.send.SendDataEvent
import com.fennovel.xsbrowser.utils.send.id.SendDataID
import com.umeng.analytics.MobclickAgent
import com.dorromex.baselib.http2.RdApi
import com.dorromex.baselib.http2.model.BaseResponse
import com.blankj.utilcode.util.LogUtils
import app.base.common.crypto.AesUtils
import yz.app.util.GsonUtils

/**
 * 友盟事件上报基类。
 * 提供四种上报能力：
 *   [sendDataUser]      — 应用事件上报（友盟 + 加密上报，携带扩展参数）
 *   [sendAdDataUser]    — 广告事件上报（友盟 + 加密上报，携带扩展参数）
 *   [sendEncryptedData] — 仅加密上报（无友盟上报）
 *   [sendDataUM]        — 友盟事件上报，同时进行加密上报
 */
abstract class UmengEventSender
{
    // ── 内部实现 ──────────────────────────────────────────────────────────────

    /**
     * 友盟事件上报。
     * @param id        上报事件ID
     * @param infoValue 上报参数（key=字段名, value=字段值）
     * @param extraParams 额外的扩展参数（可为 null，仅随加密上报携带）
     */
    fun sendDataUM(id: String, infoValue: Map<String, String>, extraParams: Map<String, Any?>? = null)
    {
        // The parameters are logged before any upload, so every call leaves a log entry.
        LogUtils.i("友盟上报", id + "-" + GsonUtils.toJson(infoValue))

        // 扩展参数只随加密上报携带，友盟事件本身不携带
        sendEncryptedData(id, infoValue, extraParams)

        // This runs after the encrypted upload. Errors inside that upload are caught there, so the
        // Umeng event is still sent. Only infoValue goes to Umeng; the extension parameters never
        // do.
        MobclickAgent.onEvent(BaseApplication.getInstance(), id, infoValue)
    }

    /** 加密上报结果回调 */
    class ResponseCallback : RdApi.RdApiCallback()
    {
        override fun onSuccess(response: BaseResponse)
        {
            // A response that is not successful is passed to onFailure with code -100.
            if (response == null || !response.isSuccess())
            {
                onFailure(-100, response!!.msg)
            }
        }

        /**
         * Failures are dropped here: nothing is retried or reported back to the caller.
         */
        override fun onFailure(errorCode: Int, msg: String?) {}
    }

    /**
     * 加密上报（不涉及友盟事件）。
     * @param id         上报事件ID
     * @param infoValue  上报参数
     * @param extraParams 额外的扩展参数
     */
    fun sendEncryptedData(id: String, infoValue: Map<String, Any>, extraParams: Map<String, Any?>?)
    {
        try
        {
            // infoValue is never changed. Extension parameters are merged into a copy instead.
            var params: Map<String, Any?> = infoValue
            if (extraParams != null)
            {
                val paramsTemp = HashMap(params)
                // putAll overwrites on key clashes, so the extension value wins: {a=1} plus {a=2,
                // b=3} gives {a=2, b=3}.
                paramsTemp.putAll(extraParams)
                params = paramsTemp
            }

            // Each upload carries exactly one sub-event.
            val dataRoot = SendDataEvent(
                arrayOf(
                    SendDataEvent.SendDataSub(id, params)
                )
            )

            // The same JSON is encrypted and then logged in plain form on the next line.
            val data = AesUtils.encrypt(GsonUtils.toJson(dataRoot))
            LogUtils.i("AesUtils", GsonUtils.toJson(dataRoot))

            Log.d("AesUtils2", data)
            RdApi.getInstance().postReportData(data, ResponseCallback())
        }
        catch (e: Exception)
        {
            // Any error in building, encrypting or posting stops here, so the caller always
            // continues.
            e.printStackTrace()
        }
    }

    // ── 对外上报接口 ──────────────────────────────────────────────────────────

    /**
     * 应用级别事件上报（友盟，key 仅含一个值）。
     * @param id     上报事件ID，默认 [SendDataID.ID_APP]
     * @param key    事件子属性名
     * @param value  事件属性
     * @param extraParams 扩展参数（随加密上报携带）
     */
    fun sendDataUser(id: String = SendDataID.ID_APP.name, key: String, value: String, extraParams: Map<String, Any?>? = null)
    {
        val infoValue: MutableMap<String, String> = HashMap()
        infoValue[key] = value
        sendDataUM(id, infoValue, extraParams)
    }

    /**
     * 广告数据事件上报（友盟）。
     * @param key    事件子属性名
     * @param value  事件属性值
     * @param id     上报事件ID，默认 [SendDataID.ID_AD_NEW]
     * @param extraParams 扩展参数（随加密上报携带）
     */
    fun sendAdDataUser(id: String = SendDataID.ID_AD_NEW.name, key: String, value: String, extraParams: Map<String, Any?>? = null)
    {
        // extraParams reaches only the encrypted upload.
        val infoValue: MutableMap<String, String> = HashMap()
        infoValue[key] = value
        sendDataUM(id, infoValue, extraParams)
    }
}
