/*
 * Exposes a single lazily built shared instance of an otherwise empty class.
 */
package com.dorromex.baselib.http2.util

class OKHttpUtils {

    companion object {

        val instance: OKHttpUtils by lazy {
            OKHttpUtils()
        }
    }
}
