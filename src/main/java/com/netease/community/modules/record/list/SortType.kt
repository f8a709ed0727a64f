package com.netease.community.modules.record.list

/**
 * 排序方式
 */
enum class SortType(val value: String) {
    /** 按 ptime 排序 */
    PTIME("ptime"),
    /** 按拍摄时间排序 */
    CAPTURE_TIME("captureTime")
}
