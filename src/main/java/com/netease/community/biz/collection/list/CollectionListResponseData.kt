/*
 * Holds one page of collection items deserialized from a response, with a paging cursor and a flag
 * for whether more pages exist.
 */
package com.netease.community.biz.collection.list

import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * Every property is nullable, so readers must handle null as well as the empty defaults.
 */
data class CollectionListResponseData(
    var items: List<CollectionInfoBean>? = emptyList(),
    var cursor: String? = "",
    var hasMore: Boolean? = false
) :IGsonBean
