/*
 * One entry of a star breakdown: a star level and how many scores fall at that level, read by
 * Gson.
 */
package com.netease.newsreader.common.bean.ugc

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 话题五星信息
 */
class TopicStarBean : IPatchBean, IGsonBean {
        /**
         * Stays -1 when the JSON supplies no level.
         */
        @SerializedName("level")
        var level: Int = -1 //评分星级
        @SerializedName("count")
        var count: Long = 0
}
