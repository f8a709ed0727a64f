/*
 * List item that holds a search tab's label and name strings.
 */
package com.netease.newsreader.search.api.bean

import com.netease.newsreader.common.base.list.IListBean

class SearchTabs : IListBean {
    var label: String? = null
    var name: String? = null
}
