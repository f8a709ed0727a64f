/*
 * Keeps one process-wide selection of users or groups, replaced whole by each set call.
 */
package com.netease.newsreader.chat.session.group.select

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.common.base.list.IListBean

/**
 * Holds the currently selected users/groups.
 */
@StabilityInferred(parameters = 0)
object SelectedUsersHolder {
    private var selected: List<IListBean> = emptyList()

    fun getSelectedList(): List<IListBean> = selected

    fun setSelectedList(list: List<IListBean>?) {
        // Null clears the selection to an empty list, so readers never get null.
        selected = list ?: emptyList()
    }
}
