/*
 * Runs a searchable picker for users and groups, set up by a config looked up with a key from the
 * arguments. The view model loads a grouped list, which is shown with a recent-users header, an
 * index bar and a bottom preview of the chosen members. Every check or uncheck, whether from the
 * list, the search results or the preview, goes through RecentContactSelectionListener. That
 * listener updates the view model, the preview and both adapters together. A confirmed selection
 * is delivered under the same config key and then the activity finishes.
 */
package com.netease.newsreader.chat.session.group.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.R
import chat.match.ValueConsumer
import com.android.volley.VolleyError
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.base.search.BaseSearchFragment
import com.netease.community.biz.account.data.UserInfo
import com.netease.community.biz.share.RecentContactAdapter
import com.netease.newsreader.chat.base.list.EmptyStates
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.chat.view.MemberSelectView
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.xray.XRay
import app.databinding.EmptyListBinding3
import app.card.holder.BaseViewHolder
import adapter.ListAdapter2
import app.net.volley.ResponseListener
import androidx.recyclerview.widget.RecyclerView
import glide.mediastore.ImageSession as RequestManager
import app.theme.ThemeSetter

/**
 * The confirmed flag is shared by every path that closes the page, so that a close on event bus 13
 * reports a cancel only when nothing was confirmed.
 */
open class UserSelectFragment : BaseSearchFragment<EmptyListBinding3>() {
    /** 页面是否已确认选择并关闭 */
    private var confirmed = false
    /** 配置key，用于跨页面传递初始化参数 */
    private val configKey: String by lazy { readConfigKey() }
    /** 页面配置，控制标题、最大可选数、初始已选、取消回调等 */
    private val pageConfig by lazy { createPageConfig() }
    /** 单选模式标记 */
    private val singleSelect by lazy { pageConfig.maxSelectCount == 1 }
    /** 是否为单选模式：maxSelectCount == 1 */
    private fun isSingleSelect(): Boolean = singleSelect

    /** 列表辅助，绑定列表视图与分组数据 */
    private val recyclerHelper: SelectListController by lazy { createRecyclerHelper() }
    /** 底部已选成员预览视图 */
    private val memberSelectView by lazy { createMemberSelectView() }

    /** Fragment级 ViewModel，管理分组加载、搜索和选择状态 */
    private val viewModel: GroupSelectViewModel by viewModels()

    /** 加载指示器，分组数据加载期间显示 */
    private val loadingView by lazy { createLoader() }
    /** 列表主 Adapter，展示分组内容、最近联系人、加载更多等多类型条目 */
    private val adapter by lazy { createMixedAdapter() }
    /** 搜索结果 Adapter，展示搜索命中的用户或群组 */
    private var searchAdapter: ListAdapter2<IListBean, Unit>? = null
    /** 联系人选择监听，处理单选/多选状态切换和搜索/列表双向同步 */
    private val recentContactListener = RecentContactSelectionListener()
    /** 页尾加载更多的点击回调，触发对应分组的下一页加载 */
    private val footerCallback: FooterClickListener = object : FooterClickListener {
        // Only footers whose type is a ShareGroupKind react; the footer of any other kind ignores
        // the click.
        override fun onFooterClick(data: ShareMixedFooterData<*>) {
            if (data.type is ShareGroupKind) {
                val groups = viewModel.groupedItems.value
                // The footer of this kind is marked LOADING in the current groups, and the index
                // handed back is used by loadGroupMembers to find the row to redraw and to request
                // the next page.
                ShareSelectUtils.updateFooterState(groups, data.type, RecentUserFooterData.LOADING) { idx ->
                    data.loadGroupMembers(idx)
                }
            }
        }
    }

    companion object {}

    /** 创建列表主 Adapter */
    private fun createMixedAdapter() = ShareMixedListAdapter(
        tracker,
        recentContactListener,
        footerCallback,
        !isSingleSelect()
    )

