/*
 * Contract for cream row views; the view holder calls bind for each row.
 */
package com.netease.newsreader.chat.session.group.chat.cream

interface IChatCreamItemView {
    fun bind(item: ChatCreamItemBean?)
}
