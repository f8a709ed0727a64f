package com.netease.community.biz.square.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * 榜单Tab信息
 */
data class RankTabInfo(
    val tabType: String?, // TAB类型
    val tabName: String? = "", // tab名称
    var totalCount: Long? = null, // tab总数
):IGsonBean
