/*
 * Gson-mapped star score data with fields bound to JSON keys count and level; level defaults to -1
 * and count to 0.
 */
package com.netease.community.modules.scoreobj.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class ScoreStarBean : IPatchBean, IGsonBean {
    @SerializedName("count")
    var count: Long = 0

    @SerializedName("level")
    var level: Int = -1
}
