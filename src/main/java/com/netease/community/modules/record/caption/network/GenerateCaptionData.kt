/*
 * Response payload. content holds the generated caption and may be null.
 */
package com.netease.community.modules.record.caption.network

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class GenerateCaptionData(
    val content: String?
) : IPatchBean, IGsonBean
