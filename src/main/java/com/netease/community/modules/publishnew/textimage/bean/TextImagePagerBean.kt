package com.netease.community.modules.publishnew.textimage.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * Describe: 文生图翻页-bean
 */
data class TextImagePagerBean(
    var items: List<TextImageBean>? = listOf(), //文生图元素
    var cursor: String? = "", //游标
    var hasMore: Boolean? = false //是否有更多数据
) :IListBean
