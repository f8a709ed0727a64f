/*
 * Response holder that carries a single nullable ranking info, parsed through Gson.
 */
package com.netease.community.biz.square.rankdetail.bean

import com.netease.community.biz.square.bean.RankInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

class RankDetailRespose(
    var rankingInfo : RankInfo?
):IGsonBean
