/*
 * Shows one tab of a ranking's topic list and keeps its rows in step with rating results sent
 * through a result listener. Pages are requested through RankTopicListVM instead of the base
 * class's data call. onCreate reads the rank id and tab type from the arguments, builds the
 * exposure helper and subscribes to the view model's list LiveData and to TopicCache. Each page
 * goes through handleListResult into onDataLoaded and then onDataBound, which may also record a
 * share topic on the enclosing RankDetailFragment's view model. A rated topic missing from the
 * list is kept in TopicCache and inserted at the top of the newest tab.
 */
package com.netease.community.biz.square.rankdetail

import adapters.RankTopicAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.android.volley.VolleyError
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.base.BaseRequestListVDBFragment
import com.netease.community.biz.square.bean.DataState
import com.netease.community.biz.square.bean.RankTopicInfo
import com.netease.community.biz.square.rankdetail.bean.RankTopicResponse
import com.netease.community.biz.square.rankdetail.view.RankDetailTabComp
import com.netease.newsreader.common.base.stragety.emptyview.EmptyViewStrategy
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.watcher.XRayWatcher
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import databinding.FragmentBinding
import datasource.ListDataSource
import app.feed.list.ExposureHelper
import exposure.callback.TabNameProvider
import holder.FeedViewHolder
import recycler.RecyclerConfig
import refresh.RefreshStrategy
import refresh.RefreshStrategyImpl
import request.DataCall

class RankTopicListFragment : BaseRequestListVDBFragment<RankTopicInfo, NGBaseDataBean<RankTopicResponse>, Void, FragmentBinding>() {

    companion object {}

    /**
     * Stays null when the argument is absent, and then loadData never asks the view model for
     * topics.
     */
    private var rankId: String? = null
    private val viewModelLazy = viewModels<RankTopicListVM>()

    /**
     * This default is replaced in onCreate, which falls back to TabByHot when no tab type argument
     * is given.
     */
    private var tabType: RankDetailTabComp.TabType = RankDetailTabComp.TabType.TabFromHigh
    private var exposureHelper: ExposureHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        rankId = arguments?.getString("Bundle_Key_Rank_ID", null)
        // The cast throws ClassCastException if the argument holds some other Serializable type.
        tabType = (arguments?.getSerializable("Bundle_Key_Tab_Type")
                ?: RankDetailTabComp.TabType.TabByHot) as RankDetailTabComp.TabType

        super.onCreate(savedInstanceState)
        // getTabName reads tabType each time it is called, and TabFromHigh and TabFromLow report
        // the same tab name.
        exposureHelper = ExposureHelper(object : TabNameProvider {
            override fun getTabName() = when (tabType) {
                RankDetailTabComp.TabType.TabFromHigh, RankDetailTabComp.TabType.TabFromLow -> "\u9ad8\u4f4e\u5206"
                RankDetailTabComp.TabType.TabByNew -> "\u6700\u65b0"
                RankDetailTabComp.TabType.TabByHot -> "\u70ed\u95e8"
            }

            override fun isUserVisible() = (this@RankTopicListFragment).userVisibleHint
        })

        // The fragment itself is the lifecycle owner here, not the view, so this observer stays
        // active until onDestroy.
        getListViewModel().wrapperListLiveData().observe(this, Observer {
            handleListResult(it)
        })

        // Each change to TopicCache triggers another attempt to put its first topic at the top of
        // the list.
        TopicCache.observe().observe(this, Observer {
            onFakeDataLoaded(it)
        })

