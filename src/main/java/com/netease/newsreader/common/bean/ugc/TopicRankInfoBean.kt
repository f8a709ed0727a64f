/*
 * Holds one ranking's id and name as nullable strings, filled by Gson from the JSON keys named in
 * the annotations.
 */
package com.netease.newsreader.common.bean.ugc

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 话题榜单信息
 */
class TopicRankInfoBean : IPatchBean, IGsonBean{
    @SerializedName("rankingId")
    var rankingId: String? = null
    @SerializedName("rankingName")
    var rankingName: String? = null
}
