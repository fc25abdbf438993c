/*
 * Builds the app's endpoint addresses once, when the object initialises, by appending fixed paths
 * to a single base address, and exposes most of them through getters.
 */
package app.api

object ApiUrls {

    private var baseUrl: String = ServerAddress.of("https://api.example")
    /**
     * This is concatenated during initialisation, so reassigning baseUrl later leaves it
     * unchanged; with a base of "X", it becomes "X/common/v1/app/update".
     */
    private val updateUrl =  baseUrl + "/common/v1/app/update"
    private val shareUrl =  baseUrl + "/common/v1/app/getShare"
    private val feedbackUrl =  baseUrl + "/common/v1/app/feedback"
    private val reportUrl =  baseUrl + "/common/v1/app/report"
    private val reportDataUrl =  baseUrl + "/common/v1/report/data"
    private val reportUserUrl =  baseUrl + "/common/v1/report/user"

    fun getReportUserUrl(): String {
        return reportUserUrl
    }

    fun getReportUrl(): String {
        return reportUrl
    }

    fun getReportDataUrl(): String {
        return reportDataUrl
    }

    fun getUpdateUrl(): String {
        return updateUrl
    }

    fun getFeedbackUrl(): String {
        return feedbackUrl
    }
}
