/*
 * Wraps an instant message as a list item with a show-time flag and its timestamp, plus an
 * optional emoji reaction.
 */
package com.netease.newsreader.chat.session.basic.bean

import android.text.TextUtils
import app.chat.model.ReactEmojiMsgInfo
import com.netease.community.biz.account.AccountManager
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.common.base.list.IListBean

data class BaseChatMsgBean (
        val message: InstantMessageBean,
        val showTimePair: Pair<Boolean, Long> = Pair(false, 0L),
        val justReactEmojiItem: ReactEmojiMsgInfo? = null,
) : IListBean {

    // 是否发送消息者为自己
    val isSent: Boolean get() {
        // Re-read on every access, so it follows the current main account; TextUtils.equals treats
        // two nulls as equal.
        return TextUtils.equals(AccountManager.getData().mainAccount, message.senderId)
    }
}
