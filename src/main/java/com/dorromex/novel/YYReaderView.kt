/*
 * A YmWebView subclass adding nothing, built from a Context.
 */
package com.dorromex.novel

import android.content.Context

import com.iBookStar.views.YmWebView

class YYReaderView(context: Context) : YmWebView(context) {
}
