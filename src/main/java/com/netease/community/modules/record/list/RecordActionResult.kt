/*
 * Reports an action's outcome keyed by docid; fromGlobal defaults to false and Failed's message
 * may be null.
 */
package com.netease.community.modules.record.list

/**
 * 页面动作结果
 */
sealed class RecordActionResult {
    data class Success(val docid: String, val fromGlobal: Boolean = false) : RecordActionResult()
    data class Failed(val docid: String, val message: String?) : RecordActionResult()
}
