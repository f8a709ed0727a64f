/*
 * Holds a page of RankInfo items, a more-pages flag and an evaluation-library entry; each may be
 * null.
 */
package com.netease.community.biz.square.rankcollection.bean

import com.netease.community.biz.square.bean.RankInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

data class RankListResposeBean(
    val items: List<RankInfo>?,
    val hasMore: Boolean?,
    val evaLibInfo: EvaLibEntryInfo?
) : IGsonBean
