/*
 * Wraps a nullable list of HiveInfo items, distinct from empty.
 */
package com.netease.community.biz.hive.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class JoinedListData(val items:List<HiveInfo>?):IGsonBean
