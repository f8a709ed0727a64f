/*
 * Gson-mapped payload that pairs a nullable list of hive items with activity info declared
 * non-null.
 */
package com.netease.community.modules.publishnew.bean

import com.netease.community.biz.hive.bean.ActInfo
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

data class JoinedListData(
    var items: List<HiveInfo>?,
    var actInfo: ActInfo,
) : IGsonBean
