/*
 * Another read-only reference to PrivateChatViewModel.chatHomeInfo. Each get casts its receiver
 * and throws ClassCastException for a receiver that is not that view model.
 */
package com.netease.newsreader.chat.session.personal.chat

import kotlin.jvm.internal.PropertyReference1Impl

internal object ObserveViewStatesChatHomeInfo : PropertyReference1Impl(
    PrivateChatViewModel::class.java,
    "chatHomeInfo",
    "getChatHomeInfo()Lcom/netease/newsreader/chat/session/personal/bean/PrivateChatHomeBean;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PrivateChatViewModel).chatHomeInfo
    }
}
