/*
 * Holds a locally picked media item for a chat message: its source and processed paths, cover,
 * size, dimensions, duration and optional live-photo data. Reads through mediaUriOrPath prefer the
 * processed path.
 */
package com.netease.newsreader.chat.session.basic.bean

import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.newsreader.common.base.list.IListBean

data class BaseChatMsgLocalMediaBean (
    private var _mediaUriOrPath: String = "",
    var mediaUriOrPathOpus: String = "",
    var mediaCoverUri: String = "",
    var mediaIndex: String = "chat_media_index_thumbnail",
    var mediaWidth: Int = 0,
    var mediaHeight: Int = 0,
    var mediaLength: Float = 0f,
    var mediaSize: Long = 0L,
    var mediaName: String = "",
    var livePhotoInfo: LivePhotoInfo? = null,
    // 是否使用原图
    var isUseOrigin: Boolean = false
) : IListBean {

    // 获取处理后的URI或者路径，若 mediaUriOrPathOpus 为空则返回 _mediaUriOrPath
    var mediaUriOrPath: String
        get() {
        // Example: source "a.jpg" with an empty processed path gives "a.jpg"; setting the
        // processed path to "b" makes it give "b".
        return if (mediaUriOrPathOpus.isNotEmpty()) mediaUriOrPathOpus else _mediaUriOrPath
    }
        set(path) {
        // Writes only the source path, so a non-empty mediaUriOrPathOpus still wins on the next
        // read.
        _mediaUriOrPath = path
    }

    // 获取原本的URI或者路径
    val mediaUriOrPathCompat: String
        get() {
        // Unlike mediaUriOrPath, this ignores mediaUriOrPathOpus even when it is set.
        return _mediaUriOrPath
    }
}
