/*
 * Immutable sub-item bean with optional image and video info; nothing here ties type to either.
 */
package com.netease.community.modules.card.card_api.bean

import com.netease.newsreader.common.base.list.IListBean

data class EntrySubItem(
    val type: Int?,             // 类型
    val name: String?,          // 名称
    val icon: String?,
    val imageInfo: ImageInfo?,  // 图片信息
    val videoInfo: VideoInfo?   // 视频信息
) : IListBean
