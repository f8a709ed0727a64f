/*
 * Carries one page of rank-score results plus the cursor for the next page.
 */
package com.netease.community.biz.square.ranksearch

import com.netease.newsreader.common.base.list.IListBean

class RankScoreSearchDataBean : IListBean {
    var items: MutableList<RankScoreItemBean>? = null
    var cursor: String? = null

}
