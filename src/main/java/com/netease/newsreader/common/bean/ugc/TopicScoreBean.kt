/*
 * Carries a single score as a number that defaults to zero, plus optional display text, both
 * mapped by Gson from JSON.
 */
package com.netease.newsreader.common.bean.ugc

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 评分信息
 */
class TopicScoreBean : IPatchBean, IGsonBean{
    @SerializedName("scoreValue")
    var scoreValue = 0f
    @SerializedName("scoreText")
    var scoreText: String? = null
}
