/*
 * Video bean with music details (id, a name read from JSON key musicName, a label and favourite
 * state) and helpers for display.
 */
package com.netease.newsreader.common.biz.video

import com.google.gson.annotations.SerializedName
import comment.helper.CommentHelper

class MusicVideoBean : BaseVideoBean() {
    var musicId: String? = null
    @SerializedName("musicName")
    var name: String? = null
    var label: String? = null
        private set
    var favStatus: Int? = null //1, 已收藏
    var favEnable: Boolean? = null

    fun isFaved(): Boolean {
        // A null favStatus, or any value other than 1, counts as not favourited.
        return favStatus != null && favStatus == 1
    }

    fun isSilent(): Boolean {
        return musicId == "silentMusic"
    }

    fun uiLableDuration(): String {
        // Example: the formatted duration plus label "Pop" gives "<duration> | Pop"; a null or
        // empty label adds nothing.
        return CommentHelper.formatDuration(duration) + if (!label.isNullOrEmpty()) " | $label" else ""
    }
}
