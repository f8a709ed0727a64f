package com.netease.community.modules.vote.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.common.base.list.IListBean

/**
 * 投票模块-用户投票状态 Bean
 */
data class UserVoteStatus(
    /** 已投票项ID列表 */
    @SerializedName("votedItemIds")
    val votedItemIds: List<String>? = null,

    /** 投票时间 */
    @SerializedName("voteTime")
    val voteTime: String? = null
) : IListBean
