/*
 * Gson-mapped payload holding a nullable list of hive items and a separate, nullable list of
 * joined hives.
 */
package com.netease.community.modules.publishnew.bean

import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

data class HiveListData(
    var items: List<HiveInfo>?,
    var joinedHiveList: List<HiveInfo>?
):IGsonBean
