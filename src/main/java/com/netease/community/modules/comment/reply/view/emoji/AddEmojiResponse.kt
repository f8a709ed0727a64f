package com.netease.community.modules.comment.reply.view.emoji

import com.netease.newsreader.support.request.bean.NGBaseDataBean

/**
 * 新增表情
 */
class AddEmojiResponse : NGBaseDataBean<AddEmojiBean>() {
}
