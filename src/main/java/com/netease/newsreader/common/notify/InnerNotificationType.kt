/*
 * Maps numeric push-type codes to notification categories, each with a readable description.
 */
package com.netease.newsreader.common.notify

enum class InnerNotificationType (val value: Int, val description: String) {
    CHAOS(0, "暂不支持"),                  // 暂不支持
    MESSAGE_ADMIN_1(1, "私信-管理员"),       // 私信-管理员
    REPLY_COMMENT_2(2, "评论回复"),          // 评论回复
    REPLY_DYNAMIC_3(3, "笔记评论"),          // 笔记评论
    MEDAL_REWARD_4(4, "勋章激励"),           // 勋章激励
    OPERATE_ACTIVITY_5(5, "运营活动"),       // 运营活动
    MESSAGE_USER_6(6, "私信-用户");          // 私信-用户

    companion object {
        /**
         * Codes 1 to 6 map to their own constants. Every other code, including 0, negative values
         * and values above 6, falls back to CHAOS.
         */
        fun fromValue(value: Int): InnerNotificationType {
            return when (value) {
                MESSAGE_ADMIN_1.value -> MESSAGE_ADMIN_1
                REPLY_COMMENT_2.value -> REPLY_COMMENT_2
                REPLY_DYNAMIC_3.value -> REPLY_DYNAMIC_3
                MEDAL_REWARD_4.value -> MEDAL_REWARD_4
                OPERATE_ACTIVITY_5.value -> OPERATE_ACTIVITY_5
                MESSAGE_USER_6.value -> MESSAGE_USER_6
                else -> CHAOS
            }
        }

        /**
         * Null or non-numeric input becomes 0 and therefore CHAOS. For example, "3" gives
         * REPLY_DYNAMIC_3 and "abc" gives CHAOS.
         */
        fun fromStringValue(value: String?): InnerNotificationType {
            return fromValue(value?.toIntOrNull() ?: 0)
        }
    }
}
