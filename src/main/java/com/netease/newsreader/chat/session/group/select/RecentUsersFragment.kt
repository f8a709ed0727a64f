/*
 * Shows a picker of recent contacts and groups that a share or relay can be sent to, with search.
 * The companion `launch` checks the mute states, packs the share parameter and page type into
 * arguments and starts a host activity for the fragment. Once the view exists, the fragment
 * observes the view model's item list and requests the first page of all groups. Footer taps fetch
 * more of one kind and merge them into that list, and search results fill a separate adapter. The
 * input controller's view holds the current selection, and both adapters read and change it
 * through `selectionListener`.
 */
package com.netease.newsreader.chat.session.group.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.base.search.BaseSearchFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.share.RecentContactAdapter
import com.netease.newsreader.chat.base.list.EmptyStates
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.share_api.data.ShareParam
import app.R
import app.databinding.EmptyListBinding3
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import adapter.ListAdapter2
import app.net.volley.ResponseListener
import app.perf.PerfTracker
import androidx.recyclerview.widget.RecyclerView
import app.callback2.FragmentIntentHelper
import com.netease.newsreader.common.xray.XRayTarget
import app.theme.ThemeSetter

/**
 * Open so other pickers can reuse the same share, search and selection flow.
 */
open class RecentUsersFragment : BaseSearchFragment<EmptyListBinding3>() {

    /**
     * Lazy because it reads searchDataBind.listView, so first access must come after the view is
     * bound.
     */
    private val listAdapter: SelectListController by lazy { createListAdapter() }
    /**
     * Its view can be null, and every caller then skips the call or treats the bean as not
     * selected.
     */
    private val inputHelper: SelectInputController by lazy { createInputHelper() }
    private val viewModel: UserSelectViewModel by viewModels()
    /**
     * Also built from `searchDataBind.listView`, so it must first be used after binding.
     * `setLoading` uses it as the loading indicator.
     */
    private val exposureTracker: XRayTarget? by lazy { createExposureTracker() }
    /**
     * One instance shared by the list controller, the footer handler, the header and the index
     * bar.
     */
    private val adapter: ShareMixedListAdapter by lazy { createMixedAdapter() }
    private var shareParam: ShareParam? = null
    /**
     * Stays null until the base class calls `createAdapter`, so every use goes through a safe
     * call.
     */
    private var searchAdapter: ListAdapter2<IListBean, Unit>? = null

    /**
     * Footer taps on `ShareGroupKind` footers are the only ones handled. The footer goes to
     * LOADING, the next page of that kind is fetched, and on failure the footer returns to
     * CLICK_TO_LOAD.
     */
    private val footerListener = object : FooterClickListener {
        override fun onFooterClick(footerData: ShareMixedFooterData<*>) {
            if (footerData.type is ShareGroupKind) {
                // The callback receives the footer's index in the current item list, and that
                // index is then turned into an adapter position.
                ShareSelectUtils.updateFooterState(viewModel.itemsLiveData.value, footerData.type as KindNamed, RecentUserFooterData.LOADING) {
                    onFooterClicked(footerData, it)
                }
            }
        }

        private fun onFooterClicked(footerData: ShareMixedFooterData<*>, position: Int) {
            val clickedPosition = adapter.toAdapterPosition(position)
            adapter.notifyItemChanged(clickedPosition)
            showDialog(viewModel.fetchKindPage(footerData.type as ShareGroupKind).setListener(object : ResponseListener<ShareMixedListData?> {
                override fun onResponse(tag: Int, response: ShareMixedListData?) {
                    viewModel.mergeListData(response)
                }

                override fun onErrorResponse(tag: Int, request: VolleyError?) {
                    ShareSelectUtils.updateFooterState(viewModel.itemsLiveData.value, footerData.type as KindNamed, RecentUserFooterData.CLICK_TO_LOAD) {
                        // Redraws the position captured at click time and ignores the index passed
                        // back here.
                        notifyItemAt(clickedPosition, it)
                    }
                }

                private fun notifyItemAt(position: Int, index: Int) {
                    adapter.notifyItemChanged(position)
                }
            }))
        }
    }
    /**
     * A missing or empty argument falls back to the first enum constant. A name that matches no
     * constant makes `valueOf` throw. For example, "RELAY" resolves to RELAY.
     */
    private val pageType: RecentUsersType by lazy {
        val name = requireArguments().getString("KEY_PAGE_TYPE")?.emptyToNull()
        (name?.let { RecentUsersType.valueOf(it) }) ?: RecentUsersType.values()[0]
    }
    private val selectionListener = object : RecentContactAdapter.SelectionListener {
        // Toggles the bean's selection in the input view. Without an input view it returns false
        // and changes nothing.
        override fun toggleSelect(bean: IListBean): Boolean = inputHelper.getView()?.toggleSelect(bean) ?: false

        // With no input view, every bean reads as unselected.
        override fun isSelected(bean: IListBean?): Boolean = inputHelper.getView()?.isSelected(bean) ?: false
    }

