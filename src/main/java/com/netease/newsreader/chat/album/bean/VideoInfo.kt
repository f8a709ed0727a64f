/*
 * Gson bean for a video's cover, length and ratio, with a mutable videoData read from the
 * video_data key.
 */
package com.netease.newsreader.chat.album.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean

data class VideoInfo(
    val cover: String?,
    val length: Long?,
    val videoRatio: Float?,
    @SerializedName("video_data")
    var videoData: VideoData?
) : IGsonBean
