/*
 * One photo in a filter request: its position as id, plus optional tag labels and an optional
 * score.
 */
package com.netease.community.modules.record.analyze.selector

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ImageFilterItem(
    val id: String,
    val labels: List<ImageLabel>? = null,
    val score: Float? = null
) : IGsonBean, IPatchBean
