/*
 * Image entry in a publish request: URL, optional video URL, and width and height defaulting to
 * zero.
 */
package com.netease.newsreader.chat.album.publish.bean

import com.netease.newsreader.common.base.list.IListBean

data class PublishImageInfo(
    var url: String? = "",
    var videoUrl: String? = "",
    var width: Int = 0,
    var height: Int = 0
) : IListBean
