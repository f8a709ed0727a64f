package com.netease.newsreader.chat.session.basic.medianew.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 *
 * 批量转码接口
 *
 */
data class BatchVideoTranscodeResponse(
        val files: List<BatchVideoTranscodeBean>? = emptyList()
) : IGsonBean ,IPatchBean
