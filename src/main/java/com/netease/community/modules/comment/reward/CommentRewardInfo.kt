/*
 * A list bean carrying a reward count and its list of prize winners.
 */
package com.netease.community.modules.comment.reward

import com.netease.newsreader.common.base.list.IListBean

class CommentRewardInfo : IListBean {

    var rewardNum: Long? = 0L

    var prizeWinnerList : List<CommentRewardUserInfo>? = null

}
