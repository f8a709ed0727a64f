/*
 * Keeps a paged list in a view model. loadData asks the lazily created ListLoader for a page,
 * merges that page into items by key, and hands the result to success or failure callbacks. Those
 * callbacks set listState (loading, empty, error or content) and the footer state. footerUseCase
 * receives loadMore so it can fetch the next page.
 */
package com.netease.newsreader.chat.base.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.netease.newsreader.chat.util.firstOrNull
import com.netease.newsreader.common.base.list.IListBean

import data.result.ListResponseData
import data.result.Result2

import java.util.concurrent.CancellationException

import viewmodel.BaseViewModel

/**
 * 使用了ListMerger维护列表，使用ListState维护列表+脚布局等多状态
 *
 * 分页状态直接使用的传统的[setStateOnNetFail]和[setStateOnNetSuccess]
 */
abstract class CommonListVM<T : IListBean, EXTRA> : BaseViewModel() {
    /**
     * Posted true when a load leaves items in the list, and false otherwise.
     */
    private val hasData = MutableLiveData<Boolean>()

    private val isLoading = MutableLiveData<Boolean>()

    /**
     * Starts in LoadingState, so the screen shows loading before the first load finishes.
     */
    private val mutableListState = MutableLiveData<ListState<T>>(ListState.LoadingState)
    val listState: LiveData<ListState<T>> = mutableListState
    private val hasContent = listState.map { it is ListState.ContentState }

    // 下拉加载更多数据用
    val footerUseCase = ListFooterUseCase(viewModelScope, ::loadMore)

    /**
     * loadData merges into this list and updateList replaces its contents. The content state is
     * built on this same instance.
     */
    internal val items = mutableListOf<T>()

    private val isListEmpty: () -> Boolean = {
        items.isEmpty()
    }

    /**
     * 请通过 [getDataSource] 来获取
     */
    private val dataSourceLazy = lazy {
        createDataSource()
    }

    internal fun getDataSource(): ListLoader<T, EXTRA> {
        return dataSourceLazy.value
    }

    /**
     * 创建列表数据源，由 [loadData] 使用
     */
    abstract fun createDataSource(): ListLoader<T, EXTRA>

    /**
     * 返回列表的唯一key
     */
    abstract fun getKeyProvider(): ((value: T) -> String)?

    protected fun updateList(listData: List<T>) {
        // Copying is skipped when listData equals items. If listData were items itself, clear()
        // would empty both lists before addAll ran.
        if (listData != items) {
            items.apply {
                clear()
                addAll(listData)
            }
        }
        mutableListState.value = if (items.isEmpty()) {
            ListState.EmptyState
        } else {
            createSuccessState(items)
        }
    }

    fun startLoading() {
        // Only an empty list switches to full-screen loading. When items are already shown, only
        // the footer shows loading.
        if (isListEmpty()) {
            mutableListState.value = ListState.LoadingState
        }
        footerUseCase.setFooterState(FooterState.LOADING)
    }

    open fun setStateOnNetFail() {
        if (isListEmpty()) {
            mutableListState.value = ListState.ErrorState
            hasData.postValue(false)
        } else {
            hasData.postValue(true)
        }
        footerUseCase.setFooterState(FooterState.RETRY)
    }

    open fun setStateOnNetSuccess(responseData: ListResponseData<T, EXTRA>) {
        // Integer halving applies here. With the default size of 20, a page of 10 or fewer new
        // items sets NO_MORE, while 11 items leave the footer as it is.
        if (responseData.newList.size <= getPageSize() / 2) {
            footerUseCase.setFooterState(FooterState.NO_MORE)
        }
        updateList(responseData.resultList)
        hasData.postValue(responseData.resultList.isNotEmpty())
    }

    open fun clearItems() {
        items.clear()
    }

    protected fun getItemCount() = items.size

    fun getFirstItem() = items.firstOrNull()

    open suspend fun loadData(
        loadType: LoadType,
        onSuccess: (ListResponseData<T, EXTRA>) -> Unit,
        onError: () -> Unit
    ) {
        startLoading()
        val result = getDataSource().load(loadType)
        // A reset load cancels the footer's pending load after it returns, whether or not it
        // succeeded.
        if (loadType.isReset) {
            footerUseCase.cancelLoad(CancellationException("Already refresh data"))
        }
        when (result) {
            is Result2.Success -> {
                // The merged result replaces items in place, so any holder of items sees the
                // change.
                val list = ListMerger.merge(loadType, items, result.data.items, getKeyProvider())
                items.clear()
                items.addAll(list)
                // The callback gets the merged items, the raw page and the page's extra data.
                onSuccess(ListResponseData(items, result.data.items, result.data.extra))
            }
            else -> {
                onError()
            }
        }
    }

    protected open suspend fun loadMore() {
        loadData(LoadType.LoadMore, this::setStateOnNetSuccess, this::setStateOnNetFail)
    }

    open fun getPageSize() = 20

    open fun createSuccessState(listData: List<T>): ListState.ContentState<T> {
        // The content state shares items and the footer LiveData.
        return ListState.ContentState(listData, footerUseCase.footer)
    }
}
