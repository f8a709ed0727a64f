/*
 * Holds one page of a collection's note panel as a list bean: the note items and the collection's
 * info, both null until set.
 */
package com.netease.community.biz.collection.detail.bean

import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.common.base.list.IListBean

class CollectionNotePanelListBean : IListBean {

    var items: List<NewsItemBean>? = null

    var collectionInfo: CollectionInfoBean? = null
}
