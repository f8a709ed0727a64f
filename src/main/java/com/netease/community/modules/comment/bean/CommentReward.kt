/*
 * Holds a comment's reward data and derives money values from it. All amounts are in fen:
 * getTotalMoneyValue multiplies a gift count by the unit price taken from the global config. The
 * string properties divide that result by 100 and format it with two decimals. rewardAmountStr
 * prefers rewardAmount when it is set, while totalValue uses payValue instead of the configured
 * price.
 */
package com.netease.community.modules.comment.bean

import config.ConfigHelper

/**
 * 评论打赏信息
 */
open class CommentReward(giftCount: Int? = null,
                    giftCode: String? = null,
                    giftIcon: String? = null,
                    type: Int? = null,
                    endTime: Long? = null,
                    payValue: Long? = null,
                    rewardNum: Int? = null,
                    follow: Int? = 0) : ICommentReward {
    /**
     *  当前用户是否为发布者（打赏者）
     */
    var canModify: Boolean? = null

    /**
     * 总打赏数
     */
    var giftCount: Int ? = giftCount

    /**
     * 打赏礼物code
     */
    var giftCode: String? = giftCode

    /**
     * 礼物的icon地址
     */
    var giftIcon: String? = giftIcon

    /**
     * 剩余打赏
     */
    var remainingGiftCount: Int ? = 0
    /**
     * 打赏总金额（分）
     */
    var rewardAmount: Long? = null
    /**
     * 剩余打赏人数（被抢）
     */
    var remainingRewardNum: Int ? = 0

    /**
     * 1 手气最佳 2 打赏最佳
     */
    var status: Int? = null

    /**
     * 1 立即评论 2 跟帖打赏  4 视贴打赏
     */
    var type: Int? = type

    /**
     * 结束时间
     */
    var endTime: Long? = endTime

    /**
     * 当前礼物打赏金额 (分)
     */
    var payValue: Long? = payValue

    /**
     * 已经打赏人数
     */
    var rewardNum: Int? = rewardNum

    var follow: Int? = follow

    /**
     * Example: with rewardAmount null, giftCount 3 and a configured price of 100, the amount is
     * 300 fen, shown as "3.00". String.format uses the default locale for the decimal separator.
     */
    val rewardAmountStr: String
        get() = String.format("%.2f", (rewardAmount ?: getTotalMoneyValue()) / 100f)

    /**
     * Uses the count passed in instead of the giftCount field.
     */
    fun getRewardAmountStrByGifCount(giftCount: Long): String {
        return String.format("%.2f", (getTotalMoneyValue(giftCount)) / 100f)
    }

    val remainAmountString: String
        get() {
            // Only exactly 0 returns the fixed message; a null count goes on to the formatted
            // branch and yields 0.00.
            if (remainingGiftCount == 0) {
                return "奖金已发完"
            }
            // Example: remainingGiftCount 2 at a price of 50 gives 100 fen, shown as 1.00,
            // followed by remainingRewardNum.
            return String.format("剩余: ¥%.2f", (getTotalMoneyValue(remainingGiftCount?.toLong()) / 100f)) + "｜" + remainingRewardNum + "人"
        }

    /**
     * @return 单价 * count,返回单位 :分
     */
    fun getTotalMoneyValue(giftCount: Long? = this.giftCount?.toLong()): Long {
        // An explicit null argument counts as 0 instead of falling back to the default.
        val count = giftCount ?: 0L
        // When the config or the gift entry is missing, the price is 0, so every derived amount is
        // 0.
        val amount: Long = ConfigHelper.getInstance().getGlobalConfig()?.commentRewardGift?.moneyAmount ?: 0
        return amount.times(count)
    }

    /**
     * Example: payValue 200 and giftCount 3 give 600; a null on either side counts as 0.
     */
    val totalValue: Long
        get() = (payValue.let { it } ?: 0L) * (giftCount?.toLong() ?: 0L)
}
