package com.netease.community.modules.card.card_api.bean

import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.newsreader.common.base.list.IListBean

/**
 * 排行榜信息
 */
class RankingInfo(
    var rankingId: String? = "",
    var rankingName: String? = "",
    var rankingType: Int? = 1,
    var icon: String? = "",
    var joinPersonNum: Long? = 0,
    var scoreObjList: List<RankScoreObjectInfo>? = null,
    var scoreObjInfo: ScoreObjInfoBean? = null,
    var scoreObjCount: Long? = 0,
    var hasHighLow: Boolean? = true
): IListBean
