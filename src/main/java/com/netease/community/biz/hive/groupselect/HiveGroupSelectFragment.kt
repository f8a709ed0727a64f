/*
 * Runs the group picker page: it requests the group lists for a bizType, drops any group IDs
 * handed in by launch, and shows selectable groups, an optional tip and locked display-only groups
 * through HiveGroupSelectAdapter. Tapping a selectable row toggles a single selection kept in
 * selectedGroup and enables the confirm view; confirming hands that group to the callback held in
 * the companion object and closes the page. The page is opened through launch, which both stores
 * the callback and supplies the arguments that buildRequest and buildItems read. The callback sits
 * in a static field shared by all instances until the hosting activity finishes.
 */
package com.netease.community.biz.hive.groupselect

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.biz.hive.groupselect.bean.HiveGroupSelectItem
import com.netease.community.biz.hive.groupselect.bean.HiveGroupSelectResponse
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.newsreader.support.request.core.MethodType
import app.net.volley.BaseRequest
import app.refresh.NoRefreshState
import app.refresh.RefreshState
import app.callback2.FragmentIntentHelper
import app.util3.JsonUtils
import res.AppLayouts as LayoutRes2
import app.config2.ApiPaths
import app.databinding.FrameCardBinding
import request2.RequestBuilder2
import request3.ToastRequest

/**
 * 群组选择 Fragment
 *
 * 功能：
 * 1. 显示可选择的群列表（第一个分组）
 * 2. 展示🔒的群列表（第二个分组，仅展示）
 * 3. 选中群后通过回调返回并关闭页面
 */
class HiveGroupSelectFragment : BaseRequestVDBFragment<NGBaseDataBean<HiveGroupSelectResponse?>, FrameCardBinding>() {

    /**
     * Created in initViews from onViewCreated; updateViewState and selectItem use it, so they
     * depend on the view having been created first.
     */
    private lateinit var adapter: HiveGroupSelectAdapter

    /**
     * 当前选中的群（第一个分组的群）
     */
    private var selectedGroup: GroupInfo? = null

    override fun getLayoutId3(): Int = LayoutRes2.layout_hive_group_select

    /**
     * No cached copy is offered, so the page always waits for the network response.
     */
    override fun loadLocalData(): NGBaseDataBean<HiveGroupSelectResponse?>? = null

