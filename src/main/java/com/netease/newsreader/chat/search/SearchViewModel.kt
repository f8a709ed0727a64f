/*
 * Runs a keyword search list on top of CommonListVM. Each call chooses between a paged remote load
 * through SearchDataSource.loadPage and an in-memory filter of items the caller supplies. Every
 * search stores the keyword, clears the list and starts a coroutine that replaces any earlier one.
 * A result is applied only while its keyword is current and its start time is newer than
 * lastRefreshTime. cancelSuggest2 stops loading and blocks state updates until the next search
 * call.
 */
package com.netease.newsreader.chat.search

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.netease.newsreader.chat.base.bean.ListData
import com.netease.newsreader.chat.base.list.CommonListVM
import com.netease.newsreader.chat.base.list.EmptyLocalDataSource
import com.netease.newsreader.chat.base.list.ListDataRepo
import com.netease.newsreader.chat.base.list.ListState
import com.netease.newsreader.chat.base.list.LoadNetParams
import com.netease.newsreader.chat.base.list.LoadType
import com.netease.newsreader.chat.search.bean.ISearchData
import data.result.ListResponseData
import data.result.Result2
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

class SearchViewModel : CommonListVM<ISearchData, Unit>() {
    /**
     * A search start sets this to false and cancelSuggest2 sets it to true; each change also
     * clears the list.
     */
    val dismissLiveData = MutableLiveData<Boolean>()

    private var keyword: String = ""

    private var refreshJob: Job? = null

    /**
     * Items are keyed by encPassport, and every item without one shares the empty key.
     */
    override fun getKeyProvider(): ((value: ISearchData) -> String)? = {
        it.encPassport ?: ""
    }

    override fun getPageSize() = 20

    private fun setDismiss(dismiss: Boolean) {
        this@SearchViewModel.dismissLiveData.value = dismiss
        this@SearchViewModel.clearItems()
    }

    private var showFooter = true//显示加载更多

    private var isRemote = false//是否远程搜索，是，则返回的有加载更多，和本地数据区别处理
    /**
     * Only remote searches with showFooter on use super's success state. Local or footer-less
     * results get a plain ContentState with null as its second argument.
     */
    override fun createSuccessState(listData: List<ISearchData>): ListState.ContentState<ISearchData> {
        return if (isRemote && showFooter) {
            super.createSuccessState(listData)
        } else {
            ListState.ContentState(listData, null)
        }
    }

    private var searchDataSource: SearchDataSource? = null


    private var suggestEnabled = true

    /**
     * After cancelSuggest2, both failures and successes are ignored until a public search call
     * sets suggestEnabled again.
     */
    override fun setStateOnNetFail() {
        if (suggestEnabled) {
            super.setStateOnNetFail()
        }
    }

    override fun setStateOnNetSuccess(responseData: ListResponseData<ISearchData, Unit>) {
        if (suggestEnabled) {
            super.setStateOnNetSuccess(responseData)
        }
    }

    override fun createDataSource(): ListDataRepo<ISearchData, Unit> {
        // Local data is always empty and pages come from fetchListData. The cursor is the first
        // item's cursorStr, or an empty string when the list has no items.
        return ListDataRepo(EmptyLocalDataSource(), { fetchListData(it) },
            this::getItemCount, { getCursor().orEmpty() },

            )
    }

    /**
     * Without a data source, every remote load succeeds with an empty list.
     */
    private fun fetchListData(params: LoadNetParams): Result2<ListData<ISearchData, Unit>> {
        return searchDataSource?.loadPage(keyword, params)
            ?: Result2.Success(ListData(listOf()))
    }

    private fun getCursor(): String? {
        return this@SearchViewModel.getFirstItem()?.cursorStr
    }

    fun cancelSuggest2() {
        refreshJob?.cancel(CancellationException("loadingJob-cancelSuggest()"))
        footerUseCase.cancelLoad(CancellationException("footerUseCase-cancelSuggest()"))
        suggestEnabled = false
        // Setting lastRefreshTime to now makes any result from an earlier search fail the
        // freshness check.
        lastRefreshTime = System.currentTimeMillis()
        setDismiss(true)
    }

    private var lastRefreshTime = 0L//记录时间戳，避免线程切换过程中，产生脏数据
    fun search(keyword: String) {
        search(keyword, true, null)
    }

    fun search(keyword: String, remote: Boolean, targetUsers: List<ISearchData>?) {
        suggestEnabled = true
        search2(keyword, remote, targetUsers)
    }


    private fun search2(keyword: String, remote: Boolean, targetUsers: List<ISearchData>?) {
        isRemote = remote
        this.keyword = keyword
        setDismiss(false)
        if (remote) {
            refreshRemote(keyword, System.currentTimeMillis())
        } else {
            refreshLocal(keyword, System.currentTimeMillis(), targetUsers)
        }
    }

    private fun refreshRemote(keyword: String, timeStamp: Long) {
        // Only one search job is kept: starting a new search, remote or local, cancels the
        // previous one.
        refreshJob?.cancel(CancellationException("refreshDataRemote"))
        refreshJob = launchMain {
            loadData(
                LoadType.Init,
                onSuccess = {
                    if (TextUtils.equals(keyword, this@SearchViewModel.keyword) && timeStamp > lastRefreshTime) {
                        lastRefreshTime = timeStamp
                        setStateOnNetSuccess(it)
                    }
                },
                onError = {
                    if (TextUtils.equals(keyword, this@SearchViewModel.keyword) && timeStamp > lastRefreshTime) {
                        lastRefreshTime = timeStamp
                        setStateOnNetFail()
                    }
                }
            )
        }
    }

    private fun filterLocalUsers(targetUsers: List<ISearchData>?, keyword: String): List<ISearchData> {
        return searchDataSource?.filterLocal(keyword, targetUsers) ?: emptyList()
    }

    private fun refreshLocal(
        keyword: String,
        timeStamp: Long,
        targetUsers: List<ISearchData>?
    ) {
        refreshJob?.cancel(CancellationException("refreshDataLocal"))
        refreshJob = launchMain {
            // Local filtering runs inside the launched coroutine after the list is marked as
            // loading, and it passes the same keyword and time checks as remote results.
            startLoading()
            val list = filterLocalUsers(targetUsers, keyword)
            if (TextUtils.equals(
                    keyword,
                    this@SearchViewModel.keyword
                ) && timeStamp > lastRefreshTime
            ) {
                setStateOnNetSuccess(ListResponseData(list, listOf(), null))
                lastRefreshTime = timeStamp
            }
        }

    }


    fun setShowFooter(isShow: Boolean){
        showFooter=isShow
    }

    fun setSearchDataSource(dataSource: SearchDataSource?) {
        searchDataSource = dataSource
    }
}
