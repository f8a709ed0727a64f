/*
 * Lists the join applications of one hive page by page and lets the user approve or reject pending
 * ones without leaving the list. The base class drives loading. buildRequest resets paging on
 * refresh and asks the view model for a request built from its current cursor. bindAdapter then
 * writes the last item's cursor back and drops applyIds already shown, so each page's bind must
 * finish before the next build. Approve and reject post an action request. On code "0" the row's
 * item is replaced by a copy whose new status moves it from the pending holder to the processed
 * holder.
 */
package com.netease.community.biz.hive.apply

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.viewModels
import app.request2.RequestDefine
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.community.base.BaseRequestListVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.common.base.view.LoadingButton
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.topbar.impl.bar.BaseTopBarImpl
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.databinding.PullRefreshBinding
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import app.util3.JsonUtils
import adapter.ListAdapter2
import app.callback2.FragmentIntentHelper
import app.net.volley.BaseRequest
import app.net.volley.ResponseListener
import app.refresh.NoRefreshState
import app.refresh.RefreshState
import request.BodyRequest
import res.AppLayouts as AppLayout
import barbuilder.createBackTitleBar
import topbar.SectionBuilder
import volley.VolleyManager

/**
 * 蜂巢加入申请列表页：展示指定蜂巢的申请记录，并支持在该列表页内完成“同意/拒绝”审批操作。
 *
 * - 待审批项（status == 0）展示“同意/拒绝”按钮；点击后按钮进入 loading 并发起审批请求。
 * - 审批成功：更新当前项的状态与审批人 nick；审批失败：取消按钮 loading 并提示错误信息。
 * - cursor：后端分页游标；刷新时重置为空字符串，之后沿用上一页最后一条数据的 cursor。
 * - loadedApplyIds：已加载的 applyId，用于在分页追加时去重。
 * - 参数：KEY_HIVE_CODE（蜂巢编号）、KEY_HIVE_NAME（蜂巢名，用于展示标题）。
 */
@StabilityInferred(parameters = 0)
class HiveJoinApplyListFragment : BaseRequestListVDBFragment<HiveJoinApplyBean, NGBaseDataBean<HiveJoinApplyListResponse>, BaseViewHolder<*>, PullRefreshBinding>(), HivePendingJoinApplyHolder.JoinApplyActionListener {

    /**
     * Fragment-scoped view model holding the paging cursor and the hive arguments that
     * createListRequest reads.
     */
    private val viewModelLazy = viewModels<HiveJoinApplyViewModel>()
    
    private val viewModel get() = viewModelLazy.value

    // 已加载的 applyId 集合，用于分页追加时去重
    private val loadedApplyIds: HashSet<Long> = HashSet()

    override fun getLayoutId3() = AppLayout.fragment_hive_join_apply_list

