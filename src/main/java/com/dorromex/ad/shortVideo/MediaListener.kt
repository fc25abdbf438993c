/*
 * Callback receiving a DP draw widget, or null when none is available.
 */
package com.dorromex.ad.shortVideo

import androidx.annotation.Keep
import com.bytedance.sdk.dp.IDPWidget

@Keep
interface MediaListener {
     fun onIDPWidget(view : IDPWidget?)
}
