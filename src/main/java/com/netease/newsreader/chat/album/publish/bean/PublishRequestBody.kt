/*
 * Request body for publishing to a group album: group, title, upload type, content entries and a
 * request id.
 */
package com.netease.newsreader.chat.album.publish.bean

import com.netease.newsreader.common.base.list.IListBean

class PublishRequestBody(
    var groupId: String? = "",
    var title: String? = "",
    var uploadType: Int = GroupAlbumPublishBean.TYPE_LOCAL,
    var contentList: List<PublishContent>? = null,
    var requestId: String? = "",
) : IListBean
