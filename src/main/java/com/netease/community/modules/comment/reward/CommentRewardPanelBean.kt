/*
 * Holds one comment-reward panel's gift, count, amount, time and status fields. It formats amounts
 * stored in hundredths as two-decimal strings. When an amount is null, it falls back to giftCount
 * times the global config's per-gift moneyAmount.
 */
package com.netease.community.modules.comment.reward

import com.netease.newsreader.common.base.list.IListBean
import config.ConfigHelper

class CommentRewardPanelBean : IListBean {

    var giftCode : String? = null

    var giftIcon : String? = null

    var payValue : Long? = null

    var remainingGiftCount : Long? = null

    var giftCount : Long? = null

    var rewardNum : Long? = null

    var rewardAmount : Long? = null

    var remainingRewardAmount : Long? = null

    var remainingRewardNum : Long? = null

    var endTime : Long? = null

    var status : Int? = null

    var type : Int? = null

    /**
     * 是否关注了当前牛人
     */
    var follow: Int? = 0


    var canModify : Boolean? = null

    var prizeWinnerList : List<CommentRewardUserInfo>? = null

    fun getRemainRewardAmountStr(): String {
        val remainRewardAmount = remainingRewardAmount ?: getTotalMoneyValue()
        // For example, 1234 gives "12.34"; if the value is null with giftCount 3 and moneyAmount
        // 50, the fallback of 150 gives "1.50". The string is formatted in the default locale.
        return String.format("%.2f", remainRewardAmount / 100f)
    }

    fun getRewardAmountStr(): String {
        val rewardMoneyAmount = rewardAmount ?: getTotalMoneyValue()
        return String.format("%.2f", rewardMoneyAmount / 100f)
    }

    fun getTotalValue(): Long {
        // A null payValue or giftCount counts as 0; for example, 5 times 4 gives 20.
        return (payValue?:0) * (giftCount?:0)
    }

    fun getTotalMoneyValue(): Long {
        // A missing config, gift entry or moneyAmount makes the product 0.
        return (giftCount?:0) * (ConfigHelper.getInstance().getGlobalConfig()?.commentRewardGift?.moneyAmount?:0)
    }
}
