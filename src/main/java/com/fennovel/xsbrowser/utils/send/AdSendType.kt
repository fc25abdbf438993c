package com.fennovel.xsbrowser.utils.send

/**
 * 广告事件类型
 */
enum class AdSendType {
    SHOW, // 展示
    CLICK, // 点击
    SKIPCLICK, // 跳过
    CLOSECLICK, // 关闭
    ERROR, // 错误
    COMPLETE, // 完成
    NOTCOMPLETE, // 未完成
    REQUEST // 请求广告
}
