package com.netease.community.modules.comment.reply.view.emoji

import com.netease.newsreader.support.request.bean.NGBaseDataBean

/**
 * 删除表情
 */
class DeleteEmojiResponse : NGBaseDataBean<DeleteEmojiBean>() {
}
