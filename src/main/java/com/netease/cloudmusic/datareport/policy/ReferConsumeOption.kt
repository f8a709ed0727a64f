/*
 * Enumerates four choices for whether whole-page refers, event refers, both or neither are
 * consumed.
 */
package com.netease.cloudmusic.datareport.policy

internal enum class ReferConsumeOption {
    /**
     * 既不消费整页也不消费事件
     */
    CONSUME_NONE,

    /**
     * 不消费整页，只消费事件
     */
    CONSUME_SUB_PAGE_REFER,

    /**
     * 不消费事件，只消费整页
     */
    CONSUME_EVENT_REFER,

    /**
     * 整页和事件都消费
     */
    CONSUME_ALL
}
