/*
 * Models one group album item, which is either an image, video or live item from the server, or a
 * local title row that carries only a record and a title. Type checks compare contentType to fixed
 * strings, and identity rests on contentId alone. The ui helpers derive aspect ratio, duration
 * text and display URL, with fallbacks for missing data.
 */
package com.netease.newsreader.chat.album.bean

import android.text.TextUtils
import com.netease.newsreader.support.IdInterface.IGsonBean
import app.util3.JsonUtils

/**
 * 组内相册 内容
 */
data class ContentInfo(
    val contentId: String?,
    val contentType: String?,
    val imageInfo: ImageInfo?,
    val videoInfo: VideoInfo?,
    @Transient var recordInfo: GroupUploadRecordInfo?,
    @Transient var title: String?,
) : IGsonBean {
    /**
     * UI-side state that plays no part in equals or hashCode.
     */
    @Transient
    var checkedNum: Int? = null

    companion object {
        /**
         * 创建只有标题的item
         */
        fun createTitleItem(
            record: GroupUploadRecordInfo,
            title: String
        ): ContentInfo {
            // Has no contentId, so isTitleItem is true whenever the title is non-empty.
            return ContentInfo(null, null, null, null, record, title)
        }
    }

    fun isNormalImg(): Boolean = contentType == "albumImg"

    fun isVideo(): Boolean = contentType == "albumVideo"

    fun isLive(): Boolean = contentType == "albumLive"

    val isTitleItem: Boolean get() {
        return TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(title)
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is ContentInfo)
            return false
        // Only contentId is compared, so all items with a null id, such as every title item, are
        // equal to each other.
        return other.contentId == contentId
    }

    override fun hashCode(): Int {
        return contentId?.hashCode() ?: 0
    }

    /**
     * ui 层使用，视频为w-h比，图片为宽高比
     */
    fun uiRatio(): Float {
        // For images, weight 1200 and height 800 give 1.5, and a missing imageInfo gives 1/1 = 1.
        return if (isVideo()) {
            videoInfo?.videoRatio ?: 1f
        } else {
            (imageInfo?.weight ?: 1L).toFloat() / (imageInfo?.height ?: 1L)
        }
    }

    /**
     * ui 设置视频时长
     */
    fun uiVideoDuration(): String {
        return videoInfo?.videoData?.uiDuration() ?: ""
    }

    /**
     * ui 设置图片的uri
     */
    fun uiImgUrl(): String {
        return (if (isVideo()) {
            // The elvis return exits with an empty string as soon as the info or its field is
            // null.
            videoInfo?.cover ?: return ""
        } else {
            imageInfo?.url ?: return ""
        }) ?: ""
    }

    override fun toString(): String {
        return JsonUtils.toJson(this)
    }

}
