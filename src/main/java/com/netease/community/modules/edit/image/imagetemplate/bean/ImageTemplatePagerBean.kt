/*
 * Holds a list of templates with a cursor and a more-items flag; every field is mutable and
 * nullable.
 */
package com.netease.community.modules.edit.image.imagetemplate.bean

import com.netease.newsreader.common.base.list.IListBean

data class ImageTemplatePagerBean(
    var items: List<ImageTemplateBean>? = emptyList(),
    var cursor: String? = null,
    var hasMore: Boolean? = false
) : IListBean
