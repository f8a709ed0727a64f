/*
 * Gson-mapped score data: a score value, count fields, display and negative text, style and status
 * codes, a star list, and a nested ScoreInfo of the same shape for myScoreInfo.
 */
package com.netease.community.modules.scoreobj.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class ScoreInfo : IPatchBean, IGsonBean {

    companion object {
        /**
         * 星星的行数
         */
        const val STAR_ROW_COUNT = 6
    }

    @SerializedName("scoreValue")
    var scoreValue: Float = 0f

    @SerializedName("scoreCount")
    var scoreCount: Long = 0

    @SerializedName("scorePersonNum")
    var scorePersonNum: Long = 0

    @SerializedName("joinPersonNum")
    var joinPersonNum: Long = 0

    @SerializedName("scoreText")
    var scoreText: String? = null

    /**
     * The type nests itself, so the nested instance carries every field again; it stays null when
     * the key is missing from the JSON.
     */
    @SerializedName("myScoreInfo")
    var myScoreInfo: ScoreInfo? = null

    @SerializedName("scoreStyle")
    var scoreStyle: Int = 0

    @SerializedName("starList")
    var starList: List<ScoreStarBean>? = null

    @SerializedName("scoreStatus")
    var scoreStatus: Int? = 0

    @SerializedName("negativeText")
    var negativeText: String? = ""
}
