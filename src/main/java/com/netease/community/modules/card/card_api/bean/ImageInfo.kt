/*
 * Holds an image URL, width and height, each nullable, as a list item.
 */
package com.netease.community.modules.card.card_api.bean

import com.netease.newsreader.common.base.list.IListBean

data class ImageInfo(
    val url: String?,
    val width: Int?,
    val height: Int?
) : IListBean
