/*
 * A mutable property reference to PrivateChatViewModel.changedMsgBean that casts the receiver on
 * each get and set. A receiver of another type, or a non-null value that is not a Pair, fails with
 * a cast exception, while null is stored as is.
 */
package com.netease.newsreader.chat.session.personal.chat

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChangedMsgBeanAccessor : MutablePropertyReference1Impl(
    PrivateChatViewModel::class.java,
    "changedMsgBean",
    "getChangedMsgBean()Lkotlin/Pair;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PrivateChatViewModel).changedMsgBean
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PrivateChatViewModel).changedMsgBean = value as Pair<*, *>?
    }
}