    /** 已选成员预览区，显示已选用户/群头像并支持单条删除 */
    private fun createMemberSelectView() =
        MemberSelectView<IListBean>(context).apply {
            mItemCallback = object : MemberSelectView.SelectionCallback<IListBean> {
                /** 点击已选条目时切换其选中状态 */
                override fun onItemClick(item: IListBean) {
                    // Tapping an item in the preview uses the same toggle as the list, so removing
                    // it there also clears it in the view model and refreshes both adapters.
                    recentContactListener.toggleSelect(item)
                }

                /** 确认当前已选结果 */
                override fun onSelectionConfirmed(selectedData: List<IListBean>) {
                    this@UserSelectFragment.onSelectionConfirmed(selectedData)
                }

                // Preview entries are matched with isSameBean instead of object equality, so a
                // UserInfo rebuilt from the initial selection can still match the item from the
                // list.
                override fun equals(first: IListBean, second: IListBean) =
                    ShareSelectUtils.isSameBean(first, second)

                /** 已选预览头像取 UserInfo.head 或 GroupInfo.icon */
                override fun getAvatarUrl(item: IListBean): String? =
                    when(item) {
                        is UserInfo -> item.head
                        is GroupInfo -> item.icon
                        else -> ""
                    }
            }
        }

    /** 列表骨架加载视图 */
    private fun createLoader() = XRay.newListAdapterBuilder(searchDataBind.listView, tracker).setConfig(
        XRay.newListItemBuilder(XRay.ListItemType.MY_FOLLOW)
    ).build()

