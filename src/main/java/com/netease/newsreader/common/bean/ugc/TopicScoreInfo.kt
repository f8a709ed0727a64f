/*
 * Aggregates a topic's scoring for Gson: counts, a numeric score with its text, a per-level star
 * breakdown, and the current user's own score as a nested score bean.
 */
package com.netease.newsreader.common.bean.ugc

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 评分和五星信息
 */
class TopicScoreInfo : IPatchBean, IGsonBean{
    @SerializedName("scoreCount")
    var scoreCount: Long = 0
    @SerializedName("scoreValue")
    var scoreValue: Float = 0f
    @SerializedName("scoreText")
    var scoreText: String? = null
    @SerializedName("scorePersonNum")
    var scorePersonNum: Long = 0
    @SerializedName("starList")
    var starList: List<TopicStarBean>? = null
    @SerializedName("myScoreInfo")
    var myScoreInfo: TopicScoreBean? = null

    companion object{
        /**
         * Number of star rows shown; starList itself is not limited to this length by anything
         * here.
         */
        const val STAR_ROW_COUNT = 6 //显示星星的数量
    }
}
