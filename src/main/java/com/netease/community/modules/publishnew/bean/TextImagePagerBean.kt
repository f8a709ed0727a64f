package com.netease.community.modules.publishnew.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * 文字卡口转图片数据的分页数据
 */
data class TextImagePagerBean(
    var items: List<TextImageBean>? = emptyList(),

    var cursor: String? = "",

    var hasMore: Boolean? = false
) : IListBean