    override fun hasTopBar(): Boolean = true
    
    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)

        // Missing arguments become empty strings, and an empty hiveName gives the title "蜂巢申请".
        // For example, hiveName "A" gives "A申请".
        viewModel.hiveCode = arguments?.getString("KEY_HIVE_CODE") ?: ""
        viewModel.hiveName = arguments?.getString("KEY_HIVE_NAME") ?: ""
        
        setPullRefreshEnabled(false)

        // 只遍历 rootView 的直接子 View 查找 BaseTopBarImpl 并设置标题
        val title = viewModel.hiveName.ifEmpty { "蜂巢" } + "申请"
        // If rootView is not a ViewGroup, or no direct child is a BaseTopBarImpl, the bar keeps
        // the fixed title from createTopBar.
        val viewGroup = rootView as? ViewGroup
        viewGroup?.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                if (child is BaseTopBarImpl) {
                    child.setTitle(title)
                    break
                }
            }
        }
    }
    
    override fun loadLocalData(): NGBaseDataBean<HiveJoinApplyListResponse>? {
        // 不使用本地数据，始终从网络请求
        return null
    }
    
    /**
     * The cursor and loadedApplyIds must be reset together. Otherwise the first page after a
     * refresh would be filtered out as duplicates of the previous round.
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<HiveJoinApplyListResponse>> {
        if (isRefresh) {
            // 刷新时重置 cursor，开始新的一轮分页
            viewModel.cursor = ""
            loadedApplyIds.clear() // 刷新时清空已加载的 applyId 集合
        }

        return viewModel.createListRequest()
    }
    
    override fun shouldShowLoadingFooter(response: NGBaseDataBean<HiveJoinApplyListResponse>?): Boolean {
        // False only for a non-null, non-empty list.
        val hasData = response?.data?.list != null && response.data?.list?.isNotEmpty() == true
        return !hasData
    }
    
    /**
     * With pageSize 20, a page of 20 items reports more data, while 19 or 0 items end paging. A
     * final page of exactly 20 therefore leads to one more request, and that short reply stops
     * paging.
     */
    override fun hasMoreData(response: NGBaseDataBean<HiveJoinApplyListResponse>?): Boolean {
        if (response?.data?.list == null) {
            return false
        }
        val list = response.data?.list ?: emptyList()
        // 返回条数不足 pageSize 时，认为没有下一页
        val hasMore = list.isNotEmpty() && list.size >= viewModel.pageSize
        return hasMore
    }
    
    override fun bindAdapter(
        adapter: ListAdapter2<HiveJoinApplyBean, BaseViewHolder<*>>?,
        response: NGBaseDataBean<HiveJoinApplyListResponse>?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {
        val itemsList = response?.data?.list
        
        // 每次请求成功后，以返回的最后一条数据中的 cursor 为准，更新本地 cursor
        if (!itemsList.isNullOrEmpty()) {
            val lastItem = itemsList.last()
            viewModel.cursor = lastItem.cursor
        }
        
        // allItems is null when the response list is null, so setItems then receives null. For
        // example, with loaded ids {1, 2} and a page [2, 3], only item 3 is added.
        val allItems = itemsList?.let { mutableListOf<HiveJoinApplyBean>() }
        itemsList?.forEach { item ->
            val applyId = item.applyId
            
            // 去掉重复项
            if (loadedApplyIds.add(applyId)) {
                allItems?.add(item)
            }
        }
        
        // 一次性设置所有 item
        adapter?.setItems(allItems, isRefresh)
    }
    
    override fun onUserClick(userId: String) {
        // 不需要响应用户点击
    }
    
    override fun onApprove(loadingButton: LoadingButton, item: HiveJoinApplyBean) {
        // The action code is also the item's new status on success.
        submitApplyAction(loadingButton, item, HiveJoinApplyBean.STATUS_APPROVED)
    }
    
    override fun onReject(loadingButton: LoadingButton, item: HiveJoinApplyBean) {
        // The action code is also the item's new status on success.
        submitApplyAction(loadingButton, item, HiveJoinApplyBean.STATUS_REJECTED)
    }
    
    /**
     * On success the button is not reset here. Instead the row's item is replaced, and its
     * non-pending status selects the processed view type.
     */
    private fun submitApplyAction(loadingButton: LoadingButton, item: HiveJoinApplyBean, action: Int) {
        loadingButton.showLoading()
        // The action constant is sent as the action code and later reused as the item's new
        // status.
        val requestUrl = RequestDefine.handleHiveApplication(
            viewModel.hiveCode,
            item.applyId,
            action
        )
        // The raw body is parsed into a code/msg bean. A null parse result falls into the failure
        // branch of onResponse.
        val request = BodyRequest(requestUrl) { str ->
            parseBaseCodeMsg(str)
        }
        request.setListener(object : ResponseListener<BaseCodeMsgBean?> {
            override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
                // Callbacks can arrive after the fragment is detached. Returning early skips
                // touching the adapter or showing a toast for a screen that is gone.
                if (!isAdded) return
                // Only code "0" counts as success. A null response or any other code shows the
                // server msg or the fallback text.
                if (response?.code == "0") {
                    // 审批成功后直接通过 item 实例更新状态和审批人 nick
                    val updatedItem = item.copy(
                        status = action,
                        // 当前用户（审批人）的 nick
                        reviewerNickname = ProfileManager.getProfile().nick ?: ""
                    )
                    
                    val adapter = getAdapter2()
                    val items = adapter?.items
                    // The index is looked up by applyId when the response arrives, not captured at
                    // click time. If the item is no longer in the list (index -1), nothing is
                    // replaced.
                    val itemIndex = items?.indexOfFirst { it.applyId == item.applyId } ?: -1
                    if (itemIndex >= 0) {
                        // 替换该位置的数据，status 不为 0 时按已处理样式展示
                        adapter?.setItem(itemIndex, updatedItem)
                    }
                } else {
                    loadingButton.hideLoading()
                    // takeIf keeps msg only when it is non-empty, so both null and "" yield the
                    // fallback text.
                    val msg = response?.msg.takeIf { !it.isNullOrEmpty() } ?: "操作失败，请稍后重试"
                    ToastUtils.showToast(Core.context(), msg)
                }
            }

            // On a network or parse error the item stays pending, so the user can tap the button
            // again.
            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                if (!isAdded) return
                loadingButton.hideLoading()
                ToastUtils.showToast(Core.context(), "操作失败，请稍后重试")
            }
        })
        VolleyManager.addRequest(request)
    }
    
    override fun createTopBar(): SectionBuilder {
        return createBackTitleBar(this, "蜂巢申请")
    }
    
    override fun createCacheStrategy(refreshKey: String?): RefreshState {
        return NoRefreshState.getInstance()
    }
    
    override fun createCustomAdapter(): ListAdapter2<HiveJoinApplyBean, BaseViewHolder<*>> {
        return object : ListAdapter2<HiveJoinApplyBean, BaseViewHolder<*>>(getTracker()) {
            override fun onCreateViewHolder(requestManager: ImageSession, parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                // Type 0 holders get this fragment as their listener, so their buttons route to
                // onApprove and onReject. Type 1 holders get no listener.
                return when (viewType) {
                    0 -> HivePendingJoinApplyHolder(requestManager, parent, this@HiveJoinApplyListFragment)
                    else -> HiveProcessedJoinApplyHolder(requestManager, parent)
                }
            }

            override fun getItemType(position: Int): Int {
                // 根据数据状态返回类型
                // status == 0 为待审批(0)，其他为已处理(1)
                val item = getItem(position)
                // A null item also maps to type 1.
                return if (item?.status == HiveJoinApplyBean.STATUS_PENDING) {
                    0
                } else {
                    1
                }
            }
        }
    }
    
    companion object {

        /**
         * Both keys are read back in onViewReady, where null values become empty strings.
         */
        fun createStartIntent(context: Context, hiveCode: String?, hiveName: String?): Intent {
            val bundle = Bundle()
            bundle.putString("KEY_HIVE_CODE", hiveCode)
            bundle.putString("KEY_HIVE_NAME", hiveName)
            return FragmentIntentHelper.createIntent(
                context,
                HiveJoinApplyListFragment::class.java.getName(),
                HiveJoinApplyListFragment::class.java.getName(),
                bundle
            )
        }

        /**
         * Called only from submitApplyAction, which treats a null result or any code other than
         * "0" as failure.
         */
        private fun parseBaseCodeMsg(jsonStr: String?): BaseCodeMsgBean? {
            return JsonUtils.fromJsonToken(jsonStr, object : TypeToken<BaseCodeMsgBean>() {})
        }
    }
}
