/*
 * Feed response bean that also carries the next-page cursor, query id, result boxes and hot words,
 * all filled in by the search use case's parser.
 */
package com.netease.newsreader.search

import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.search.api.bean.HotWord
import com.netease.newsreader.search.api.bean.SearchResultBoxBean

class SearchResponseBean(items: List<NewsItemBean?>?) : FeedLoadNetUseCase.ResponseBean(items) {
    var nextCursorMark: String? = null
    var qId: String? = null
    var boxes: List<SearchResultBoxBean>? = null
    var hotwords: List<HotWord>? = null
}
