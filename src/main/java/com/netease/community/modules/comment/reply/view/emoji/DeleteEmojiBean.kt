package com.netease.community.modules.comment.reply.view.emoji

import com.netease.newsreader.common.base.list.IListBean

/**
 * 表情删除
 */
class DeleteEmojiBean : IListBean {
    // 表情版本号
    var version: Long? = null
}
