/*
 * Top-level null-tolerant entry, exposed to Java as UmValueReporter, that forwards a SendUMValue
 * to AppEventSender.
 */
@file:JvmName("UmValueReporter")

package analytics.report

import com.fennovel.xsbrowser.utils.send.id.SendUMValue

// ══════════════════════════════════════════════════════════════════
//  友盟 SendUMValue 统一上报入口
// ══════════════════════════════════════════════════════════════════

/**
 * 上报任意 [SendUMValue] 事件，为 null 时忽略。
 */
fun reportUmValue(sendUmValue: SendUMValue?)
{
    // A null value returns without reporting anything.
    sendUmValue ?: return
    AppEventSender.reportUmValueEvent(sendUmValue)
}
