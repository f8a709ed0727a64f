/*
 * One page of mixed search results as news items, with a cursor mark and query id.
 */
package com.netease.newsreader.search.api.bean

import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.common.base.list.IListBean

class ZongHeList : IListBean {
    var nextCursorMark: String? = null
    var qId: String? = null
    var result: List<NewsItemBean>? = null
}
