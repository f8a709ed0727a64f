/*
 * Maps integer codes to group join modes; fromValue turns null or any unknown code into NORMAL.
 */
package com.netease.newsreader.chat.session.group.bean

enum class GroupJoinType(val value: Int) {
    NORMAL(1),
    APPLICATION(2),
    QUESTION(3);

    companion object {
        fun fromValue(value: Int?) = when (value) {
            1 -> NORMAL
            2 -> APPLICATION
            3 -> QUESTION
            else -> NORMAL
        }
    }
}
