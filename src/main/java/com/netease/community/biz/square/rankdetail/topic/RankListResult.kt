/*
 * Carries one page result, its refresh flag and load state.
 */
package com.netease.community.biz.square.rankdetail.topic

import com.netease.community.biz.square.bean.DataState

class RankListResult<T>(
    val data: T?,
    val isRefresh: Boolean,
    val state: DataState?,
)
