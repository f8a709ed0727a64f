/*
 * Shows a paged list of ranking items for one collection. The collection id and name come from
 * fragment arguments that createIntent fills in. buildRequest fetches a page, parseResponse turns
 * the JSON body into ScoreObjCollectionResponse, and bindAdapter passes the items to the
 * RankingAdapter and saves the returned cursor for the next load. Pull-to-refresh is turned off,
 * so paging moves forward through the cursor.
 */
package com.netease.community.modules.scoreobj.relate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import actionbar.createTitleOnlyBar
import app.callback2.FragmentIntentHelper
import app.databinding.PullRefreshBinding2
import app.net.volley.BaseRequest
import app.ranking2.RankingAdapter
import app.request2.RequestDefine
import res.AppLayouts
import app.util3.JsonUtils
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseRequestListVDBFragment
import com.netease.community.modules.card.card_api.bean.RankingInfo
import adapter.ListAdapter2
import news.list.EdgeSpacingDecoration
import request.BodyRequest
import request2.Request2
import topbar.SectionBuilder

class ScoreObjCollectionFragment :
    BaseRequestListVDBFragment<RankingInfo, ScoreObjCollectionResponse?, Void, PullRefreshBinding2>() {
    override fun getLayoutId3(): Int {
        return AppLayouts.rank_related_layout
    }

    //游标
    private var cursor: String? = null
    /**
     * Read lazily on first use, once the arguments are in place. The key must match the one
     * createIntent writes.
     */
    private val collectionId:String? by lazy {
         readCollectionId(this)
    }
    private val collectionName:String? by lazy {
      readCollectionName(this)
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        //禁用下拉刷新
        setPullRefreshEnabled(false)
        //设置间距
        binding.recyclerView.recyclerView.addItemDecoration(
            EdgeSpacingDecoration(
                0, 6
            )
        )
    }

    override fun createTopBar(): SectionBuilder? {
        return createTitleOnlyBar(
            this, "$collectionName·评分"
        )
    }

    override fun createCustomAdapter(): ListAdapter2<RankingInfo, Void> {
        return RankingAdapter(tracker)
    }

    override fun buildRequest(refresh: Boolean): BaseRequest<ScoreObjCollectionResponse?> {
        // A refresh starts from the first page; otherwise sends the cursor kept from the last
        // response, so each request continues after the previous page.
        val requestz2: Request2 = RequestDefine.getCollegeList(collectionId, if (refresh) null else cursor)
        // The response body text goes to parseResponse, which maps it onto
        // ScoreObjCollectionResponse through JsonUtils.
        return BodyRequest(
            requestz2
        )
        { ScoreObjCollectionFragment.parseResponse(it) }
    }

    override fun bindAdapter(
        adapter: ListAdapter2<RankingInfo, Void>?,
        response: ScoreObjCollectionResponse?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {
        // Missing data or items become an empty list, and isRefresh is passed to setItems along
        // with the list.
        adapter?.setItems(response?.data?.items?:emptyList(), isRefresh)
        // Overwritten on every response, so a response without a cursor clears it, and the next
        // non-refresh request then goes out with a null cursor, just as a refresh does.
        cursor = response?.data?.cursor
    }

    override fun shouldShowLoadingFooter(response: ScoreObjCollectionResponse?): Boolean {
        // A null or missing hasMore counts as false, so the footer shows only on an explicit true.
        return response?.data?.hasMore == true
    }


    override fun hasMoreData(response: ScoreObjCollectionResponse?): Boolean {
        // Uses the item list rather than the hasMore flag, so any non-empty page counts as having
        // more.
        return !DataUtils.isEmpty(response?.data?.items)
    }

    companion object {
        private fun readCollectionId(fragment: ScoreObjCollectionFragment): String? {
            return  fragment.arguments?.getString("KEY_COLLECTION_ID")
        }

        private fun readCollectionName(fragment: ScoreObjCollectionFragment): String? {
            return  fragment.arguments?.getString("KEY_COLLECTION_NAME")
        }

        private fun parseResponse(s: String?): ScoreObjCollectionResponse? {
            return JsonUtils.fromJsonClass(s, ScoreObjCollectionResponse::class.java)
        }

        /**
         * Both name arguments carry this class's name. The !! throws if the helper returns null.
         */
        fun createIntent(context: Context, collectionId: String?, collectionName: String?): Intent {
            val name = ScoreObjCollectionFragment::class.java.name
            val fragName = ScoreObjCollectionFragment::class.java.name
            val bundle = Bundle()
            bundle.putString("KEY_COLLECTION_ID", collectionId)
            bundle.putString("KEY_COLLECTION_NAME", collectionName)
            return FragmentIntentHelper.createIntent(context, name, fragName, bundle)!!
        }
    }

    /**
     * Returning null supplies no locally stored page.
     */
    override fun loadLocalData(): ScoreObjCollectionResponse? {
        return null
    }


}