    companion object {

        /**
         * Returns false only when private or group chat is muted, and the private chat check runs
         * first, so its message wins when both are muted. Returns true even when nothing is
         * started because the context is not a FragmentActivity or `shareParam` is null.
         */
        fun launch(context: Context?, shareParam: ShareParam?, pageType: RecentUsersType): Boolean {
            if (ProfileManager.profile.isMuted("privateChat")) {
                ToastUtils.showToast(Core.context(), ProfileManager.profile.getMutedMsg("privateChat"))
                return false
            }
            if (ProfileManager.profile.isMuted("groupChat")) {
                ToastUtils.showToast(Core.context(), ProfileManager.profile.getMutedMsg("groupChat"))
                return false
            }
            if (context is FragmentActivity && shareParam != null) {
                val bundle = Bundle()
                bundle.putSerializable("KEY_SHARE_PARAM", shareParam)
                bundle.putString("KEY_PAGE_TYPE", pageType.name)
                val intent = FragmentIntentHelper.createIntent(context, RecentUsersFragment::class.java.name, RecentUsersFragment::class.java.name, bundle)
                FragmentIntentHelper.applyTransitionType1(intent)
                context.startActivity(intent)
            }
            return true
        }
    }

    override fun onSearchCleared() {
    }

    /**
     * The input controller's view becomes the search page's extra view.
     */
    override fun createExtraView(): View? {
        return inputHelper.createView(requireContext())
    }

    override fun getLayoutId2() = R.layout.fragment_recent_users

