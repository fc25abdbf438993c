/*
 * Bundles a batch of named events, each with its parameter map, into one serializable payload.
 */
package com.fennovel.xsbrowser.utils.send

import com.dorromex.baselib.INoProguard
import java.io.Serializable

data class SendDataEvent(val data: Array<SendDataSub>) : Serializable, INoProguard {
    data class SendDataSub(val event: String, val params: Map<String, Any?>) : Serializable, INoProguard
}
