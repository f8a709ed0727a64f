/*
 * Serializable description of one album media item: URL, content type, size, cover, video data and
 * live photo.
 */
package com.netease.newsreader.chat.album.publish.bean

import com.netease.community.livephoto.data.LivePhotoData
import com.netease.newsreader.support.IdInterface.IPatchBean
import java.io.Serializable

class MessageMedia : IPatchBean, Serializable {
    var url: String? = ""

    /**
     * Holds one of the CONTENT_TYPE values from GroupAlbumPublishBean, image by default.
     */
    var contentType: String = GroupAlbumPublishBean.CONTENT_TYPE_IMG

    var width: Int? = 0
    var height: Int? = 0

    var coverUrl: String? = ""

    var videoUrl: String? = ""

    var videoLength: Long? = 0L

    var livePhoto: LivePhotoData? = null

    var isNet: Boolean = true
}
