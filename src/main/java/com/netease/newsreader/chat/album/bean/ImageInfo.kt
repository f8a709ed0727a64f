package com.netease.newsreader.chat.album.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * Image data for an album item; weight is read from either a "weight" or a "width" JSON key.
 */
data class ImageInfo(
    val height: Long?,
    // 同时兼容 width 字段
    @SerializedName(value = "weight", alternate = ["width"]) val weight: Long?,
    val url: String?,
    val videoUrl: String?,
    val livePhotoId: String,
) : IGsonBean
