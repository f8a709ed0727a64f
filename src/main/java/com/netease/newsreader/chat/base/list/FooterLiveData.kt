/*
 * Derives three LiveData streams from the FooterData's FooterState: visibility, a loading flag and
 * the footer text, all for data binding. Each map re-runs whenever footerData emits while it has
 * an active observer.
 */
package com.netease.newsreader.chat.base.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.res.ResourceIds as AppStrings
import com.netease.cm.core.Core

class FooterLiveData(footerData: FooterData) {

    private var visible: LiveData<Boolean> = footerData.map { isVisible(it) }

    private var loading: LiveData<Boolean> = footerData.map { isLoading(it) }

    private var text: LiveData<String> = footerData.map {
         toText(it)
    }

    private fun isLoading(state: FooterState?): Boolean = (state == FooterState.LOADING)

    /**
     * Any state other than GONE, including null, counts as visible.
     */
    private fun isVisible(state: FooterState?): Boolean = (state != FooterState.GONE)

    private fun toText(state: FooterState?): String {
        // NO_MORE and RETRY get their own strings. LOADING, null and any other state fall back to
        // the loading-more text.
        return when (state) {
            FooterState.NO_MORE -> Core.context().getString(AppStrings.biz_news_no_more_data)
            FooterState.RETRY -> Core.context().getString(AppStrings.base_load_err_retry)
            else -> Core.context().getString(AppStrings.base_loading_more)
        }
    }

    fun getVisibleState(): LiveData<Boolean> = visible

    fun getLoadingState(): LiveData<Boolean> = loading

    fun getTextState(): LiveData<String> = text
}
