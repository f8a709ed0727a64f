/*
 * Gson bean for the hive square: all hives, joined hives and activity config, each defaulting to
 * null.
 */
package com.netease.community.biz.hive.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class HiveSquareData(
    var hiveList: List<HiveInfo>? = null,
    var joinedHiveList: List<HiveInfo>? = null, // 已加入的蜂巢列表
    var activityConfig: ActivityConfig? = null,
) : IGsonBean
