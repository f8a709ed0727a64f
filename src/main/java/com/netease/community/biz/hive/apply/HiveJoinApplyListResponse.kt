/*
 * Holds one page of join applications parsed from the list response. A null list means the page
 * carried none.
 */
package com.netease.community.biz.hive.apply

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.common.base.list.IListBean

@StabilityInferred(parameters = 0)
data class HiveJoinApplyListResponse(
    val list: List<HiveJoinApplyBean>? = null
) : IListBean
