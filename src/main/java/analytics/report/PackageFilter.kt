/*
 * Tests the package name and the channel against the nw, bw target list.
 */
package analytics.report

import app.base.common.channel.ChannelUtils

/**
 * 判断当前包名与渠道是否属于目标渠道（nw、bw）。
 */
object PackageFilter
{
    fun isTargetChannel(): Boolean
    {
        // 当前应用包名
        val packageName = "com.example.modelbrowser"
        // A trailing comma makes nw match as nw, in the list.
        val channel = ChannelUtils.getChannel() + ","

        return packageName == "com.example.potatobrowser" && "nw,bw,".contains(channel)
    }
}
