package com.netease.community.modules.record.list

/**
 * 记录列表事件。
 */
sealed class RecordEvent {
    /**
     * 删除事件：携带被删除记录的 docId。
     */
    data class Deleted(val docId: String) : RecordEvent()
}
