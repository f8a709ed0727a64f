/*
 * Reflective property reference to ChatHomeState.chatHomeInfo. get casts its receiver to
 * ChatHomeState, so any other receiver throws.
 */
package com.netease.newsreader.chat.session.personal.chat

import kotlin.jvm.internal.PropertyReference1Impl

internal object ChatHomeInfoProperty : PropertyReference1Impl(ChatHomeState::class.java, "chatHomeInfo", "getChatHomeInfo()Lcom/netease/newsreader/chat/session/personal/bean/PrivateChatHomeBean;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ChatHomeState).chatHomeInfo
    }
}
