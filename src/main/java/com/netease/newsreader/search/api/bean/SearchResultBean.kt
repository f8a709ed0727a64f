/*
 * Top-level result bean grouping boxes, topic, tabs, doc list and hot words; every field starts
 * null.
 */
package com.netease.newsreader.search.api.bean

import com.netease.newsreader.common.base.list.IListBean

class SearchResultBean : IListBean {
    var boxes: List<SearchResultBoxBean>? = null
    var topic: UserList? = null
    var tabList: List<SearchTabs>? = null
    var doc: ZongHeList? = null
    /**
     * Typed as MutableList, unlike the other lists here, so its contents can be changed in place.
     */
    var hotwords: MutableList<HotWord>? = null
}
