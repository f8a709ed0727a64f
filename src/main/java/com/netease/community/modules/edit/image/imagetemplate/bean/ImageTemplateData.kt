/*
 * Links category and template ids to layout items; both ids must be passed, while images default
 * to empty.
 */
package com.netease.community.modules.edit.image.imagetemplate.bean

import com.netease.community.modules.edit.image.pintu.ImageLayoutItem
import com.netease.newsreader.common.base.list.IListBean

data class ImageTemplateData(
    var categoryId: String?,
    var templateId: String?,
    var images: List<ImageLayoutItem> = emptyList()
) : IListBean
