package com.netease.community.modules.vote.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.common.base.list.IListBean

/**
 * 投票模块-投票信息 Bean
 */
data class VoteInfo(
    /** 投票ID */
    @SerializedName("voteId")
    val voteId: String? = null,

    /** 投票标题 */
    @SerializedName("voteName")
    var voteName: String? = null,

    /** 投票类型 */
    @SerializedName("voteType")
    val voteType: String? = null,

    /** 投票数 */
    @SerializedName("voteCount")
    val voteCount: Int? = null,

    /** 选项列表 */
    @SerializedName("voteItems")
    val voteItems: List<VoteItem>? = null,

    /** 用户投票状态 */
    @SerializedName("userVoteStatus")
    val userVoteStatus: UserVoteStatus? = null
) : IListBean
