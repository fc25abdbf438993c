/*
 * Converts pixels to dp by dividing by screen density, using the application context by default.
 * px2dp rounds to the nearest whole value, so 3 px at density 2 gives 1.5 and then 2.
 */
@file:JvmName("DensityUtils")

package yz.app.util

import android.content.Context

import app.base.BaseApplication

/**
 * px转dp
 */
fun px2dp(px: Int): Int {
    return (px2dpFloat(px) + 0.5f).toInt()
}

fun px2dpFloat(px: Int, context: Context = BaseApplication.getInstance()): Float {
    val scale = context.resources.displayMetrics.density

    return px / scale
}
