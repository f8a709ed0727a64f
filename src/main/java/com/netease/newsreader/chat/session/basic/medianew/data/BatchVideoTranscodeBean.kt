package com.netease.newsreader.chat.session.basic.medianew.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 *
 * 批量转码结果
 *
 */
data class BatchVideoTranscodeBean(
        val url: String? = "",
        val encodeUrl: String? = ""
) : IGsonBean, IPatchBean
