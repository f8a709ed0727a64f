/*
 * Models what a list screen shows: loading, empty, error, or content with an optional footer.
 */
package com.netease.newsreader.chat.base.list

import com.netease.newsreader.common.base.list.IListBean

sealed class ListState<out T> {
    object LoadingState : ListState<Nothing>()
    object EmptyState: ListState<Nothing>()
    object ErrorState : ListState<Nothing>()
    class ContentState<T>(
        val data: List<T>,
        val footerData: FooterData?
    ) : ListState<T>() {
        fun getItemsWithFooter(): List<IListBean> {
            // Items that don't implement IListBean are dropped, and the footer, if there is one,
            // is appended last.
            return data.filterIsInstance<IListBean>().toMutableList()
                .apply { footerData?.run { add(this) } }
        }
    }
}
