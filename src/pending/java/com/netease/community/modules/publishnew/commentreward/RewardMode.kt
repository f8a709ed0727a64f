/*
 * Maps a numeric reward type to one of the singleton reward modes and attaches that type's
 * gift-number limits to it. Because each mode is an object, every create call overwrites
 * mRewardType on the shared instance. create must run before MostLikedRewardMode.getRewardText,
 * which reads that lateinit field.
 */
package com.netease.community.modules.publishnew.commentreward

import com.netease.community.base.config.CommentRewardBean
import com.netease.community.base.config.RewardType
import config.ConfigHelper

sealed class RewardMode(val title: String, val subTitle: String) {

    /**
     * Set only by create, and reading it earlier throws. Types 3 and 4 share one instance, so the
     * last create call decides its limits.
     */
    lateinit var mRewardType: RewardType

    open fun getRewardText(personNum: Int): String {
        return subTitle
    }

    object PickCommentMode : RewardMode("我来挑选评论", "如何操作：长按评论-选择发放悬赏需在截止日期前挑选并全额悬赏，否则将自动发放")

    object EarliestCommentMode : RewardMode("最早发表的评论", "到达截止日期后，第二天自动发放")

    object MostLikedRewardMode: RewardMode("点赞最多的评论", "到达截止日期后，第二天自动发放\n根据点赞数由高到低，按平台设定的比例发放礼物") {
        override fun getRewardText(personNum: Int): String {
            // A null bound counts as 0, so a null maxGiftNum sends every positive count to the
            // subtitle.
            if (personNum < (mRewardType.minGiftNum?: 0) || personNum > (mRewardType.maxGiftNum?: 0 )) {
                return super.getRewardText(personNum)
            }
            val textList = mRewardType.textList
            if (textList != null && textList.isNotEmpty()) {
                // The list is indexed directly by person count, with entry 0 as the fallback. For
                // example, with 3 entries, personNum 2 picks entry 2 and personNum 5 picks entry
                // 0.
                return if (personNum < textList.size) textList[personNum] else textList[0]
            }
            return when (personNum) {
                1 -> "到达截止日期后，第二天自动发放\n点赞数最高者，获得全部悬赏礼物"
                2 -> "到达截止日期后，第二天自动发放\n点赞数由高到低，按约60%/40%的比例发放礼物"
                3 -> "到达截止日期后，第二天自动发放\n点赞数由高到低，按约50%/30%/20%的比例发放礼物"
                4 -> "到达截止日期后，第二天自动发放\n点赞数由高到低，按约40%/30%/20%/10%的比例发放礼物"
                5 -> "到达截止日期后，第二天自动发放\n点赞数由高到低，按约30%/25%/20%/15%/10%的比例发放礼物"
                else -> "到达截止日期后，第二天自动发放\n根据点赞数由高到低，按平台设定的比例发放礼物"
            }
        }
    }

    object RandomRewardMode: RewardMode("随机悬赏评论", "到达开奖时间，随机抽取中奖用户，获得随机礼物数")

    companion object {
        private val defaultRewardTypes: List<RewardType> = listOf(RewardType(type = 1, minGiftNum = 1, maxGiftNum = 10000, defaultGiftNum = 1, defaultMaxGiftNum = 5),
            RewardType(type = 2, minGiftNum = 1, maxGiftNum = 10000, defaultGiftNum = 1, defaultMaxGiftNum = 5),
            RewardType(type = 3, minGiftNum = 3, maxGiftNum = 50000, defaultGiftNum = 3, defaultMaxGiftNum = 100),
            RewardType(type = 4, minGiftNum = 1, maxGiftNum = 50000, defaultGiftNum = 1, defaultMaxGiftNum = 100))

        // Uses the configured reward type, falling back to the built-in defaults
        fun create(type: Int): RewardMode {
            val data = ConfigHelper.getInstance().getGlobalConfig()?.commentRewardGift?: CommentRewardBean()
            // A configured entry wins, then the built-in default for that type, then the type 1
            // default. For example, unknown type 7 gets min 1 and max 10000.
            val d = data.numList?.find { it.type == type }?: defaultRewardTypes.find { it.type == type }?: defaultRewardTypes.first()
            // Any type other than 2, 3 or 4, including unknown ones, becomes PickCommentMode.
            val t: RewardMode = when (type) {
                2 -> MostLikedRewardMode
                3, 4 -> EarliestCommentMode
                else -> PickCommentMode
            }
            t.mRewardType = d
            return t
        }
    }
}
