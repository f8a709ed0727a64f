/*
 * Shows a searchable list of group chats from which the user picks one or more entries, then hands
 * the picks back through UserSelectPageLauncher under the config key from the arguments and
 * finishes the activity with RESULT_OK. On view creation the fragment attaches LiveData observers
 * on ShareSelectGroupViewModel2, requests the full group list, and seeds the selection from
 * SelectedUsersHolder. The view model owns the selected list, which the mixed list, the search
 * results and the MemberSelectView bar all read. Every toggle, whether from a row, a search hit or
 * the bar, goes through RecentContactListener, which enforces the cap and, in single-select mode,
 * finishes at once.
 */
package com.netease.newsreader.chat.session.group.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.android.volley.VolleyError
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
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import app.callback2.FragmentIntentHelper
import app.card.holder.BaseViewHolder
import app.net.volley.ResponseListener
import app.res.DrawableIds
import res.AppLayouts as LayoutIds
import app.res.ResourceIds as StringIds
import app.databinding.EmptyListBinding
import chat.match.ValueConsumer
import glide.mediastore.ImageSession
import androidx.recyclerview.widget.RecyclerView
import adapter.ListAdapter2

open class GroupSelectChatFragment : BaseSearchFragment<EmptyListBinding>() {
    /**
     * Falls back to a VisibleOnlyTo config when the launcher has nothing stored under configKey,
     * so maxSelectCount always has a value; that value sets both single-select mode and the
     * selection cap.
     */
    private val selectPageConfig by lazy {
        UserSelectPageLauncher.getConfig(configKey) ?: UserSelectPageConfig.VisibleOnlyTo({ })
    }
    private val viewModel by viewModels<ShareSelectGroupViewModel2>()

    private var searchResultAdapter: ListAdapter2<IListBean, Unit>? = null
    /**
     * Built lazily against the search recycler view; setLoadingState shows it before the first
     * group load and hides it on success or failure.
     */
    private val loadingDialog by lazy {
        XRay.newListAdapterBuilder(searchDataBind.recyclerView, tracker)
            .setConfig(XRay.newListItemBuilder(XRay.ListItemType.MY_FOLLOW))
            .build()
    }
    /**
     * A cap of exactly one switches the page to single-select: the bottom bar stays hidden, the
     * mixed adapter is built without multi-select, and the first pick finishes the page.
     */
    private val singleSelectMode by lazy {
        selectPageConfig.maxSelectCount == 1
    }

    /**
     * Created eagerly with a reference to this fragment; it reads the view model and other lazy
     * members only inside its callbacks.
     */
    private val recentContactListener = RecentContactListener(this)
    private val shareFooterListener: FooterClickListener = ShareFooterListener()

    private val configKey by lazy {
        arguments?.getString("PARAM_CONFIG_KEY")?:""
    }
    /**
     * A missing or empty KEY_PAGE_TYPE falls back to the first enum constant, while a non-empty
     * name matching no constant makes valueOf throw IllegalArgumentException.
     */
    private val recentUsersType by lazy {
        requireArguments().getString("KEY_PAGE_TYPE")?.let { it.emptyToNull() }?.let {
            RecentUsersType.valueOf(it)
        } ?: RecentUsersType.values()[0]
    }

    /**
     * Wraps the mixed adapter on the search recycler view; onViewReady calls setup and
     * adjustFooterMargins on it.
     */
    private val recyclerHelper by lazy {
        SelectListController(searchDataBind.recyclerView, adapterHelper)
    }
    /**
     * The last flag enables multi-select only when the cap is not one; the same listeners serve
     * row taps and footer taps.
     */
    private val adapterHelper by lazy {
        ShareMixedListAdapter(
            tracker, recentContactListener, shareFooterListener, !singleSelectMode
        )
    }