    /**
     * Null data, or a list that ends up empty after filtering, shows the empty state; otherwise
     * the list and the confirm view are made visible.
     */
    override fun updateViewState(
        isNetResponse: Boolean,
        isRefresh: Boolean,
        response: NGBaseDataBean<HiveGroupSelectResponse?>?
    ) {
        super.updateViewState(isNetResponse, isRefresh, response)

        val data = response?.data
        if (data == null) {
            setEmptyLoading(true)
            return
        }

        // Filtering happens inside buildItems, so a response that has groups can still end up
        // empty if every group ID was excluded; a tip alone keeps the list non-empty.
        val items = buildItems(data)
        if (items.isEmpty()) {
            setEmptyLoading(true)
        } else {
            adapter.submitList(items)
            binding.listView.visibility = View.VISIBLE
            binding.titleText.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the rows in display order: first-group groups as selectable, then the tip, then
     * second-group groups as display-only, skipping any groupId from the filter set in both
     * groups. Example: group1 [A, B], a tip, group2 [C] and filter {B} give A, tip, C.
     */
    private fun buildItems(response: HiveGroupSelectResponse): List<HiveGroupSelectItem> {
        val items = mutableListOf<HiveGroupSelectItem>()

        // 从外部获取需要过滤的 groupId 列表
        val filterGroupIds = arguments?.getStringArrayList(KEY_FILTER_GROUP_IDS)?.toSet() ?: emptySet()

        // 第一个分组：可选择的群（可点击选中）
        response.group1?.items?.forEach { groupInfo ->
            if (!filterGroupIds.contains(groupInfo.groupId)) {
                items.add(HiveGroupSelectItem.SelectableGroup(groupInfo))
            }
        }

        // 如果有提示文案
        if (!response.showTips.isNullOrEmpty()) {
            items.add(HiveGroupSelectItem.Tips(response.showTips))
        }

        // 第二个分组：🔒 的群（仅展示）
        response.group2?.items?.forEach { groupInfo ->
            if (!filterGroupIds.contains(groupInfo.groupId)) {
                items.add(HiveGroupSelectItem.DisplayGroup(groupInfo))
            }
        }

        return items
    }

    /**
     * Every refresh key gets NoRefreshState, so refreshKey itself is not used.
     */
    override fun createCacheStrategy(refreshKey: String?): RefreshState = NoRefreshState.getInstance()

    /**
     * bizType becomes an empty string when the page was not opened through launch; the response
     * text is turned into the bean by parseResponse.
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<HiveGroupSelectResponse?>?> {
        // 从外部获取 bizType 参数
        val bizType = arguments?.getString(KEY_BIZ_TYPE) ?: ""

        val request = RequestBuilder2(MethodType.GET)
            .setUrl(ApiPaths.BASE_URL + "/chat/group/created-select-list")
            .addFormParam("bizType", bizType)
            .build()

        return ToastRequest.ToastRequestFactory<NGBaseDataBean<HiveGroupSelectResponse?>>(request)
            .setParser { json -> parseResponse(json) }
            .build()
    }

    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        super.onError(isRefresh, error)
        // After the base handling, the error state is shown whatever the value of isRefresh.
        setErrorLoading(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback is cleared only when the activity is really finishing, so a destroy for
        // recreation, such as on rotation, keeps it for the new instance.
        if (activity?.isFinishing == true) {
            callbackHolder = null
        }
    }

    private fun initViews() {
        // 关闭按钮
        binding.coverImage.setOnClickListener {
            sendEvent(1)
        }

        // 初始化适配器
        adapter = HiveGroupSelectAdapter { position ->
            selectItem(position)
        }

        // 初始化 RecyclerView
        binding.listView.layoutManager = LinearLayoutManager(context)
        binding.listView.adapter = adapter
        // Without an item animator, the full redraw after each tap happens with no change
        // animations.
        binding.listView.itemAnimator = null

        // 确定按钮
        binding.titleText.setOnClickListener {
            // With nothing selected, no callback fires but the page still closes. If no callback
            // was set, the choice is dropped silently.
            selectedGroup?.let { group ->
                NTLog.d(TAG, "确认选择群聊: ${group.name}")
                // 回调给外部
                callbackHolder?.onGroupSelected(group)
            }
            // 关闭页面
            sendEvent(1)
        }
    }

    /**
     * 选中某个群
     * @param position 点击的适配器位置
     */
    private fun selectItem(position: Int) {
        // Works on the adapter's own list and changes the items' isSelected flags in place.
        val items = adapter.items
        // Out-of-range positions, including -1 from a holder that is no longer bound, are ignored.
        val currentItem = items.getOrNull(position) ?: return

        // 只有第一个分组的群可以被选中
        if (currentItem !is HiveGroupSelectItem.SelectableGroup) {
            return
        }

        // 更新所有可选择群的选中状态
        items.forEachIndexed { index, item ->
            if (item is HiveGroupSelectItem.SelectableGroup) {
                // Single choice with toggle: the tapped row flips its flag and every other
                // selectable row is cleared. Example: with row 0 selected, tapping row 1 selects
                // row 1 and clears row 0; tapping row 1 again leaves nothing selected.
                item.isSelected = (index == position && !item.isSelected)
            }
        }

        // 更新选中的群
        selectedGroup = currentItem.takeIf { it.isSelected }?.groupInfo

        // 更新按钮状态
        binding.titleText.isEnabled = selectedGroup != null

        // A full redraw is needed because up to two rows changed their flag and the adapter is not
        // told which ones.
        adapter.notifyDataSetChanged()
    }

    private fun parseResponse(json: String?): NGBaseDataBean<HiveGroupSelectResponse?>? {
        return JsonUtils.fromJsonToken(
            json,
            object : TypeToken<NGBaseDataBean<HiveGroupSelectResponse?>>() {}
        )
    }

    companion object {
        private const val TAG = "HiveGroupSelectFragment"

        // Intent 参数 keys
        private const val KEY_BIZ_TYPE = "key_biz_type"
        /**
         * Key for the group IDs to leave out of both groups.
         */
        private const val KEY_FILTER_GROUP_IDS = "key_filter_group_ids"

        /**
         * 页面存活期间持有回调，页面结束时释放
         */
        private var callbackHolder: GroupSelectCallback? = null

        /**
         * 设置回调
         */
        fun setCallback(callback: GroupSelectCallback) {
            // Held strongly until the page finishes, then released so the caller is not kept alive.
            // Each call replaces the previous callback.
            callbackHolder = callback
        }

        /**
         * Stores the callback first, then packs bizType and the excluded IDs into the Intent
         * arguments that buildRequest and buildItems later read back.
         */
        fun launch(
            context: Context,
            bizType: String,
            groupIds: List<String>,
            callback: GroupSelectCallback
        ) {
            setCallback(callback)
            // 创建 Bundle 传递参数
            val args = Bundle().apply {
                putString(KEY_BIZ_TYPE, bizType)
                // Copied into an ArrayList because Bundle takes string lists only as that type.
                putStringArrayList(KEY_FILTER_GROUP_IDS, ArrayList(groupIds))
            }
            // 使用 FragmentIntentHelper 创建 Intent
            val intent = FragmentIntentHelper.createIntent(
                context,
                HiveGroupSelectFragment::class.java.name,
                HiveGroupSelectFragment::class.java.name,
                args
            )
            FragmentIntentHelper.applyStatusBarType4(intent)
            context.startActivity(intent)
        }
    }
}
