/*
 * Tracks one album upload task: target group, title, upload type and media, plus runtime state
 * such as progress and error text.
 */
package com.netease.newsreader.chat.album.publish.bean

import android.net.Uri
import com.netease.community.modules.publish.api.bean.MediaInfoBean
import com.netease.community.modules.publish.api.bean.UploadBean
import com.netease.newsreader.common.base.list.IListBean
import java.util.UUID

data class GroupAlbumPublishBean(
    var groupId: String? = "",
    var title: String? = "",
    var uploadType: Int = TYPE_LOCAL,
    var mediaInfos: List<MediaInfoBean>? = null,
) : IListBean {
    /**
     * Random UUID per instance; it sits outside the constructor, so it and the other body fields
     * are left out of equals, hashCode and copy.
     */
    var id: String = UUID.randomUUID().toString()
    var state: Int = 1
    var errorMsg: String? = "" // 错误提示文

    var progress = 0f // 进度

    var nosUploadTaskId: String? = null

    var updateIndexList: List<UploadBean>? = null
    var updateUrlList: MutableList<String>? = null

    companion object {
        const val TYPE_LOCAL = 1 //本地上传
        const val TYPE_GROUP_MESSAGE = 2 //群消息中选择
        const val CONTENT_TYPE_IMG = "albumImg"
        const val CONTENT_TYPE_VIDEO = "albumVideo"
        const val CONTENT_TYPE_LIVE = "albumLive"
    }

    /**
     * A null or empty list gives null; a first item of type video yields its cover, any other type
     * its media URI.
     */
    val firstUri: Uri? get() {
        return when {
            mediaInfos?.isEmpty() != false -> null
            mediaInfos?.firstOrNull()?.mediaType == "video" -> {
                mediaInfos?.firstOrNull()?.coverUri
            }
            else -> {
                mediaInfos?.firstOrNull()?.mediaUri
            }
        }
    }

}
