/*
 * Gson-mapped video metadata: URL, cover, length and dimensions.
 */
package com.netease.newsreader.chat.session.group.file.list.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean

data class VideoInfo(
    val url: String?,
    val cover: String?,
    val length: Float?,
    val height: Long?,
    @SerializedName(
        value = "weight",
        alternate = ["width"]
    )
    val weight: Long?
) : IGsonBean
