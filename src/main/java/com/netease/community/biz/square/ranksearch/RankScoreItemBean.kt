/*
 * Holds one row of rank-score search results: the scored object, its rank info, a skip type and
 * the refresh stamp the fragment writes onto it.
 */
package com.netease.community.biz.square.ranksearch

import com.netease.community.biz.square.bean.RankInfo
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.newsreader.common.base.list.IListBean

class RankScoreItemBean : IListBean {
    var scoreObjInfo: RankScoreObjectInfo? = null
    var scoreObjRankInfo: RankInfo? = null
    var skipType:String? = null
    var refreshId :String? =  null
}
