/*
 * Image filter response data: chosen image ids, which are read back as photo positions.
 */
package com.netease.community.modules.record.analyze.selector

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ImageFilterData(
    val images: List<String>?
) : IGsonBean, IPatchBean
