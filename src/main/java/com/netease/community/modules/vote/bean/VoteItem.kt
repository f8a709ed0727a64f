package com.netease.community.modules.vote.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.common.base.list.IListBean

/**
 * 投票项
 */
data class VoteItem(
    @SerializedName("itemId")
    val itemId: String? = null,
    @SerializedName("itemName")
    var itemName: String? = null,
    @SerializedName("itemType")
    val itemType: String? = null,
    @SerializedName("itemCount")
    val itemCount: Int? = null,
    @SerializedName("itemIndex")
    val itemIndex: Int? = null
) : IListBean
