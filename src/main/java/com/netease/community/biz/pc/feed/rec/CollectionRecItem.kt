/*
 * Models three tile kinds: an existing collection, a "create" tile and a private-note counter.
 */
package com.netease.community.biz.pc.feed.rec

import com.netease.community.biz.collection.CollectionInfoBean

sealed class CollectionRecItem {
    class CollectionItem(val data: CollectionInfoBean): CollectionRecItem()
    object AddCollectionItem: CollectionRecItem()
    class PrivateNoteCountItem(val count: Long): CollectionRecItem()
}
