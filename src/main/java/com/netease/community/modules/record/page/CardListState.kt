package com.netease.community.modules.record.page

import com.netease.newsreader.chat.base.list.FooterState

/**
 * 页面状态
 * 使用 sealed class 确保状态的类型安全
 */
sealed class CardListState {

    /**
     * 正常状态 - 显示卡片列表
     * @param cardList 卡片列表数据
     * @param loadMoreState 加载更多状态
     */
    data class NormalState(
        val cardList: List<RecordCardItem> = emptyList(),
        val loadMoreState: FooterState = FooterState.GONE
    ) : CardListState()

    /**
     * 加载中状态
     */
    object LoadingState : CardListState()

    /**
     * 加载更多中状态
     */
    object LoadingMoreState : CardListState()

    /**
     * 空状态
     */
    object EmptyState : CardListState()

    /**
     * 无更多数据状态
     */
    object NoMoreState : CardListState()

    /**
     * 错误状态
     */
    data class Error(val message: String) : CardListState()

    /**
     * 刷新Refresh状态
     */
    object RefreshingState : CardListState()

    /**
     * 空闲状态 - 无页面加载中
     */
    object IdleState : CardListState()
}
