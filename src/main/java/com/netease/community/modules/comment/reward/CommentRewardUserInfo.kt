/*
 * Extends SimpleUserInfo with the gift icon, gift count, time and amount of one reward for a list
 * row.
 */
package com.netease.community.modules.comment.reward

import com.netease.newsreader.common.bean.SimpleUserInfo

class CommentRewardUserInfo : SimpleUserInfo() {

    var giftIcon: String? = null

    var giftCount: Long? = null

    var rewardTime: Long? = null

    var rewardAmount: Long? = null
}
