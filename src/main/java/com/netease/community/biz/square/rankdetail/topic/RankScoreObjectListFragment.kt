/*
 * Shows one rank's list of score objects in a tab (hot, new, high-to-low or low-to-high) and keeps
 * each row in step with scores the user submits elsewhere. Pages are not built by buildRequest;
 * refreshData asks RankScoreObjectListVM for them, and its resultLiveData, observed in onCreate,
 * is fed into onCacheResult. onCacheResult tracks where the "no more" divider sits, rebuilds the
 * item decoration and may show a one-time rule dialog. Score results arrive through the cache
 * provider listener and patch the matching row in place. Parent fragments are found by walking
 * parentFragment, and their RankDetailVM and EvaLibDetailVM supply the resource style, the share
 * item and the selected rank.
 */
package com.netease.community.biz.square.rankdetail.topic

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import app.feed.list.FeedListPresenter
import app.feed.list.GalaxyEvents
import app.databinding.RankScoreListBinding
import app.net.volley.BaseRequest
import app.card.holder.BaseViewHolder
import app.ranking.score.RankScoreDecoration
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.res.applyThemeBackgroundColor
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseRequestListVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.biz.square.bean.DataState
import com.netease.community.biz.square.bean.RankInfo
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.community.biz.square.evalib.EvaLibDetailFragment
import com.netease.community.biz.square.evalib.EvaLibDetailVM
import com.netease.community.biz.square.rankdetail.RankDetailFragment
import com.netease.community.biz.square.rankdetail.RankDetailVM
import com.netease.community.biz.square.rankdetail.RankScoreCache
import com.netease.community.biz.square.rankdetail.bean.RankScoreObjectResponse
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.community.modules.scoreobj.bean.ScoreObjUserDetail
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import wrapper.HeaderShadeDecoration
import adapter.ListAdapter2
import ui.list2.BaseListAdapter
import app.feed.command.CounterFlags

/**
 *  评分词条
 *
 **/

class RankScoreObjectListFragment : BaseRequestListVDBFragment<RankScoreObjectInfo, NGBaseDataBean<RankScoreObjectResponse>, Void, RankScoreListBinding>() {

    companion object {}
    private var rankId: String? = null
    private var topScoreObjId: String? = null

    /**
     * The adapter receives these two LiveData in createCustomAdapter, so setScoreSwitch and
     * setCommentSwitch only reach it if they are called before the adapter is created.
     */
    private var scoreSwitch: LiveData<Int>? = null
    private var commentSwitch: LiveData<Int>? = null
    private var exposureTracker: FeedListPresenter? = null
    private var noMoreTip : String? = null
    private var itemDecoration: RankScoreDecoration? = null
    private var tabType: RankTopicTabComp.TabType = RankTopicTabComp.TabType.TabFromHigh
    /**
     * Adapter index of the "no more" divider; -1 means there is no divider. It is reset on refresh
     * and shifted by the current item count when a later page arrives.
     */
    private var noMorePosition = -1

    private val listViewModel by viewModels<RankScoreObjectListVM>()
    /**
     * Resolves to null when no ancestor is an EvaLibDetailFragment. The column name, the
     * selected-rank observer and the rule-dialog check all branch on that null.
     */
    private val evaLibDetailVM by lazy {
        var fg: Fragment? = this
        while (fg != null && fg !is EvaLibDetailFragment) {
            fg = fg.parentFragment
        }
        return@lazy fg?.viewModels<EvaLibDetailVM>()?.value
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        binding.setViewModel(listViewModel)
        setPullRefreshEnabled(true)
        exposureTracker?.bindRecyclerView(recyclerView)
    }

    override fun loadLocalData(): NGBaseDataBean<RankScoreObjectResponse>? {
        return null
    }

    override fun createCustomAdapter(): ListAdapter2<RankScoreObjectInfo, Void>? {
        listViewModel.resourceStyle = getResourceType()
        return RankScoreObjectListAdapter(tracker, this, tabType, scoreSwitch, commentSwitch)
    }

