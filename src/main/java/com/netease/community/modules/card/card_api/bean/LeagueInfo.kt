package com.netease.community.modules.card.card_api.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * 联盟信息
 */
data class LeagueInfo(
    val id: String?,
    val type: Int?,
    val head: String?,
    val name: String?,
    val text: String?,
    var skipUrl: String?, //跳转链接
    val memberCount: Long?,
    val collegeName: String?
): IListBean
