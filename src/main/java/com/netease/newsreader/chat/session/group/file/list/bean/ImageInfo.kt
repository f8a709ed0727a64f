/*
 * Gson-mapped image metadata with an optional video URL and a required live photo ID.
 */
package com.netease.newsreader.chat.session.group.file.list.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean

data class ImageInfo(
    val height: Long?,
    @SerializedName(
        value = "weight",
        alternate = ["width"]
    )
    val weight: Long?,
    val url: String?,
    val videoUrl: String?,
    val livePhotoId: String
) : IGsonBean
