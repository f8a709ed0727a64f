/*
 * Share group kinds, each pairing a display label for KindNamed with an integer value.
 */
package com.netease.newsreader.chat.session.group.select

enum class ShareGroupKind(
    override val kindName: String,
    val kindValue: Int,
) : KindNamed {
    RECENT_IM("最近聊天", 2),
    MUTUAL_FOLLOW("互相关注", 3),
    FANS("我的粉丝", 4),
    ALL_FOLLOW("全部关注", 5),
    RECENT("最近选择", 1),
    ALL_GROUP("全部分组", 0)
}
