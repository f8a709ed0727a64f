/*
 * Maps integer role codes to member roles; fromValue turns null or any unknown code into OUT.
 */
package com.netease.newsreader.chat.session.group.bean

enum class ChatMemberPermissionType(var value: Int) {
    OUT(-1),
    MEMBER(1),
    ADMIN(6),
    OWNER(9);

    companion object {
        fun fromValue(value: Int?) = when (value) {
            9 -> OWNER
            6 -> ADMIN
            1 -> MEMBER
            else -> OUT
        }
    }
}
