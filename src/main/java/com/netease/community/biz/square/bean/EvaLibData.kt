package com.netease.community.biz.square.bean

import com.netease.community.modules.card.card_api.bean.EncyInfo
import com.netease.community.modules.scoreobj.bean.GroupInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

//评库信息
data class EvaLibData(
    val encyInfo: EncyInfo?,
    val evaLibId: String?,
    val groupInfo: GroupInfo?,
    val head: String?,
    val labelInfo: LabelInfo?,
    val name: String?,
    val rankingList: List<RankInfo>?,
    val rankingCount: Int?
) : IGsonBean
