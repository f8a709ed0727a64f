/*
 * Carries the collections row's items, owner id and over-drag flag.
 */
package com.netease.community.biz.pc.feed.rec

import com.netease.newsreader.common.base.list.IListBean

data class ProfileRecCollectionsData(
    val collections: List<CollectionRecItem>, val userId: String,
    val needShowAllEntranceWhenDragging: Boolean
) : IListBean
