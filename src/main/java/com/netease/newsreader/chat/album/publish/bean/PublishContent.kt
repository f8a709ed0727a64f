/*
 * One entry of a publish request, holding image or video details tagged by content type.
 */
package com.netease.newsreader.chat.album.publish.bean

import com.netease.newsreader.common.base.list.IListBean

data class PublishContent(
    var contentType: String = GroupAlbumPublishBean.CONTENT_TYPE_IMG,
    var imageInfo: PublishImageInfo? = null,
    var videoInfo: PublishVideoInfo? = null
) : IListBean
