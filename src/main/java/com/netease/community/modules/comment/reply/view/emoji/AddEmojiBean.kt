/*
 * Holds the emoji version number and the newly added emoticon for an emoji list update.
 */
package com.netease.community.modules.comment.reply.view.emoji

import com.netease.community.modules.comment.api.data.Emoji
import com.netease.newsreader.common.base.list.IListBean

/**
 * 表情列表更新
 */
class AddEmojiBean : IListBean {
    // 表情版本号
    var version: Long? = null

    var emoticonInfo: Emoji? = null
}
