/*
 * Page of ranked score objects with a separate top object, a has-more flag, end-of-list tip and
 * position (default -1), and modal text.
 */
package com.netease.community.biz.square.rankdetail.bean

import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

data class RankScoreObjectResponse(
    var items: List<RankScoreObjectInfo>?,
    var topScoreObj: RankScoreObjectInfo?,
    val hasMore: Boolean?,
    val noMoreTip: String?,
    var noMorePos: Int? = -1,
    val modalContent: String?,
):IGsonBean
