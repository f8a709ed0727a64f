/*
 * Nullable score value and score status pair, parsed through Gson.
 */
package com.netease.community.biz.square.rankdetail.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class MyScoreInfo(
    var scoreValue: Int?,
    var scoreStatus: Int?
):IGsonBean