    override fun onActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        NTLog.i(logTag, "onActivityResultEvent requestCode:$requestCode resultCode:$resultCode")
        // Request code 1 is used when opening the group chat selection page
        if (requestCode == 1) {
            // OK means the group chat page finished the share, so the whole host activity closes.
            // Any other result restores the selection and text that were saved into
            // ShareSearchCache before that page opened, then redraws the list so the marks match.
            if (resultCode == Activity.RESULT_OK) {
                this@RecentUsersFragment.activity?.finish()
            } else {
                inputHelper.getView()?.setChatsAndText(ShareSearchCache.items, ShareSearchCache.keyword)
                adapter.notifyDataSetChanged()
            }
        }
        return super.onActivityResultEvent(requestCode, resultCode, data)
    }

    override fun onApplyTheme(setter: ThemeSetter, root: View?) {
        super.onApplyTheme(setter, root)
        // Forces the list to redraw with the new theme.
        searchDataBind.listView.invalidate()
    }

    override fun getPageName(): String? {
        return PerfTracker.buildInstanceKey("chat.recent.users", this)
    }

    override fun createAdapter(): RecyclerView.Adapter<*>? {
        // Search result holders get the same selection listener, so a bean shows the same
        // selection state in both lists. The keyword is passed as a function, so holders read the
        // current value.
        searchAdapter = object : ListAdapter2<IListBean, Unit>(tracker) {
            override fun onCreateViewHolder(requestManager: ImageSession, parent: ViewGroup, viewType: Int): BaseViewHolder<IListBean> {
                return SearchMemberHolder(requestManager, parent, selectionListener, ::getSearchKeyword)
            }
        }
        return searchAdapter
    }

    /**
     * A null or empty query shows the suggestion view. Otherwise a search request runs behind the
     * dialog. An empty result shows the empty view, and an error shows it too and adds a toast.
     */
    override fun onSearch(query: String?) {
        if (!TextUtils.isEmpty(query)) {
            if (query?.emptyToNull() != null) {
                val request = viewModel.searchUsers(query)
                request.setListener(object : ResponseListener<List<IListBean>?> {
                    override fun onResponse(tag: Int, response: List<IListBean>?) {
                        if (!response.isNullOrEmpty()) {
                            initSearchResult()
                            searchAdapter?.setItems(response, true)
                        } else {
                            showEmpty()
                        }
                    }

                    override fun onErrorResponse(tag: Int, request: VolleyError?) {
                        showEmpty()
                        ToastUtils.showToast(Core.context(), "网络异常，请稍后重试")
                    }
                })
                showDialog(request)
            }
        } else {
            showSuggestionView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when the arguments carry no share parameter.
        shareParam = arguments?.getSerializable("KEY_SHARE_PARAM") as ShareParam?
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // RELAY gets the relay hint and every other type the share hint.
        binding.hintText.text = when (pageType) {
            RecentUsersType.RELAY -> "转发至"
            else -> "分享至"
        }
        // The observer is registered before the first request is sent.
        observeData()
        loadRecentUsers()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        searchDataBind.emptyView.setImageMargin(DensityUtils.dp2px(120f).toInt())
        // First access of `listAdapter`, which is safe here because the view is now bound.
        listAdapter.setup(activity)
        inputHelper.getView()?.apply {
            setActivity(activity)
            setFragment(this@RecentUsersFragment)
            setShareParam(shareParam)
            // When the input view changes a bean, both adapters refresh that bean's selection. The
            // `!!` makes a null bean throw.
            setShowShareList { bean, _ ->
                with(ShareSelectUtils) {
                    adapter.refreshSelection(bean!!)
                    searchAdapter.refreshSelection(bean)
                }
            }
            setPageType(pageType)
        }
        listAdapter.adjustFooterMargins(view)
        // The first lambda tells the index bar whether header data exists, and the second maps an
        // index entry to a list position through the view model.
        searchDataBind.indexBar.bindList(searchDataBind.listView, { return@bindList adapter.getHeaderData() != null }) { return@bindList viewModel.findPositionOfType(it) }
    }

    private fun setLoading(loading: Boolean) {
        // Loading state is shown through the exposure tracker's show and hide, and a null tracker
        // shows nothing.
        if (loading) {
            exposureTracker?.show()
        } else {
            exposureTracker?.hide()
        }
    }

    private fun observeData() {
        viewModel.itemsLiveData.observe(viewLifecycleOwner) { items ->
            PerfTracker.markReadyOnDraw(pageName!!, view)
            // A null emission throws here.
            listAdapter.updateListData(items!!)
            // The empty state is shown when the adapter has nothing after the update. This
            // observer never hides it again.
            if (adapter.isEmpty()) {
                searchDataBind.emptyView.setVisible(true)
                searchDataBind.emptyView.bindData(EmptyStates.emptyState.also { it.text = "暂无可分享的好友" }, null)
            }
            // Index entries are enabled only for kinds with at least one item.
            searchDataBind.indexBar.setState { viewModel.getKindItemCount(it) > 0 }
        }
    }

    private fun loadRecentUsers() {
        setLoading(true)
        val request = viewModel.fetchKindPage(ShareGroupKind.ALL_GROUP)
        request.setListener(object : ResponseListener<ShareMixedListData?> {
            override fun onResponse(tag: Int, response: ShareMixedListData?) {
                setLoading(false)
                // The header takes the forward items from the response. Tapping it saves the
                // selection and input text into ShareSearchCache and opens the group chat picker
                // with request code 1, which `onActivityResultEvent` handles.
                adapter.setHeaderData(RecentUsersHeaderData(viewModel.getForwardItems(response), true) {
                    val itemList = inputHelper.getView()?.selectedIMChats
                    ShareSearchCache.setSearchState(itemList, inputHelper.getView()?.inputText)
                    ShareSelectGroupChatFragment.start(context, shareParam, pageType, 1)
                })
                // Set after the header, so the header data is already in place when this value is
                // published.
                viewModel.mixedListData.value = response
            }

            override fun onErrorResponse(tag: Int, request: VolleyError?) {
                setLoading(false)
                searchDataBind.emptyView.setVisible(true)
                // Retry hides the error view and calls `loadRecentUsers` again, and each retry
                // sends a new request.
                searchDataBind.emptyView.bindData(EmptyStates.errorState) {
                    searchDataBind.emptyView.setVisible(false)
                    loadRecentUsers()
                }
                // The page is marked ready even on failure, so the perf trace still ends.
                PerfTracker.markReadyOnDraw(pageName!!, view)
            }
        })
        showDialog(request)
    }

    private fun createInputHelper() = SelectInputController()

    /**
     * Needs the bound list view and the shared mixed adapter.
     */
    private fun createListAdapter() = SelectListController(searchDataBind.listView, adapter)

    private fun createMixedAdapter(): ShareMixedListAdapter {
        return ShareMixedListAdapter(tracker, selectionListener, footerListener)
    }

    private fun createExposureTracker(): XRayTarget? {
        // Exposure tracking covers the main list only, with the MY_FOLLOW list item config.
        return XRay.newListAdapterBuilder(searchDataBind.listView, tracker).setConfig(XRay.newListItemBuilder(XRay.ListItemType.MY_FOLLOW)).build()
    }
}
