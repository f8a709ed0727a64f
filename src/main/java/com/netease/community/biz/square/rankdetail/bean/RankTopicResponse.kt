/*
 * One parsed page of rank topics: a nullable item list and a nullable more-pages flag.
 */
package com.netease.community.biz.square.rankdetail.bean

import com.netease.community.biz.square.bean.RankTopicInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

data class RankTopicResponse(val items: List<RankTopicInfo>?, val hasMore: Boolean?) : IGsonBean {}
