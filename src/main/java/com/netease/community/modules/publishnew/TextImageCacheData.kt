/*
 * Holds a cached text-image list state: texts, items, selected position and a paging cursor.
 */
package com.netease.community.modules.publishnew

import com.netease.community.modules.publishnew.textimage.bean.TextImageListBean

data class TextImageCacheData(
    val textArray: List<String>,
    val textImageList: MutableList<TextImageListBean>,
    var selectPos: Int,
    val hasMore: Boolean,
    val cursor: String,
)
