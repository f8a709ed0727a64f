/*
 * Holds a video's url, cover, size and length as a nullable list item.
 */
package com.netease.community.modules.card.card_api.bean

import com.netease.newsreader.common.base.list.IListBean

data class VideoInfo(
    val url: String?,
    val cover: String?,
    val width: Int?,
    val height: Int?,
    val length: Int?
) : IListBean
