package com.netease.community.biz.pc.feed.rec

import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/** 个人中心推荐流数据 */
data class UserRecListData(
    val cursor: String? = "",
    val preCursor: String? = "",
    val dataList: List<NewsItemBean>? = emptyList(),
    val pinnedRecommendIdList: List<String>? = emptyList(), //置顶
    val selectedCount: Int? = 0,    //精选数
    val totalPraiseCount: Int? = 0, //总赞同数
) : IGsonBean, IPatchBean
