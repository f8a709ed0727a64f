/*
 * Group filter kinds, each pairing a shown label with a numeric value.
 */
package com.netease.newsreader.chat.session.group.select

enum class GroupSelectKind(override val kindName: String, val kindValue: Int) : KindNamed {
    CREATED_GROUP("我创建的群", 1),
    JOINED_GROUP("我加入的群", 2),
    ALL_GROUP("全部分组", 0)
}
