/*
 * Orders chat messages by ascending sendTime through compareValues; generate sorts messages with
 * it before rendering.
 */
package com.netease.newsreader.chat.session.personal.share

import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

class SendTimeComparator : Comparator<InstantMessageBean> {
    override fun compare(o1: InstantMessageBean, o2: InstantMessageBean): Int =
        compareValues(o1.sendTime, o2.sendTime)
}
