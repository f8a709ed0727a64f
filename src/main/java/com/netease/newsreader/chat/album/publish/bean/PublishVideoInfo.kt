/*
 * Mutable pair of a video url and cover, both nullable but empty by default, usable as an
 * IListBean.
 */
package com.netease.newsreader.chat.album.publish.bean

import com.netease.newsreader.common.base.list.IListBean

data class PublishVideoInfo(
    var url: String? = "",
    var cover: String? = ""
) : IListBean
