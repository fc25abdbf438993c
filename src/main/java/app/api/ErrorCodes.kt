package app.api

/**
 * Failure codes of the app's own requests, beside the network codes of [ApiCallback].
 */
class ErrorCodes {
    val requestError = 2005
    val parseError = 2003

    companion object {
        val instance = ErrorCodes()
    }
}
