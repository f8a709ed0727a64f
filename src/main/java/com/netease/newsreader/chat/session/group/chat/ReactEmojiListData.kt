/*
 * Wraps a nullable list of ReactEmojiData entries in one IListBean item, so the whole list travels
 * as a single bean.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.newsreader.chat_api.bean.biz.InstantMessageExtraInfo
import com.netease.newsreader.common.base.list.IListBean

data class ReactEmojiListData(
    val reactEmojiList: List<InstantMessageExtraInfo.ReactEmojiData>?
) : IListBean
