/*
 * Gson-parsed voice message data that picks a playback URL and decides which transcript layouts
 * show, from transcript and voiceStatusInfo.
 */
package com.netease.community.biz.reader.detail.beans

import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.support.IdInterface.IGsonBean

data class VoiceInfo(
    var opusUrl: String? = "", //优先取该字段，没有才取该voiceUrl
    var voiceUrl: String? = "",
    // 音频时长
    var voiceDuration: Float = 0f,
    // 不为空显示左侧展开按钮
    var transcript: String? = "",
    // 音频转文字的状态
    var voiceStatusInfo: VoiceStatusInfo? = null,
) : IGsonBean {

    /**
     * Properties declared in the body are left out of the data class equals, hashCode, copy and
     * toString.
     */
    var voiceLocalPath: List<String>? = null
    var contentType:String? = "" //日报类型
    var contentId:String? = "" // 日报id
    var contentRid:String? = "" // 日报rid

    fun getAudioUrl(): String? {
        // A null opusUrl, or one emptyToNull maps to null, falls back to voiceUrl.
        return opusUrl?.let { it.emptyToNull() } ?: voiceUrl
    }
    /**
     * 打字机效果显示
     */
    fun uiMarginViewShow(): Boolean {
        // Needs a transcript plus a non-empty status or, failing that, a non-empty icon.
        if (!transcript.isNullOrEmpty()) {
            // 主状态显示
            if (voiceStatusInfo?.status?.isNotEmpty() == true) {
                return true
            }
            // 次状态显示
            return !voiceStatusInfo?.icon.isNullOrEmpty()
        }
        // 不满足条件显示空layout
        return false
    }

    /**
     * 右侧图片+左侧展开按钮 布局是否显示
     */
    fun uiShowTransLayout(): Boolean {
        // Without a transcript only a non-empty status shows it; with one it always shows.
        if (transcript.isNullOrEmpty()) {
            // 主状态显示
            return voiceStatusInfo?.status?.isNotEmpty() == true
        }
        return true
    }
}
