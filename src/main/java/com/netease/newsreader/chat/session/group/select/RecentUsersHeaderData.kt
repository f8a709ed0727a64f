package com.netease.newsreader.chat.session.group.select

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.common.base.list.IListBean

/**
 * Header data for the recent users list.
 */
@StabilityInferred(parameters = 0)
data class RecentUsersHeaderData(
    val list: List<IListBean>,
    val showSelectGroupEntrance: Boolean,
    val onGoSelectGroupChatClick: (() -> Unit)?,
)
