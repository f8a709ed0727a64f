/*
 * Holds one page of ranking items, the cursor for the next page and a flag saying whether more
 * pages exist.
 */
package com.netease.community.modules.scoreobj.relate

import com.netease.community.modules.card.card_api.bean.RankingInfo
import com.netease.newsreader.common.base.list.IListBean

class ScoreObjCollectionData(
    var items: List<RankingInfo>? = null,
    var cursor: String? = null,
    var hasMore: Boolean? = false
) :IListBean
