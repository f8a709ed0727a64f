/*
 * One tag attached to a photo, sent with the confidence reported for it.
 */
package com.netease.community.modules.record.analyze.selector

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ImageLabel(
    val label: String,
    val confidence: Float
) : IGsonBean, IPatchBean
