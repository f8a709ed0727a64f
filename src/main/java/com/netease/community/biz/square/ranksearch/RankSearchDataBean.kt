/*
 * Holds the topic items returned by a rank search.
 */
package com.netease.community.biz.square.ranksearch

import com.netease.community.biz.square.bean.RankTopicInfo
import com.netease.newsreader.common.base.list.IListBean

class RankSearchDataBean : IListBean {
    var items: List<RankTopicInfo>? = null
}
