package com.netease.newsreader.chat.session.basic.media.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 转码结果bean
 */
data class ChatVideoEncodeResultBean(
        val url: String?,
        val encodeUrl: String?,
        val expireTime: Long? = 0,
        val expireStatus: Boolean? = false)
    : IPatchBean, IGsonBean
