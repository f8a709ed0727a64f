/*
 * Request body for the image filter call: one item per photo, plus the group's start time and
 * location.
 */
package com.netease.community.modules.record.analyze.selector

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ImageFilterRequest(
    val images: List<ImageFilterItem>,
    val captureTime: Long? = null,
    val poi: ImagePoi? = null
) : IGsonBean, IPatchBean
