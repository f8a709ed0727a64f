/*
 * Keeps the last search keyword and its results in one process-wide object. The setter stores a
 * null list as an empty list and a null keyword as an empty string.
 */
package com.netease.newsreader.chat.session.group.select

import com.netease.newsreader.common.base.list.IListBean

/**
 * 缓存最近一次的搜索结果及关键字
 */
object ShareSearchCache {
    var keyword: String = ""
        private set

    var items: List<IListBean> = emptyList()
        private set

    fun setSearchState(items: List<IListBean>?, keyword: String?) {
        this.items = items ?: emptyList()
        this.keyword = keyword ?: ""
    }
}
