/*
 * Routes each LoadType to a local read or a network call, keeping paging counters between calls so
 * every load-more request continues from the previous one. Init and Refresh reset the counters,
 * and a successful Refresh also replaces the local store's items. Network calls run loadNetFunc on
 * the IO dispatcher, and each result is logged before it is returned.
 */
package com.netease.newsreader.chat.base.list

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.base.bean.ListData
import data.result.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 1. load更多需要传参数 跟上次load相关，pageIndex、offset
 * 2. 下拉刷新load完成要更新本地缓存
 */
open class ListDataRepo<T : Any, EXTRA>(
    private val localDataSource: ItemStore<T>,
    val loadNetFunc: (params: LoadNetParams) -> Result2<ListData<T, EXTRA>>,
    private val currentListSize: () -> Int,
    private val lastItemCursor: () -> String,
) : ListLoader<T, EXTRA> {

    private var requestCount = 1

    private var pageIndex = 1

    private var offset = 0

    /** load更多的赋值index ()*/
    private var loadMoreIndex = offset

    private val tag = javaClass.simpleName

    override suspend fun load(loadType: LoadType): Result2<ListData<T, EXTRA>> {
        val result = when (loadType) {
            // Init only resets paging and reads the local store, so no network request is made.
            LoadType.Init -> loadLocal()
            LoadType.Refresh -> loadNetRefreshData()
            is LoadType.Prepend -> loadNetWithPull(isTriggeredByPull = loadType.prepend)
            LoadType.LoadMore -> loadNetLoadMore()
        }
        if (result is Result2.Success) {
            NTLog.i(
                tag,
                "loadData type: $loadType success!! result ListSize: ${result.data.items.count()} "
            )
        } else {
            NTLog.i(tag, "loadData type: $loadType fail!! result: $result")
        }
        return result
    }

    private suspend fun loadLocal(): Result2<ListData<T, EXTRA>> {
        requestCount = 1
        pageIndex = 1
        offset = 0
        loadMoreIndex = offset

        val storedData = localDataSource.getItems()

        return Result2.Success(ListData(storedData))
    }

    /**
     * A pull (prepend true) advances pageIndex, otherwise pageIndex returns to 1; in both cases
     * offset resets to 0 and cursor "0" is sent.
     */
    private suspend fun loadNetWithPull(isTriggeredByPull: Boolean): Result2<ListData<T, EXTRA>> {
        requestCount += 1
        if (isTriggeredByPull) {
            pageIndex += 1
        } else {
            pageIndex = 1
        }
        offset = 0
        return loadNetData(offset = offset, cursor = "0")
    }

    protected open suspend fun loadNetData(offset: Int, cursor: String?): Result2<ListData<T, EXTRA>> =
        withContext(Dispatchers.IO) {
            // LoadNetParams gets both the repo's offset counter and the offset argument; for
            // load-more they differ, e.g. the second load-more sends counter 2 alongside the
            // current list size.
            loadNetFunc(
                LoadNetParams(
                    pageIndex,
                    this@ListDataRepo.offset,
                    offset,
                    cursor ?: "0",
                )
            )
        }

    private suspend fun loadNetRefreshData(): Result2<ListData<T, EXTRA>> {
        requestCount = 1
        pageIndex = 1
        offset = 0
        loadMoreIndex = offset

        val result = loadNetData(offset = 0, cursor = "0")
        when (result) {
            is Result2.Success -> {
                // Only a successful refresh overwrites the cache; a failure keeps the previous
                // items.
                localDataSource.replaceItems(result.data.items)
            }

            else -> {}
        }
        return result
    }

    private suspend fun loadNetLoadMore(): Result2<ListData<T, EXTRA>> {
        // Pre-increment: after a reset loadMoreIndex is 0, so the first load-more sets offset to 1
        // and the next to 2.
        offset = ++loadMoreIndex
        pageIndex += 1
        return loadNetData(offset = currentListSize(), cursor = lastItemCursor())
    }
}
