package com.netease.community.biz.home

import com.netease.community.biz.hive.bean.HiveInfo

/**
 * 主页各级底导航状态
 */
data class MultiLevelTabInfo(
    //一级底导航 tag
    val mainTabTag: String? = null,
    //二级tab类(与 [mainTabTag] 绑定)
    val mainHomeTabType: TabType?=null,
    //圈子tab分类(仅 [TabType.HIVE] 有效)
    val hiveInfo:HiveInfo?=null
)