    override fun onItemClick(holder: BaseViewHolder<RankScoreObjectInfo>?, itemData: RankScoreObjectInfo?) {
        super.onItemClick(holder, itemData)
    }

    /**
     * The divider position has to be computed before super.onCacheResult appends the page.
     * Example: with 20 rows loaded and a page reporting noMorePos 3, the position becomes 3 + 20 =
     * 23.
     */
    override fun onCacheResult(isRefresh: Boolean, response: NGBaseDataBean<RankScoreObjectResponse>) {
        if (isRefresh) {
            noMorePosition = response.data?.noMorePos ?: -1
            noMoreTip = null
        } else {
            val respPos = response.data?.noMorePos
            if (respPos != null && respPos >= 0) {
                noMorePosition = respPos + adapter2.getItems().size
            }
        }
        super.onCacheResult(isRefresh, response)

        ((this.adapter2) as RankScoreObjectListAdapter).setTip(response.data?.noMoreTip)
        // noMoreTip only keeps a non-empty tip. A later page without a tip leaves the earlier tip
        // in place, except on refresh, where it was cleared above.
        response.data?.noMoreTip?.let {
            if (it.isNotEmpty()) {
                noMoreTip = response.data?.noMoreTip
            }
        }
        ((this.adapter2) as RankScoreObjectListAdapter).setPos(noMorePosition)

        // A new decoration is built on every result, so it always reflects the latest divider
        // position and tip.
        setItemDecoration(RankScoreDecoration(context, noMorePosition, noMoreTip))
        showRuleDialogIfNeeded()
    }

    fun setCommentSwitch(commentSwitch: LiveData<Int>?) {
        this.commentSwitch = commentSwitch
    }

    fun setScoreSwitch(scoreSwitch: LiveData<Int>?) {
        this.scoreSwitch = scoreSwitch
    }

    /**
     * Items are replaced on refresh and appended otherwise. Afterwards the share item of the
     * enclosing rank detail is updated from the first row.
     */
    override fun bindAdapter(adapter: ListAdapter2<RankScoreObjectInfo, Void>?, response: NGBaseDataBean<RankScoreObjectResponse>?, isRefresh: Boolean, isNetResponse: Boolean) {
        adapter?.setItems(extractItems(response), isRefresh)
        updateShareScoreObj(adapter)
    }

    /**
     * Only the tab whose order matches the ranking type writes the share item: TabFromLow for
     * negative rankings and TabFromHigh for all others. Hot and new tabs never match, so they
     * return early.
     */
    private fun updateShareScoreObj(adapter: ListAdapter2<RankScoreObjectInfo, Void>?) {
        var fg: Fragment? = this
        while (fg != null && fg !is RankDetailFragment) {
            fg = fg.parentFragment
        }
        val rankDetailVM = fg?.viewModels<RankDetailVM>()?.value
        val type = if (rankDetailVM?.detail?.value?.rankingInfo?.rankingType == RankInfo.RANKING_TYPE_NEGATIVE) {
            RankTopicTabComp.TabType.TabFromLow
        } else {
            RankTopicTabComp.TabType.TabFromHigh
        }
        if (tabType != type) {
            return
        }
        if ((adapter?.getItems()?.size ?: 0) > 0) {
            rankDetailVM?.detail?.value?.rankingInfo?.shareScoreObjInfo = adapter?.getItems()?.get(0)
        }
    }

    private fun extractItems(response: NGBaseDataBean<RankScoreObjectResponse>?): List<RankScoreObjectInfo> {
        return response?.data?.items ?: emptyList()
    }

    /**
     * Fixed state created with both flags false, so the refresh key is ignored.
     */
    override fun createCacheStrategy(refreshKey: String?): RefreshState {
        return FixedRefreshState.create(false, false)
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        // High and low tabs get a dedicated empty text; every other tab falls back to the generic
        // empty title.
        val sc = StateViewController(viewStubInRoot, DrawableIds.news_base_empty_img, if (isHighLowTab()) ResourceIds.biz_rank_score_obj_empty_text else ResourceIds.biz_square_empty_title, 0, null)
        sc.setLayoutResId(LayoutRes2.profile_feed_state_view)
        return sc
    }

