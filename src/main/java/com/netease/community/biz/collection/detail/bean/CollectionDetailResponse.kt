/*
 * Carries a collection detail reply as a Gson bean: the collection's info, its content tabs and a
 * validRecNum count, all mutable.
 */
package com.netease.community.biz.collection.detail.bean

import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.hive.bean.TabInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

data class CollectionDetailResponse(
    var collectionInfo: CollectionInfoBean?,
    var contentTab: MutableList<TabInfo>?,
    var validRecNum: Int = 0,
) : IGsonBean
