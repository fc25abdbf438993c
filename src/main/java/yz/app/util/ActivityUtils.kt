/*
 * Reports whether an Activity or Fragment is still alive: not null, not finishing and, on API 17
 * and up, not destroyed. A Fragment also needs an attached activity and must be added.
 */
package yz.app.util

import android.app.Activity
import android.os.Build

import androidx.fragment.app.Fragment

/**
 * true：活着
 * false：死了
 */
fun isActivityAlive(activity: Activity?): Boolean {
    return if (activity == null) {
        false
    } else {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            !activity.isFinishing && !activity.isDestroyed
        } else {
            !activity.isFinishing
        }
    }
}

/**
 * true：活着
 * false：死了
 */
fun isFragmentAlive(fragment: Fragment?): Boolean {
    if (fragment == null) return false
    if (fragment.activity == null) return false

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        if (fragment.activity!!.isFinishing || fragment.activity!!.isDestroyed || !fragment.isAdded) {
            return false
        }
    } else {
        if (fragment.activity!!.isFinishing || !fragment.isAdded) {
            return false
        }
    }

    return true
}
