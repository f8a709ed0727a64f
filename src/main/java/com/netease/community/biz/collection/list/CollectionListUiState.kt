/*
 * Defines the closed set of states the collection list screen can be in: loading, error, empty, or
 * a normal list. The normal state carries the items, the sort flag, the footer state and whether a
 * sort is being saved. The error and empty states each hold a fixed configuration for the
 * empty/error view.
 */
package com.netease.community.biz.collection.list

import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import app.res.ColorRes2
import app.res.DrawableIds

sealed class CollectionListUiState {

    object LoadingState : CollectionListUiState()

    /**
     * Being an object, its viewConfig is built once, on first access, and shared by every use. It
     * shows a load-failure message with a retry button.
     */
    object ErrorState : CollectionListUiState() {
        val viewConfig: EmptyAndErrorBean = EmptyAndErrorBean().apply {
            type = EmptyAndErrorBean.typeError
            text = "加载失败请重试"
            textColor = ColorRes2.bee_Black99
            buttonText = "重试"
            imageIcon = DrawableIds.news_base_error_img
        }
    }

    /**
     * It shows a no-content message, and its button offers to create a collection instead of
     * retrying.
     */
    object EmptyState : CollectionListUiState() {
        val viewConfig: EmptyAndErrorBean = EmptyAndErrorBean().apply {
            type = EmptyAndErrorBean.typeEmpty
            text = "暂无内容"
            textColor = ColorRes2.bee_Black99
            buttonText = "创建合集"
            imageIcon = DrawableIds.news_base_empty_img
        }
    }

    /**
     * With no arguments it gives an empty list, sort mode off, a GONE footer and no save in
     * progress.
     */
    data class NormalState(
        val listData: List<CollectionListItem> = emptyList(),
        val isSortMode: Boolean = false,
        val loadMoreState: FooterState = FooterState.GONE,
        val isSavingSort: Boolean = false
    ) : CollectionListUiState()
}
