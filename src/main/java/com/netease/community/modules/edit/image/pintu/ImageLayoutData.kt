/*
 * Holds a layout's optional template id and type and its list of image items, which defaults to
 * empty.
 */
package com.netease.community.modules.edit.image.pintu

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ImageLayoutData(
        val templateId: String? = null,
        val templateType: String? = null,
        val images: List<ImageLayoutItem> = emptyList()
) : IPatchBean, IGsonBean
