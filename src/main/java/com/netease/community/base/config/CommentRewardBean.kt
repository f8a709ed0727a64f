/*
 * Extends Gift with comment reward settings: per-type reward ranges, required diamond balance,
 * gift count bounds, expiry days and a benefit hint.
 */
package com.netease.community.base.config

import com.netease.newsreader.chat.gift.data.Gift

/**
 * Gift count defaults to the range 1 to 999.
 */
class CommentRewardBean : Gift() {

    /**
     * 礼物类型对应回复所得奖励
     */
    var numList: List<RewardType>? = null

    /**
     * 所需余额（钻石余额）
     */
    var moneyAmount: Long? = 0

    /**
     * 最小赠送数量
     */
    var minGiftNum: Int? = 1

    /**
     * 最大赠送数量
     */
    var maxGiftNum: Int? = 999

    /**
     * 过期时间，单位 天
     */
    var expireDuration: Int? = 7

    /**
     * 权益口令，如（打赏此礼物，即可获得5个回帖机会）
     */
    var benefitTips: String? = null

}
