package com.netease.community.biz.square.rankcollection.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * 跳转到评测集合页的入口信息
 */
data class EvaLibEntryInfo(
    val evaLibId: String?,
    val title: String?,
    val icon: String?,
    val darkIcon: String?
) : IGsonBean
