/*
 * Caption request body: base64 images plus an optional capture time and location, both null by
 * default.
 */
package com.netease.community.modules.record.caption.network

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class GenerateCaptionRequest(
    val images: List<String>,
    val captureTime: Long? = null,
    val poi: CaptionPoi? = null
) : IPatchBean, IGsonBean
