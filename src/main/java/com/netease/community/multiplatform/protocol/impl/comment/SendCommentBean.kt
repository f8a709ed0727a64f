package com.netease.community.multiplatform.protocol.impl.comment

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * 进入发送评论的参数
 */
data class SendCommentBean(
    var replyId: String? = "",
    var commentId: String? = "",
    var contentId: String? = "",
    var placeholder: String? = "",
    var from: String? = "",
    var picClose: String? = "0",
    var videoClose: String? = "0",
    var emojiClose: String? = "0",
    var atClose: String? = "0",
    var anonymous: String? = "0",
    var content: String? = ""
) : IGsonBean