    override fun onSearchCleared() {}

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Pushes the empty-state image down by 120dp, converted to pixels for the current screen
        // density.
        searchDataBind.emptyView.setImageMargin(DensityUtils.dp2px(120f).toInt())
        // 1. 初始化列表辅助
        recyclerHelper.setup(activity)
        // Every lazy member that reads searchDataBind, such as recyclerHelper and loadingView,
        // must first be touched after the view exists, as happens here.
        recyclerHelper.adjustFooterMargins(view)
        // 2. 绑定右侧分组索引条
        searchDataBind.indexBar.bindList(
            searchDataBind.listView,
            { adapter.getHeaderData() != null },
            { viewModel.indexOfGroup(it) }
        )
    }

    /**
     * Handing the preview to the base fragment is what first builds it, through its lazy delegate.
     */
    override fun createExtraView(): View? = memberSelectView

    override fun getLayoutId2(): Int = R.layout.fragment_recent_users

    override fun onActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        NTLog.i(logTag, "onActivityResultEvent requestCode:$requestCode resultCode:$resultCode")
        // Request code 1 is the one used when the group selection page is launched from the header
        // in loadGroups.
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Setting confirmed before finishing keeps onEvent from invoking onCancel
                    // during the close.
                    confirmed = true
                    activity?.finish()
                } else {
                    // 用户未确认，恢复选择
                    viewModel.setSelectedItems(SelectedUsersHolder.getSelectedList())
                    memberSelectView.data = SelectedUsersHolder.getSelectedList()
                    // A full refresh is used because any row's checked state may differ from the
                    // restored snapshot.
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // The base class is always called, even when request code 1 was handled here.
        return super.onActivityResultEvent(requestCode, resultCode, data)
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        searchDataBind.listView.invalidate()
    }

    /**
     * The search-result adapter is kept in searchAdapter so that onSearch and the selection
     * listener can reach it. It stays null until the base class calls this method.
     */
    override fun createAdapter(): RecyclerView.Adapter<*>? {
        val adapter = object : ListAdapter2<IListBean, Unit>(tracker) {
            // Each holder gets the listener, a reference to getSearchKeyword so that it reads the
            // keyword current at bind time, and a flag that is true in multi-select mode.
            override fun onCreateViewHolder(
                requestManager: RequestManager,
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder<IListBean> = SearchMemberHolder(
                requestManager,
                parent,
                recentContactListener,
                this@UserSelectFragment::getSearchKeyword,
                !isSingleSelect()
            )
        }.apply { searchAdapter = this }
        return adapter
    }

    override fun onSearch(keyword: String?) {
        // A null or empty keyword goes back to the suggestions. A keyword that emptyToNull maps to
        // null sends no request and leaves the view unchanged.
        if (TextUtils.isEmpty(keyword)) {
            showSuggestionView()
        } else if (keyword != null && keyword.emptyToNull() != null) {
            viewModel.createSearchRequest(keyword).apply {
                setListener(object : ResponseListener<List<IListBean>?> {
                    override fun onResponse(requestId: Int, resp: List<IListBean>?) {
                        // A null or empty response counts as no result; a non-empty one switches
                        // to the result view and replaces the items.
                        if (!resp.isNullOrEmpty()) {
                            initSearchResult()
                            searchAdapter?.setItems(resp, true)
                        } else {
                            showEmpty()
                        }
                    }

                    // A network error shows a toast and then the same empty state as a search with
                    // no hits.
                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                        ToastUtils.showToast(context, getString(R.string.net_err))
                        showEmpty()
                    }
                })
                // The listener is attached before the request is handed to showDialog.
                showDialog(this)
            }
        }
    }

    override fun onEvent(bus: Int, eventData: IEventData?): Boolean {
        // Bus 13 triggers the config's onCancel callback only while confirmed is false, so a page
        // closed after confirmation never reports a cancel.
        if (bus == 13 && !confirmed) {
            pageConfig.onCancel?.invoke()
        }
        return super.onEvent(bus, eventData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.hintText.text = pageConfig.pageTitle
        // The observers are registered before loadGroups starts, so the first data published is
        // bound.
        observeData()
        loadGroups()
        // 恢复初始已选
        pageConfig.alreadySelected?.let { initialIds ->
            val initial = initialIds.map { UserInfo(it.userId, head = it.head, nick = it.nick, nickRemark = it.nickRemark) }
            // The initial entries are rebuilt as UserInfo objects that carry only the id, avatar,
            // nick and remark, and they feed both the view model and the preview.
            viewModel.setSelectedItems(initial)
            memberSelectView.data = initial
        }
    }

    private fun loadGroups() {
        showLoading(true)
        // Requests the ALL_GROUP kind. The same request type with a single kind is used later, in
        // loadGroupMembers, for further pages.
        viewModel.createLoadMoreRequest(ShareGroupKind.ALL_GROUP, pageConfig.chatTypeForRequest).apply {
            setListener(object : ResponseListener<UserSelectMixedListData?> {
                override fun onResponse(requestId: Int, resp: UserSelectMixedListData?) {
                    showLoading(false)
                    adapter.setHeaderData(
                        RecentUsersHeaderData(
                            viewModel.getRecentSelectItems(resp),
                            pageConfig.showSelectGroupEntrance
                        ) {
                            // 暂存当前已选，群选择页取消返回时据此恢复
                            SelectedUsersHolder.setSelectedList(viewModel.selectedItemsLiveData.value)
                            // The same configKey is passed on, so the group page reads the same
                            // page config.
                            GroupSelectChatFragment.launch(context, 1, Bundle().apply {
                                putString("PARAM_CONFIG_KEY", configKey)
                            })
                        })
                    // The header is set before the list data is published, so the adapter already
                    // holds the header when the list is bound.
                    viewModel.mixedListData.value = resp
                }

                // The error state's action hides itself and calls loadGroups again, which shows
                // the loader once more; retries have no limit.
                override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                    showLoading(false)
                    searchDataBind.emptyView.setVisible(true)
                    searchDataBind.emptyView.bindData(EmptyStates.errorState, object :
                        ValueConsumer<EmptyAndErrorBean> {
                        override fun accept(value: EmptyAndErrorBean) {
                            searchDataBind.emptyView.setVisible(false)
                            loadGroups()
                        }
                    })
                }
            })
            showDialog(this)
        }
    }

    /**
     * 观察列表数据与已选数据
     */
    private fun observeData() {
        viewModel.groupedItems.observe(viewLifecycleOwner) { list ->
            bindList(list = list)
        }
        // A null selection is treated as an empty list, which hides the bottom bar.
        viewModel.selectedItemsLiveData.observe(viewLifecycleOwner) { data ->
            updateConfirmButton(data.orEmpty())
        }
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            loadingView?.show()
        } else {
            loadingView?.hide()
        }
    }

    /**
     * 回传选中结果并关闭页面
     */
    private fun onSelectionConfirmed(result: List<IListBean>) {
        // The result is delivered under configKey before confirmed is set and the activity
        // finishes.
        UserSelectPageLauncher.deliverResult(configKey, result)
        confirmed = true
        activity?.finish()
    }

    /**
     * 同步底部已选预览
     */
    private fun updateMemberCheck(item: IListBean?, selected: Boolean) {
        // A null item changes nothing in the preview.
        item ?: return
        if (selected) {
            memberSelectView.addUser(item)
        } else {
            memberSelectView.removeUser(item)
        }
    }

    /** 刷新列表、空态和索引条 */
    private fun bindList(list: List<IUserSelectWithKind>) {
        // 1. 更新列表数据
        recyclerHelper.updateListData(list)
        // 2. 列表为空时显示空态
        if (adapter.isEmpty()) {
            searchDataBind.emptyView.setVisible(true)
            // The shared emptyState bean is given this page's text before it is bound.
            val emptyView = EmptyStates.emptyState.apply {
                text = "暂无可选择的用户"
            }
            searchDataBind.emptyView.bindData(emptyView, null)
        }
        // 3. 设置右侧字母 IndexBar 分组是否有数据可滑动
        searchDataBind.indexBar.setState { hasGroupItems(it) }
        // 4. 有数据的分组少于两个时隐藏 IndexBar
        searchDataBind.indexBar.setVisible(viewModel.getNonEmptyGroupCount() >= 2)
    }

    /**
     * 该分组是否有数据
     */
    private fun hasGroupItems(kind: ShareGroupKind): Boolean = viewModel.getSubListSize(kind) > 0

    /** 更新底部已选栏的可见性和确认按钮文案 */
    private fun updateConfirmButton(members: List<IListBean>) {
        // With three members selected, the button reads "确定(3)".
        val count = members.size
        // 只在多选模式 + 有数据时显示底部栏
        memberSelectView.setVisible(!isSingleSelect() && members.isNotEmpty())
        memberSelectView.setButtonText("确定(${count})")
    }

    /**
     * 加载对应分组的更多成员，失败时页尾恢复为点击加载
     */
    private fun ShareMixedFooterData<*>.loadGroupMembers(position: Int) {
        // The position from updateFooterState is turned into an adapter position, and that row is
        // redrawn to show its LOADING footer.
        val adapterPosition = adapter.toAdapterPosition(position)
        adapter.notifyItemChanged(adapterPosition)
        // The next page of the footer's kind is requested; a successful response is merged into
        // the view model's list data.
        showDialog(
            viewModel.createLoadMoreRequest(type as ShareGroupKind, pageConfig.chatTypeForRequest).setListener(
                object : ResponseListener<UserSelectMixedListData?> {
                    override fun onResponse(requestId: Int, result: UserSelectMixedListData?) {
                        viewModel.mergeListData(result)
                    }

                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                        ToastUtils.showToast(context, getString(R.string.net_err))
                        // On failure the footer goes back to CLICK_TO_LOAD, and the adapter
                        // position captured before the request is redrawn.
                        ShareSelectUtils.updateFooterState(viewModel.groupedItems.value, type, RecentUserFooterData.CLICK_TO_LOAD) {
                            adapter.notifyItemChanged(adapterPosition)
                        }
                    }
                })
        )
    }

    /** 处理列表条目的选中切换 */
    inner class RecentContactSelectionListener : RecentContactAdapter.SelectionListener {
        /**
         * Toggles the item: it deselects a selected item, or selects it if the limit allows, and
         * returns false only when the limit blocked an addition.
         */
        override fun toggleSelect(item: IListBean): Boolean {
            // The flag changed becomes false only when the limit blocks an addition, and added
            // becomes true only when an item is actually added.
            var changed = true
            var added = false
            if (viewModel.isSelected(item)) {
                viewModel.updateSelection(item, false)
                updateMemberCheck(item, false)
            } else {
                // The limit is checked against the size of the current selection. With
                // maxSelectCount 9 and 9 already chosen, an unchecked item shows "最多选择9个" and
                // nothing is refreshed.
                val currentSize = viewModel.selectedItemsLiveData.value?.size ?: 0
                if (currentSize >= pageConfig.maxSelectCount) {
                    ToastUtils.showToast(context, "最多选择${pageConfig.maxSelectCount}个")
                    changed = false
                } else {
                    viewModel.updateSelection(item, true)
                    updateMemberCheck(item, true)
                    added = true
                }
            }
            if (changed) {
                // ShareSelectUtils brings refreshSelection into scope for both adapters;
                // searchAdapter may still be null here.
                with(ShareSelectUtils) {
                    adapter.refreshSelection(item)
                    searchAdapter.refreshSelection(item)
                }
            }
            // In single-select mode a successful pick closes the page at once with just that item;
            // a removal does not.
            if (isSingleSelect() && added) {
                onSelectionConfirmed(listOf(item))
            }
            return changed
        }

        /**
         * The holders read the checked state through this method, so it always reflects the view
         * model.
         */
        override fun isSelected(item: IListBean): Boolean = viewModel.isSelected(item)
    }

    /** 读取配置key，没有时返回空串 */
    private fun readConfigKey(): String = arguments?.getString("PARAM_CONFIG_KEY").orEmpty()

    /** 没有对应配置时使用默认配置 */
    private fun createPageConfig(): UserSelectPageConfig = UserSelectPageLauncher.getConfig(configKey)
            ?: UserSelectPageConfig.VisibleOnlyTo({ })

    /**
     * Built lazily on first use, after the view exists, because it needs searchDataBind.listView.
     */
    private fun createRecyclerHelper(): SelectListController = SelectListController(searchDataBind.listView, adapter)
}
