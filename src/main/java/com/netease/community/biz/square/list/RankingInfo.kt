/*
 * Pairs a nullable title with a nullable list of RankInfo entries, both mutable.
 */
package com.netease.community.biz.square.list

import com.netease.community.biz.square.bean.RankInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

data class RankingInfo(
    var title: String?,
    var rankingList: List<RankInfo>?
) : IGsonBean
