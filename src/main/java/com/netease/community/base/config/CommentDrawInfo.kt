/*
 * Comment prize draw limits: winner cap, prizes per draw, expiry days and a notice.
 */
package com.netease.community.base.config

import com.netease.newsreader.common.base.list.IListBean

/**
 * Defaults: 100 winners, 3 prizes, 7 days.
 */
class CommentDrawInfo : IListBean {

    /**
     * 抽奖最大中奖人数
     */
    var maxPrizeWinnerNum: Int? = 100

    /**
     * 单个抽奖最大奖品数量
     */
    var maxPrizeCount: Int? = 3

    /**
     * 过期时间，单位 天
     */
    var expireDuration: Int? = 7

    /**
     * 风控提示
     */
    val text: String? = "不可含“必中、100%中奖” 等诱导性表述，奖品价值不超过5万元"
}