        // Paired with removeResultListener in onDestroy; both use the same key and this fragment
        // as the listener.
        Support.getInstance().cmContext.registerResultListener("key_topic_score_result", this)

    }

    override fun onDestroy() {
        Support.getInstance().cmContext.removeResultListener("key_topic_score_result", this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        exposureHelper?.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        exposureHelper?.onPause()
    }

    override fun onResume() {
        super.onResume()
        exposureHelper?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerConfig = RecyclerConfig()
        recyclerConfig.setEnabled(true)
        recyclerConfig.attachToRecyclerView(recyclerView)
        recyclerView.setBackgroundColor(resources.getColor(R.color.blackF5))
    }

    override fun onListenerChange(key: String?, action: Int, code: Int, data: Any?) {
        super.onListenerChange(key, action, code, data)
        if (key == "key_topic_score_result") {
            updateTopicScore(data, code)
        }
    }

    /**
     * code 1 only finds and redraws the matching row without copying values. Any other code copies
     * the incoming values. A null or 0 code with no matching row takes the not-found branch.
     */
    private fun updateTopicScore(data: Any?, code: Int?) {
        var position = -1

        if (data is RankTopicInfo) {
            val itemList = adapter.getItemDataList()
            // A null or empty list skips the scan and the redraw, so position stays -1.
            if (itemList?.isNotEmpty() == true) {
                for (i in 0 until itemList.size) {
                    if (data.topicId != itemList[i].topicId) {
                        continue
                    }

                    if (code != 1) {
                        itemList[i].myScoreInfo?.scoreValue = data.myScoreInfo?.scoreValue

                        // A null status counts as 0 for the comparison, and the status only ever
                        // moves upward. The done animation needs a previous status of exactly 0, so
                        // old null and new 1 sets doRateDoneAnim to false, like old 1 and new 2.
                        val newStatus = data.myScoreInfo?.scoreStatus ?: 0
                        val oldStatus = itemList[i].myScoreInfo?.scoreStatus ?: 0
                        if (newStatus > oldStatus) {
                            // Shadows the outer value to keep the raw nullable status, so the
                            // animation check below can tell null apart from 0.
                            val oldStatus = itemList[i].myScoreInfo?.scoreStatus
                            itemList[i].myScoreInfo?.scoreStatus = data.myScoreInfo?.scoreStatus
                            // Play the rating animation only when an unrated topic gets its first rating
                            if (oldStatus == 0 && (data.myScoreInfo?.scoreStatus ?: 0) > 0) {
                                itemList[i].doRateDoneAnim = true
                            } else {
                                itemList[i].doRateDoneAnim = false
                            }
                        }
                        // Only non-null fields overwrite the row, so a result without counts or a
                        // name keeps the existing ones.
                        if (data.scoreCount != null)
                            itemList[i].scoreCount = data.scoreCount
                        if (data.scoreValue != null)
                            itemList[i].scoreValue = data.scoreValue
                        if (data.topicName != null)
                            itemList[i].topicName = data.topicName
                    }
                    // The scan stops at the first row with a matching topicId, and later rows with
                    // the same id are left unchanged.
                    position = i
                    break
                }

                if (position >= 0)
                    adapter?.notifyItemChanged(position)
            }

            // The topic is not in this list: keep it and switch to the newest tab
            if (position < 0 && (code ?: 0) == 0) {
                // The topic is cached and the tab change is sent only while this tab is visible to
                // the user.
                if (userVisibleHint) {
                    TopicCache.add(data)
                    Support.getInstance().cmContext.sendSticky("key_rank_detail_change_tab", RankDetailTabComp.TabType.TabByNew)
                }

                // If the newest tab already has loaded data it inserts the topic now. Otherwise
                // handleListResult inserts it after the next page arrives.
                if (tabType == RankDetailTabComp.TabType.TabByNew)
                    if (getListViewModel().wrapperListLiveData().value?.data != null) {
                        maybeInsertFakeData()
                    }
            }
        }
    }

    override fun createDataSource(): ListDataSource<RankTopicInfo, Void> {
        // The data source takes tabType as it stands when this is called.
        return RankTopicDataSource(requestManager, this, tabType)
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        dataBinding.setViewModel(getListViewModel())
        setIsFullPage(true)
        exposureHelper?.bindRecyclerView(recyclerView)
    }

    override fun createRefreshStrategy(keyPrefix: String?): RefreshStrategy =
            RefreshStrategyImpl.create(false, false)

    override fun createEmptyView(viewstub: ViewStub?): EmptyViewStrategy {
        return EmptyViewStrategy(viewstub, R.drawable.news_base_empty_img, R.string.biz_square_empty_title, 0, null).apply {
            setStateViewLayout(R.layout.profile_feed_state_view)
        }
    }

    override fun createXRayWatcher(rootView: View): XRayWatcher {
        return XRay.watchListWithHead(rootView.findViewById(R.id.topic_detail_content_container), requestManager)
                .setConfig(XRay.createListItem(XRay.ListItemType.COMMUNITY_SQUARE))
    }

    override fun hasMore(data: NGBaseDataBean<RankTopicResponse>?): Boolean {

        // A null response, null body or null flag all count as no more pages.
        return data?.data?.hasMore ?: false
    }

    override fun hasItems(data: NGBaseDataBean<RankTopicResponse>?): Boolean {
        return !DataUtils.isEmpty(data?.data?.items)
    }

    /**
     * There is no local copy, so nothing cached is shown before the request returns.
     */
    override fun getLocalData(): NGBaseDataBean<RankTopicResponse>? {
        return null
    }

    override fun getLayoutId3(): Int {
        return R.layout.biz_rank_topic_list_fragment_layout
    }

    override fun onUserVisibleHintChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleHintChanged(isVisibleToUser)
        exposureHelper?.onUserVisibleHintChanged(isVisibleToUser)
    }

    override fun onItemLoaded(vh: FeedViewHolder<RankTopicInfo>?, data: RankTopicInfo?) {
        super.onItemLoaded(vh, data)
    }

    override fun onDataLoaded(isRefresh: Boolean, response: NGBaseDataBean<RankTopicResponse>) {
        super.onDataLoaded(isRefresh, response)
    }

    override fun onDataBound(
            dataSource: ListDataSource<RankTopicInfo, Void>?,
            data: NGBaseDataBean<RankTopicResponse>?,
            isRefresh: Boolean,
            isLocalData: Boolean
    ) {
        // Null items are passed on as an empty list, never as null.
        dataSource?.setItems(data?.data?.items ?: emptyList(), isRefresh)
        setShareTopicInfo(dataSource)
    }

    /**
     * Walks up the parent chain to the nearest RankDetailFragment. If there is none, detailVM is
     * null and nothing is stored.
     */
    private fun setShareTopicInfo(dataSource: ListDataSource<RankTopicInfo, Void>?) {
        var parent: Fragment? = this
        var detail: RankDetailFragment? = null
        while (parent != null) {
            if (parent is RankDetailFragment) {
                detail = parent
                break
            } else {
                parent = parent.parentFragment
            }
        }
        val detailVM = detail?.viewModels<RankDetailVM>()?.value
        // rankingType 2 maps to TabFromLow and any other value, null included, maps to
        // TabFromHigh. For example, with rankingType 2 only the TabFromLow tab stores its first
        // item.
        val type = if (detailVM?.getRankDetailLiveData()?.value?.rankingInfo?.rankingType == 2) {
            RankDetailTabComp.TabType.TabFromLow
        } else {
            RankDetailTabComp.TabType.TabFromHigh
        }
        // The first item of the tab matching the rank's order is used for sharing
        if (tabType == type) {
            val count = dataSource?.getItems()?.size ?: 0
            if (count > 0) {
                detailVM?.getRankDetailLiveData()?.value?.rankingInfo?.shareTopicInfo = dataSource?.getItems()?.get(0)
            }
        }
    }


    private fun getListViewModel(): RankTopicListVM {
        return viewModelLazy.value
    }

    /**
     * Data is handled before the state is checked, so a result with both data and ERROR state
     * shows the data and then reports the error.
     */
    private fun handleListResult(result: DataResult<NGBaseDataBean<RankTopicResponse>>) {
        if (result.data != null) {
            onDataLoaded(result.isRefresh, result.data)
            maybeInsertFakeData()
        }

        if (result.state == DataState.ERROR) {
            // The error passed on is a new, empty VolleyError, not one taken from the result.
            error(result.isRefresh, VolleyError())
        }
    }

    private fun maybeInsertFakeData() {
        // Acts only on the newest tab, and only once the adapter holds at least one item. Without
        // items the insertion waits for handleListResult.
        if (tabType == RankDetailTabComp.TabType.TabByNew && adapter != null && adapter.getItemDataList().size > 0) {
            val fakeData = TopicCache.get()
            if (fakeData.isNotEmpty()) {
                // Posted to the root view so the insertion runs later on the main thread, after
                // the current call has returned.
                dataBinding.root.post {
                    insertFakeDataAtTop(fakeData)
                }
            }
        }
    }

    private fun insertFakeDataAtTop(fakeDatas: MutableList<RankTopicInfo>) {
        (adapter as RankTopicAdapter).insertItem(0, fakeDatas[0])
        recyclerView?.scrollToPosition(0)
    }

    private fun onFakeDataLoaded(it: MutableList<RankTopicInfo>) {
        if (it.size > 0) {
            maybeInsertFakeData()
        }
    }

    override fun createDataCall(isRefresh: Boolean): DataCall<NGBaseDataBean<RankTopicResponse>>? {
        // Returns no data call because requests go through the view model in loadData.
        return null
    }

    override fun loadData(isReload: Boolean): Boolean {
        // The base result is returned unchanged, and the topic request is made only when rankId is
        // not null.
        val result = super.loadData(isReload)
        rankId?.let {
            getListViewModel().requestTopicList(it, tabType, isReload)
        }
        return result

    }
}
