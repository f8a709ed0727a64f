/*
 * Holds one page of templates, a cursor string and a more-pages flag, defaulting to empty and
 * false.
 */
package com.netease.community.modules.publishnew.bean

import com.netease.newsreader.common.base.list.IListBean

data class LongTextTemplatePagerBean(
    var items: List<LongTextTemplateBean>? = emptyList(),
    var cursor: String? = "",
    var hasMore: Boolean? = false,
) : IListBean
