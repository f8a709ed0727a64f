/*
 * Gson bean for a video's duration, aspect ratio and play info, with a helper that formats the
 * duration for display.
 */
package com.netease.newsreader.chat.album.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean
import java.time.Duration

/**
 * Description: 视频数据
 */
data class VideoData(
        val duration: Long?,
        val ratio: Float?,
        @SerializedName("play_info")
        val playInfo: PlayInfo?
) : IGsonBean {

    // 秒数格式化为 mm:ss
    fun uiDuration(): String {
        return duration?.let {
            val duration = Duration.ofSeconds(it)
            // Minutes are not capped at 59, so 3725 seconds gives 62:05; a null duration yields an
            // empty string.
            String.format("%02d:%02d", duration.toMinutes(), duration.seconds % 60)
        } ?: ""
    }
}