    /**
     * Bottom bar listing current picks with a confirm button; its callback sends avatar taps back
     * through the toggle logic and sends confirmation to finishWithSelection.
     */
    private val memberSelectView by lazy {
        MemberSelectView<IListBean>(context).apply {
            mItemCallback = MemberSelectCallback(this@GroupSelectChatFragment)
        }
    }

    private fun setLoadingState(boolean: Boolean) {
        if (boolean) loadingDialog?.show()
        else loadingDialog?.hide()
    }

    /**
     * A null bean is ignored; callers update the view model first, so the bar stays in step with
     * it.
     */
    private fun updateMemberSelection(bean: IListBean?, isAdd: Boolean) {
        bean ?: return
        if (isAdd) memberSelectView.addUser(bean) else memberSelectView.removeUser(bean)
    }
    /**
     * The picks travel through UserSelectPageLauncher under configKey, not through the result
     * Intent, which is sent empty.
     */
    private fun finishWithSelection(selectedData:List<IListBean>) {
        UserSelectPageLauncher.deliverResult(configKey, selectedData)
        activity?.setResult(Activity.RESULT_OK, Intent())
        activity?.finish()
    }

    private fun observeViewModel() {
        // The empty state appears only when the adapter is still empty after the update, and this
        // observer never hides it again.
        viewModel.userSelectData.observe(viewLifecycleOwner) {
            recyclerHelper.updateListData(it!!)
            if (adapterHelper.isEmpty) {
                searchDataBind.emptyView.setVisible(true)
                searchDataBind.emptyView.bindData(EmptyStates.emptyState.apply { text = "暂无可分享的群聊" }, null)
            }
        }
        viewModel.selectedList.observe(viewLifecycleOwner) {
            // The bar shows only in multi-select mode with at least one pick, and the button label
            // carries the count, so three picks give a label ending in (3).
            memberSelectView.setVisible(!singleSelectMode && it!!.isNotEmpty())
            memberSelectView.setButtonText("确定(${it.size})")
        }
    }

