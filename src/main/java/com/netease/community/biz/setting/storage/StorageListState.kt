package com.netease.community.biz.setting.storage

/**
 * 存储列表 UI 状态
 * (Storage list UI state)
 */
sealed class StorageListState {
    /** 加载中，携带占位 items */
    data class Loading(
        val placeholderItems: List<StorageItemBean>
    ) : StorageListState()
    /**
     * Loaded result; its items take the place of the Loading placeholder items.
     */
    data class Success(
        val items: List<StorageItemBean>
    ) : StorageListState()
}
