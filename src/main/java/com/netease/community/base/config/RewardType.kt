/*
 * Reward rule for one gift display type: gift count range, reward count range and display texts.
 */
package com.netease.community.base.config

import com.netease.newsreader.common.base.list.IListBean

/**
 * Open so it can be subclassed; all numeric fields are required constructor arguments, and only
 * textList has a default.
 */
open class RewardType(

        /**
         * 打赏礼物对应的展现形式类型
         */
        var type: Int?,

        /**
         * 最小赠送数量
         */
        var minGiftNum: Int?,

        /**
         * 最大赠送数量
         */
        var maxGiftNum: Int?,

        /**
         * 最小奖励数量
         */
        var minRewardNum: Int?,

        /**
         * 最大奖励数量
         */
        var maxRewardNum: Int?,

        /**
         * 文案列表
         */
        var textList: List<String>? = null
        ) : IListBean