    /**
     * Returns null because loading goes through listViewModel in refreshData.
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<RankScoreObjectResponse>>? {
        return null
    }

    override fun createXrayBuilder(rootView: View): XRayTarget.Builder {
        return XRay.newViewHolderFactory(rootView.findViewById(ViewIds.topic_detail_content_container), tracker)
                .setItemStyle(XRay.newListItemBuilder(XRay.ListItemType.COMMUNITY_SQUARE))
    }

    /**
     * Arguments are read before super.onCreate. A missing tab type defaults to TabByHot; a
     * serializable of any other type makes the cast throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        rankId = arguments?.getString("Bundle_Key_Rank_ID", null)
        topScoreObjId = arguments?.getString("Bundle_Key_Top_ScoreObj_Id", "")
        tabType = (arguments?.getSerializable("Bundle_Key_Tab_Type")
                ?: RankTopicTabComp.TabType.TabByHot) as RankTopicTabComp.TabType
        super.onCreate(savedInstanceState)
        setLoadWhenVisible(true)
        exposureTracker = FeedListPresenter(object : GalaxyEvents.GalaxyEvConfig() {
            // Exposure is counted only while the fragment is marked visible to the user.
            override fun isPageVisible() = userVisibleHint

            override fun getColumnName(): String {
                // Outside an EvaLibDetailFragment the fixed column label is used; inside one, the
                // rank id is used, or an empty string if there is none.
                return if (evaLibDetailVM == null)
                    "评分" else rankId ?: ""
            }
        })
        // Data and error are checked separately, so a result carrying both is bound first and then
        // reported as an error.
        listViewModel.resultLiveData.observe(this, { result: RankListResult<NGBaseDataBean<RankScoreObjectResponse>> ->
            if (result.data != null) {
                onCacheResult(result.isRefresh, result.data)
                refreshTopItem()
            }
            if (result.state == DataState.ERROR) {
                onError(result.isRefresh, VolleyError())
            }
        })
        // Scores cached by other screens only reach the list through refreshTopItem, which acts
        // solely on the new tab.
        RankScoreCache.scoreList.observe(this, { list ->
            if (list.size > 0) {
                refreshTopItem()
            }
        })
        // Registered here and removed in onDestroy, so score results are received for the whole
        // life of the fragment, even while its view is destroyed.
        Support.getInstance().cacheProvider.addListener("key_score_object_score_result", this)
    }


    /**
     * Runs only on the new tab and only once rows exist, so an empty list never gets a lone
     * inserted row. The insertion is posted to the root view instead of running inside the
     * observer callback.
     */
    private fun refreshTopItem() {
        if (tabType == RankTopicTabComp.TabType.TabByNew && adapter2 != null && adapter2.getItems().size > 0) {
            val scoreObjs = RankScoreCache.drainScoreObjects()
            if (!scoreObjs.isEmpty()) {
                binding.root.post { insertTopItem(scoreObjs) }
            }
        }
    }

    /**
     * Only the first drained object is inserted. The list then scrolls to the top so the new row
     * is visible.
     */
    private fun insertTopItem(list: List<RankScoreObjectInfo>) {
        adapter2.insertItem(0, list[0])
        recyclerView?.scrollToPosition(0)
    }

