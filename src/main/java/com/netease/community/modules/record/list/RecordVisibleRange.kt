package com.netease.community.modules.record.list

/**
 * Maps integer visibility codes to labels; findByValue returns null for an unknown code.
 */
enum class RecordVisibleRange(val value: Int, val label: String) {
    PUBLIC(1, "公开可见"),
    PRIVATE(2, "仅自己可见"),
    FRIENDS(3, "好友可见");

    companion object {
        fun findByValue(value: Int) = entries.find { it.value == value }
    }
}
