/*
 * Turns footer events into load-more calls: a click in RETRY switches the footer to LOADING and
 * starts a load, while a retry event starts one only if the footer already shows LOADING. Only one
 * load job runs at a time, and other states are set from outside through setFooterState.
 */
package com.netease.newsreader.chat.base.list

import app.recycler2.FooterEventListener
import com.netease.cm.core.log.NTLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ListFooterUseCase(
    private val loadMoreScope: CoroutineScope,
    val loadMore: suspend () -> Unit
) : FooterEventListener {

    private val tag = javaClass.simpleName

    private var loadJob: Job? = null

    val footer = FooterData()

    private fun checkToLoadMore() {
        // An active job blocks new launches, so repeated footer events don't stack requests.
        if (loadJob?.isActive == true) {
            NTLog.i(tag, "checkToLoadMore:isLoadingMore , return!!")
            return
        }
        // Runs on Main in the caller's scope; cancelLoad cancels only this latest job.
        loadJob = loadMoreScope.launch(Dispatchers.Main) {
            loadMore()
        }
    }

    private fun loadIfLoading() {
        if (footer.value == FooterState.LOADING) {
            checkToLoadMore()
        }
    }

    private fun retryLoad() {
        if (footer.value == FooterState.RETRY) {
            footer.value = FooterState.LOADING
            checkToLoadMore()
        }
    }

    override fun onFooterClick() {
        retryLoad()
    }

    override fun onFooterRetry() {
        loadIfLoading()
    }

    fun cancelLoad(cause: CancellationException?) {
        loadJob?.cancel(cause)
    }

    fun setFooterState(footerState: FooterState) {
        footer.value = footerState
    }

}