    override fun onDestroy() {
        Support.getInstance().cacheProvider.removeListener("key_score_object_score_result", this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        exposureTracker?.onDestroyView()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        if ("key_score_object_score_result" == key) {
            handleScoreResult(value, code)
        }
    }

    /**
     * Acts only on a ScoreObjInfoBean with code 0. It patches the first row whose scoreObjId
     * matches, then redraws just that row.
     */
    private fun handleScoreResult(value: Any?, code: Int?) {
        if (value is ScoreObjInfoBean && code == 0) {
            val scoreList = adapter2.getItems()
            if (scoreList != null && scoreList.size > 0) {
                var index = -1
                for ((idx, item) in scoreList.withIndex()) {
                    if (value.scoreObjId == item.scoreObjId) {
                        index = idx
                        val itemScoreInfo = item
                        itemScoreInfo.myScoreInfo?.scoreValue = value.myScoreInfo?.scoreValue ?: 0f
                        if (itemScoreInfo.userDetail == null) {
                            itemScoreInfo.userDetail = ScoreObjUserDetail(ArrayList(), 0)
                        }
                        if (itemScoreInfo.userDetail?.headList == null) {
                            itemScoreInfo.userDetail?.headList = ArrayList()
                        }
                        // The new avatar is prepended and the list is then cut to three. Example:
                        // [a, b, c] becomes [new, a, b].
                        itemScoreInfo.userDetail?.headList?.add(0, if (value.anonymous == CounterFlags.value) ProfileManager.getProfile().head
                        else "https://img.example/default_avatar.png")
                        if (itemScoreInfo.userDetail?.headList != null) {
                            // keep at most the first three avatars
                            itemScoreInfo.userDetail?.headList = itemScoreInfo.userDetail?.headList
                                    ?.filterIndexed { headIndex, _ -> headIndex < 3 }?.toMutableList()
                        }
                        // The old status must be read before the status is overwritten further
                        // down. The participant count goes up once, only on the move from status 0
                        // to a positive status, and other listeners are told through
                        // key_rank_join_num_update.
                        val oldScoreStatus = itemScoreInfo.myScoreInfo?.scoreStatus ?: 0
                        if (oldScoreStatus == 0) {
                            val newScoreStatus = value.myScoreInfo?.scoreStatus ?: 0
                            if (newScoreStatus > 0) {
                                itemScoreInfo.userDetail?.joinPersonNum = if (itemScoreInfo.userDetail?.joinPersonNum == null) 1 else itemScoreInfo.userDetail?.joinPersonNum?.plus(1)
                                Support.getInstance().cacheProvider.notifyChange("key_rank_join_num_update", value.scoreObjId)

                            }
                        }
                        // Status only ever rises. doRateDoneAnim is set when it moves from 0 to a
                        // positive value, which lets the row animate the first rating.
                        if (value.myScoreInfo?.scoreStatus ?: 0 > (itemScoreInfo.myScoreInfo?.scoreStatus
                                        ?: 0)) {
                            val scoreStatus = itemScoreInfo.myScoreInfo?.scoreStatus
                            itemScoreInfo.myScoreInfo?.scoreStatus = value.myScoreInfo?.scoreStatus
                            itemScoreInfo.doRateDoneAnim = scoreStatus != null && scoreStatus == 0 && value.myScoreInfo?.scoreStatus ?: 0 > 0
                        }
                        // Count, value and name are copied only when present, so missing fields
                        // keep the row's existing values.
                        if (value.scoreCount != null) {
                            itemScoreInfo.scoreCount = value.scoreCount
                        }
                        if (value.scoreValue != null) {
                            itemScoreInfo.scoreValue = value.scoreValue
                        }
                        if (value.scoreObjName != null) {
                            itemScoreInfo.scoreObjName = value.scoreObjName
                        }
                        break
                    }
                }
                if (index >= 0) {
                    adapter2?.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        exposureTracker?.onPause()
    }

    override fun onResume() {
        super.onResume()
        exposureTracker?.onResume()
    }

    /**
     * Becoming visible can be the moment the rule dialog first qualifies, so the check runs again
     * here.
     */
    override fun onUserVisibleHintChanged(newVisibleState: Boolean) {
        super.onUserVisibleHintChanged(newVisibleState)
        exposureTracker?.onUserVisibleHintChanged(newVisibleState)
        showRuleDialogIfNeeded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shade decoration is attached once per view, separately from the rank decoration that
        // setItemDecoration swaps.
        HeaderShadeDecoration().apply {
            setEnabled(true)
            attach(recyclerView)
        }
        recyclerView.applyThemeBackgroundColor(ColorRes2.bee_BG_F5)
        // When the evaluation library switches ranks, this list takes the new resource style and
        // rebinds every row. It then checks the rule dialog, which only applies to the selected
        // rank.
        evaLibDetailVM?.getSelectedRankId()?.observe(viewLifecycleOwner, { data: String? ->
            evaLibDetailVM?.getSelectedRankInfo()?.let {
                listViewModel.resourceStyle = it.resourceStyle
                adapter2?.notifyDataSetChanged()
            }
            showRuleDialogIfNeeded()
        })
    }

    /**
     * The base call runs first and its result is returned. The actual load goes through the view
     * model and is skipped entirely when rankId is null.
     */
    override fun refreshData(isRefresh: Boolean): Boolean {
        val result = super.refreshData(isRefresh)
        rankId?.let {
            listViewModel.getRankListData(it, tabType, isRefresh, topScoreObjId)
        }
        return result
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_rank_topic_list_fragment_layout
    }

    /**
     * The footer follows the server's hasMore flag, while hasMoreData only checks whether the page
     * had any items, so the two can disagree.
     */
    override fun shouldShowLoadingFooter(response: NGBaseDataBean<RankScoreObjectResponse>?): Boolean {
        return response?.data?.hasMore ?: false
    }

    override fun hasMoreData(response: NGBaseDataBean<RankScoreObjectResponse>?): Boolean {
        return !DataUtils.isEmpty(response?.data?.items)
    }

    /**
     * Walks up to the enclosing RankDetailFragment and reads its ranking resource style. Returns
     * null when there is no such ancestor or no detail has loaded yet.
     */
    private fun getResourceType(): Int? {
        var fg: Fragment? = this
        while (fg != null && fg !is RankDetailFragment) {
            fg = fg.parentFragment
        }
        return fg?.viewModels<RankDetailVM>()?.value?.detail?.value?.rankingInfo?.resourceStyle
    }

    /**
     * The previous decoration is removed first; without this, each loaded page would stack another
     * divider drawing.
     */
    private fun setItemDecoration(itemDecoration: RankScoreDecoration) {
        this.itemDecoration?.let { recyclerView.removeItemDecoration(it) }
        recyclerView.addItemDecoration(itemDecoration)
        this.itemDecoration = itemDecoration
    }

    /**
     * The dialog shows at most once across sessions, gated by a persisted flag. It needs a
     * visible, attached high or low tab whose result has loaded with an empty list, and, inside an
     * evaluation library, this must be the selected rank. Its subtitle comes from the result's
     * modalContent.
     */
    private fun showRuleDialogIfNeeded() {
        if (!isAdded) {
            return
        }
        if (!userVisibleHint) {
            return
        }
        if (listViewModel.resultLiveData.value == null) {
            return
        }
        if (!adapter2.isDataEmpty()) {
            return
        }
        if (!isHighLowTab()) {
            return
        }
        if (evaLibDetailVM != null && evaLibDetailVM?.getSelectedRankId()?.value != rankId) {
            return
        }
        if (!ConfigDefault.hasShowRankHighLowScoreRule()) {
            val subTitle = (listViewModel.resultLiveData.value?.data?.data?.modalContent)
            StandardCornerDialog.newBuilder()
                    .setTitle(Core.context().getString(ResourceIds.biz_rank_score_obj_empty_text))
                    .setSubtitle(subTitle)
                    .setContentWrapContent(true)
                    .setContentGravityStart(true)
                    .setPositiveText("我知道了")
                    .show(requireActivity())
            ConfigDefault.setHasShowRankHighLowScoreRule(true)
        }
    }

    private fun isHighLowTab(): Boolean {
        return tabType == RankTopicTabComp.TabType.TabFromHigh || tabType == RankTopicTabComp.TabType.TabFromLow
    }
}
