package app.api

/**
 * The one server-address setting: every server address that the code names goes through [of].
 * With the system property `app.server` set (for example `http://127.0.0.1:8765`), the scheme,
 * host and port of the given address are replaced by it; without it the given address stays.
 */
object ServerAddress {
    const val PROPERTY = "app.server"

    @JvmStatic
    fun of(address: String): String {
        val server = System.getProperty(PROPERTY)
        if (server.isNullOrEmpty()) return address
        val start = address.indexOf("://")
        if (start < 0) return address
        val end = address.indexOf('/', start + 3)
        return server.trimEnd('/') + if (end < 0) "" else address.substring(end)
    }
}
