/*
 * Shows the members of one collection as a paged list. It reuses the parent's adapter, layout and
 * item spacing but swaps in a cursor-based request. Each bound response's cursor is stored in
 * bindAdapter and read by the next buildRequest, so the next page is always requested from the
 * last bound page.
 */
package com.netease.community.biz.square.brilenia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import actionbar.createTitleOnlyBar
import adapter.ListAdapter2
import app.callback2.FragmentIntentHelper
import app.net.volley.BaseRequest
import app.request2.RequestDefine
import app.util3.JsonUtils
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import topbar.SectionBuilder

class BrileNiaCollectionFragment : BrileNiaFragment() {

    companion object {
        private const val PARAM_COLLECTION_ID = "PARAM_COLLECTION_ID"
        private const val PARAM_COLLECTION_NAME = "PARAM_COLLECTION_NAME"

        /**
         * The id and name go into the fragment's Bundle and are read back lazily below; the !!
         * throws if the helper returns null.
         */
        fun createIntent(context: Context, collectionId: String?, collectionName: String?): Intent {
            return FragmentIntentHelper.createIntent(
                context,
                BrileNiaCollectionFragment::class.java.name,
                BrileNiaCollectionFragment::class.java.name,
                Bundle().apply {
                    putString(PARAM_COLLECTION_ID, collectionId)
                    putString(PARAM_COLLECTION_NAME, collectionName)
                }
            )!!
        }
    }

    private val collectionId: String? by lazy {
        arguments?.getString(PARAM_COLLECTION_ID)
    }

    private val collectionName: String? by lazy {
        arguments?.getString(PARAM_COLLECTION_NAME)
    }

    /**
     * Null for the first request, then replaced by each bound response's cursor, which may itself
     * be null.
     */
    private var cursor: String? = null

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        // Pull-to-refresh is off here, so further pages arrive only through auto-load, which this
        // class turns on.
        setPullRefreshEnabled(false)
    }

    override fun createTopBar(): SectionBuilder? {
        return createTitleOnlyBar(this, collectionName + "·榜单")
    }

    override fun isAutoLoadEnabled(): Boolean {
        return true
    }

    override fun buildRequest(isRefresh: Boolean): BaseRequest<BrileNiaResponseBean> {
        // collectionId and the current cursor are read each time a request is built, so each
        // request asks for the page after the last bound one.
        return BodyRequest(RequestDefine.getCollegeMembers(collectionId, cursor)) {
            JsonUtils.fromJsonClass(it, BrileNiaResponseBean::class.java)
        }
    }

    override fun hasMoreData(response: BrileNiaResponseBean?): Boolean {
        // Only an explicit hasMore of true counts; a null response, null data or false flag ends
        // paging.
        return response?.data?.hasMore == true
    }

    override fun shouldShowLoadingFooter(response: BrileNiaResponseBean?): Boolean {
        // False for any success code, even with an empty list.
        return !ResponseCodeChecker.isSuccessNgCode(response)
    }

    override fun bindAdapter(adapter: ListAdapter2<BrileNiaItemBean, Void>?, response: BrileNiaResponseBean?, isRefresh: Boolean, isNetResponse: Boolean) {
        adapter?.updateItems(response?.data?.items, isRefresh)
        cursor = response?.data?.cursor
    }
}
