/*
 * Returns the text form of an intent's data URI, or null when there is none or reading it throws.
 * For one specific scheme and host, it also reports the query parameters as key=value pairs joined
 * by &.
 */
package app.ads

import android.content.Intent
import analytics.report.AppEventSender

object SchemeParser {
    fun parseIntentData(intent: Intent): String? {
        val uri = intent.data ?: return null

        try {
            val scheme = uri.scheme
            val host = uri.host

            if (scheme == "yxapp" && host == "open.app.example") {
                val params = uri.queryParameterNames
                val extension = StringBuilder()
                var i = 0
                for (key in params) {
                    extension.append(key).append("=").append(uri.getQueryParameter(key))
                    // i is compared before it is incremented, so & follows every pair except the
                    // last; for example, a=1 and b=2 give "a=1&b=2".
                    if (i++ < params.size - 1) {
                        extension.append("&")
                    }
                }
                AppEventSender.reportSchemeOpen(extension.toString())
            }
            return uri.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
