/*
 * Callback interface that receives the current chat member list, which may be null.
 */
package com.netease.newsreader.chat.session.group.select

import com.netease.newsreader.chat.session.group.bean.ChatMember

fun interface ChatMembersListener {
    fun onMembersChanged(members: List<ChatMember>?)
}