    /**
     * On success the response is stored in groupChatData; on failure the error state is shown with
     * a retry callback that hides it and calls this method again.
     */
    private fun loadAllGroups() {
        setLoadingState(true)
        showDialog(viewModel.loadGroupPage(
            ShareSelectGroupKind.ALL_GROUP
            ).setListener(object :ResponseListener<ShareSelectGroupChatData?> {
                override fun onResponse(requestId: Int, response: ShareSelectGroupChatData?) {
                    setLoadingState(false)
                    viewModel.groupChatData.value = response
                }

                override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                    setLoadingState(false)
                    searchDataBind.emptyView.setVisible(true)
                    searchDataBind.emptyView.bindData(EmptyStates.errorState, RetryCallback(this@GroupSelectChatFragment))
                }
            })
        )
    }
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Pushes the empty-state image down by 120dp, converted to pixels for the current screen
        // density.
        searchDataBind.emptyView.setImageMargin(DensityUtils.dp2px(120f).toInt())
        recyclerHelper.setup(activity)
        recyclerHelper.adjustFooterMargins(view)
    }
    /**
     * The bar is handed to BaseSearchFragment as an extra view, so its placement is left to the
     * base class.
     */
    override fun createExtraView(): View = memberSelectView
    override fun getLayoutId2() = LayoutIds.fragment_share_select_group_chat
    override fun onSearchCleared() {}
    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController {
        return StateViewController(
            viewStubInRoot,
            DrawableIds.news_base_empty_img,
            StringIds.share_select_group_chat_empty_title,
            0,
            null
        )
    }

    /**
     * Search results use their own adapter, whose rows share the toggle listener and read the
     * keyword through a lambda, so they see the keyword current when called; the reference is kept
     * so toggles can refresh these rows too.
     */
    override fun createAdapter(): RecyclerView.Adapter<*>? {
        return object :ListAdapter2<IListBean, Unit>(tracker) {
            override fun onCreateViewHolder(
                tracker: ImageSession,
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder<IListBean> {
                return SearchMemberHolder(
                    tracker,
                    parent,
                    recentContactListener,
                    { getSearchKeyword() }
                )
            }
        }.also {
            searchResultAdapter = it
        }
    }

    /**
     * An empty key returns to the suggestion view. A null or empty response shows the empty state,
     * as does any request error; otherwise the results view is set up before the items are
     * replaced.
     */
    override fun onSearch(key: String?) {
        if (TextUtils.isEmpty(key)) {
            showSuggestionView()
            return
        }
        if (key == null || key.emptyToNull() == null) return
        showDialog(viewModel.searchGroups(key).setListener(object :ResponseListener<List<IListBean>?> {
            override fun onResponse(requestId: Int, response: List<IListBean>?) {
                if (response == null || response.isEmpty()) {
                    showEmpty()
                } else {
                    initSearchResult()
                    searchResultAdapter?.setItems(response, true)
                }
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                showEmpty()
            }
        }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onEvent(eventType: Int, data: IEventData?): Boolean {
        // For this event type the current picks are copied into SelectedUsersHolder, which
        // onViewCreated reads back to restore them.
        if (eventType == 13) {
            SelectedUsersHolder.setSelectedList(viewModel.selectedList.value)
        }
        return super.onEvent(eventType, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.hintText.setText("选择群聊")
        binding.avatarImage.setImageResource(DrawableIds.base_actionbar_back)

        observeViewModel()
        loadAllGroups()

        // Seeds the view model and the bar from the holder after the observers are attached, so
        // the selectedList observer sets bar visibility and label for the restored picks.
        viewModel.setSelectedList(SelectedUsersHolder.getSelectedList())
        memberSelectView.data = SelectedUsersHolder.getSelectedList()
    }
    private class RecentContactListener(private val fragment: GroupSelectChatFragment) : RecentContactAdapter.SelectionListener {
        /**
         * Returns whether the tap changed anything. Removing always succeeds, while adding is
         * refused with a toast once the count reaches maxSelectCount; with a cap of 9 and 9 picks,
         * a tenth tap leaves the state untouched and returns false.
         */
        override fun toggleSelect(item: IListBean): Boolean {
            var isSelected = fragment.viewModel.isSelected(item)
            var isOperateExecute = true
            if (isSelected) {
                isSelected = false
                fragment.viewModel.updateSelection(item, false)
                fragment.updateMemberSelection(item, false)
            } else {
                val selectedList =
                    fragment.viewModel.selectedList.value
                // A null selected list counts as zero picks.
                val selectedCount = selectedList?.size ?: 0
                if (selectedCount >= fragment.selectPageConfig.maxSelectCount) {
                    isOperateExecute = false
                    ToastUtils.showToast(
                        fragment.context,
                        "最多选择${fragment.selectPageConfig.maxSelectCount}个"
                    )
                } else {
                    isSelected = true
                    fragment.viewModel.updateSelection(item, true)
                    fragment.updateMemberSelection(item, true)
                }
            }
            if (isOperateExecute) {
                // with(ShareSelectUtils) brings its refreshSelection extensions into scope,
                // including one callable on the nullable search adapter, so both lists redraw the
                // toggled item.
                with(ShareSelectUtils) {
                    fragment.adapterHelper.refreshSelection(item)
                    fragment.searchResultAdapter.refreshSelection(item)
                }
            }
            // A successful add in single-select mode finishes the page with just that item and
            // skips the bar and confirm button.
            if (fragment.singleSelectMode && isSelected) {
                fragment.finishWithSelection(listOf(item))
            }
            return isOperateExecute
        }

        override fun isSelected(item: IListBean): Boolean {
            return fragment.viewModel.isSelected(item)
        }
    }

    private inner class ShareFooterListener: FooterClickListener {

        /**
         * Only footers whose type is a ShareSelectGroupKind react. The footer is set to LOADING
         * first; the position given to the lambda is mapped to an adapter position, which is
         * redrawn and then kept by ShareGroupLoadCallback so a failed page load can redraw the
         * same footer.
         */
        override fun onFooterClick(data: ShareMixedFooterData<*>) {
            val type = data.type;
            if (type is ShareSelectGroupKind) {
                ShareSelectUtils.updateFooterState(
                    viewModel.userSelectData.value,
                    data.type as KindNamed,
                    RecentUserFooterData.LOADING
                ) { position ->
                    val pos = adapterHelper.toAdapterPosition(position);
                    adapterHelper.notifyItemChanged(pos)
                    showDialog(
                        viewModel.loadGroupPage(
                            type
                        ).setListener(ShareGroupLoadCallback(this@GroupSelectChatFragment, data, pos))
                    )
                }
            }
        }
    }

    private class MemberSelectCallback(private val fragment: GroupSelectChatFragment) :
        MemberSelectView.SelectionCallback<IListBean> {
        override fun onSelectionConfirmed(selectedData: List<IListBean>) {
            fragment.finishWithSelection(selectedData)
        }

        override fun equals(first: IListBean, second: IListBean): Boolean = ShareSelectUtils.isSameBean(first, second)
        override fun getAvatarUrl(item: IListBean): String? {
            // Users give their head image and groups their icon; any other bean gets an empty
            // string.
            return if (item is UserInfo) item.head else  if (item is GroupInfo) item.icon else ""
        }

        /**
         * Avatar taps in the bar run the same toggle as list rows, so removing a pick there also
         * refreshes its row in both lists.
         */
        override fun onItemClick(item: IListBean) {
            fragment.recentContactListener.toggleSelect(item)
        }
    }

    private class RetryCallback(private val fragment: GroupSelectChatFragment) :
        ValueConsumer<EmptyAndErrorBean> {
        /**
         * Hides the error view before reloading so that the loading state and the fresh list can
         * be seen.
         */
        override fun accept(value: EmptyAndErrorBean) {
            fragment.searchDataBind.emptyView.setVisible(false)
            fragment.loadAllGroups()
        }

    }

    private class ShareGroupLoadCallback(
        private val fragment: GroupSelectChatFragment,
        private val data: ShareMixedFooterData<*>,
        private val position:Int) : ResponseListener<ShareSelectGroupChatData?> {

        /**
         * New page data is merged into the view model rather than replacing what is already
         * listed.
         */
        override fun onResponse(requestId: Int, response: ShareSelectGroupChatData?) {
            fragment.viewModel.mergeGroupChatData(response)
        }

        /**
         * On failure the footer returns to CLICK_TO_LOAD and the row at the stored adapter
         * position is redrawn so the user can tap it again.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            ShareSelectUtils.updateFooterState(
                fragment.viewModel.userSelectData.value,
                data.type as KindNamed,
                RecentUserFooterData.CLICK_TO_LOAD
            ) {
                refreshItem(fragment, position, it)
            }
        }

        private fun refreshItem(
            fragment: GroupSelectChatFragment,
            position: Int,
            it: Int
        ) {
            fragment.adapterHelper.notifyItemChanged(position)
        }

    }

    companion object Launcher {
        /**
         * Does nothing unless the context is a FragmentActivity. The intent hosts this fragment
         * with the given params or an empty bundle; passing a request code starts it for result,
         * so the caller can check the RESULT_OK set by finishWithSelection.
         */
        fun launch(context: Context?, requestCode: Int?, params: Bundle?) {
            context ?: return
            if (context is FragmentActivity) {
                val intent = FragmentIntentHelper.createIntent(
                    context,
                    GroupSelectChatFragment::class.java.name,
                    GroupSelectChatFragment::class.java.name,
                    params ?: Bundle()
                )
                if (requestCode != null) {
                    context.startActivityForResult(intent!!, requestCode)
                } else {
                    context.startActivity(intent)
                }
            }
        }
    }
}
