/*
 * Holds a game entry's data, read by Gson under the JSON key named in each annotation, with every
 * field nullable and mutable. Getters supply defaults when the image count or version is absent,
 * and status is checked against the companion constants.
 */
package com.netease.community.modules.card.card_api.bean

import com.google.gson.annotations.SerializedName
import com.netease.community.modules.publish.api.bean.CoverInfo
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class GameInfo(
    @SerializedName("gameId")
    var gameId: String? = null,
    @SerializedName("gameUrl")
    var gameUrl: String? = null,
    @SerializedName("coverInfo")
    var coverInfo: CoverInfo? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("skipUrl")
    var skipUrl: String? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("version")
    var version: Int? = null,
    @SerializedName("imgNum")
    var imgNum: Int? = null
) : IPatchBean, IGsonBean {

    /**
     * A missing imgNum counts as 1: null gives 1, while 3 stays 3.
     */
    val imgNumValue: Int
        get() = imgNum ?: 1

    val versionValue: Int
        get() = version ?: 0

    /**
     * True only for status 0; null, 1 or 2 all give false.
     */
    fun isGenerating() = status == STATUS_GENERATING

    companion object {
        /** 生成中 */
        const val STATUS_GENERATING = 0

        /** 生成成功 */
        const val STATUS_SUCCESS = 1

        /** 生成失败 */
        const val STATUS_FAILED = 2
    }
}
