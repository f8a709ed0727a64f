/*
 * Wraps the rank-score search payload in the shared base response envelope.
 */
package com.netease.community.biz.square.ranksearch

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class RankScoreSearchResponseBean : NGBaseDataBean<RankScoreSearchDataBean>() {
}
