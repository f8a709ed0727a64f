/*
 * A read-only property reference to PrivateChatViewModel.chatHomeInfo. Each get casts its
 * receiver, so passing any other type throws ClassCastException.
 */
package com.netease.newsreader.chat.session.personal.chat

import kotlin.jvm.internal.PropertyReference1Impl

internal object InitTopModuleChatHomeInfo : PropertyReference1Impl(
    PrivateChatViewModel::class.java,
    "chatHomeInfo",
    "getChatHomeInfo()Lcom/netease/newsreader/chat/session/personal/bean/PrivateChatHomeBean;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PrivateChatViewModel).chatHomeInfo
    }
}
