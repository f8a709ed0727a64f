/*
 * Lets the user pick group chats to share a ShareParam into, with a keyword search over groups.
 * After the view is created, the fragment observes the view model's resultLiveData and requests
 * the all-groups page. That page is written to groupChatLiveData, and the list renders whatever
 * resultLiveData emits. Footer clicks fetch further pages for one group kind and merge them into
 * the view model. Selection lives in the input view, and both the main list and the search list
 * read it through contactListener. On event 13 the selection and typed text are saved to
 * ShareSearchCache, and onViewReady reads them back.
 */
package com.netease.newsreader.chat.session.group.select

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import app.R
import androidx.recyclerview.widget.RecyclerView
import chat.match.ValueConsumer
import app.callback2.FragmentIntentHelper
import com.android.volley.VolleyError
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.base.search.BaseSearchFragment
import com.netease.community.biz.share.RecentContactAdapter
import com.netease.newsreader.chat.base.list.EmptyStates
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.share_api.data.ShareParam
import app.databinding.EmptyListBinding
import app.databinding.TitleBarBinding
import glide.mediastore.ImageSession
import adapter.ListAdapter2
import app.net.volley.ResponseListener
import app.recycler2.ManagedBindingViewHolder

class ShareSelectGroupChatFragment : BaseSearchFragment<EmptyListBinding>() {

    private val viewModel: ShareSelectGroupViewModel by viewModels()

    /**
     * The skeleton binds to searchDataBind.recyclerView, so it must not be accessed before the view
     * exists.
     */
    private val xrayBuilder by lazy {
        XRay.newListAdapterBuilder(searchDataBind.recyclerView, tracker)
            .setConfig(XRay.newListItemBuilder(XRay.ListItemType.MY_FOLLOW))
            .build()
    }

    /**
     * Read from the arguments in onCreate and later handed to the input view, so it is null if the
     * fragment was opened without that argument.
     */
    private var shareParam: ShareParam? = null

    private val inputView by lazy {
        SelectInputController()
    }

    /**
     * Lazy, so the adapter is built on first use, after contactListener and footerListener below
     * have been initialized; an eager initializer here would run before them.
     */
    private val adapter: ShareMixedListAdapter by lazy {
        ShareMixedListAdapter(tracker, contactListener, footerListener)
    }

    /**
     * Stays null until createAdapter runs, which is why every use goes through a safe call.
     */
    private var searchAdapter: ListAdapter2<IListBean, Unit>? = null

    /**
     * Lazy because it wraps searchDataBind.recyclerView, which exists only once the view is bound.
     */
    private val listController by lazy {
        SelectListController(searchDataBind.recyclerView, adapter)
    }

    /**
     * Parses the name that start stores with type.name. A missing or blank value falls back to the
     * first enum constant, while an unknown name makes valueOf throw.
     */
    private val pageType: RecentUsersType by lazy {
        requireArguments().getString("KEY_PAGE_TYPE")?.emptyToNull()?.let { RecentUsersType.valueOf(it) }
            ?: RecentUsersType.values()[0]
    }

    private val contactListener = object : RecentContactAdapter.SelectionListener {
        override fun toggleSelect(item: IListBean): Boolean {
            // Toggles the item's selection in the input view, so each call changes state. It
            // returns false while the input view does not exist.
            return inputView.getView()?.toggleSelect(item) ?: false
        }

        // Reports false when the input view does not exist, so rows render as unselected.
        override fun isSelected(item: IListBean?): Boolean {
            return inputView.getView()?.isSelected(item) ?: false
        }

    }

    private val footerListener = object : FooterClickListener {
        override fun onFooterClick(data: ShareMixedFooterData<*>) {
            // Only footers whose type is a ShareSelectGroupKind load more; any other footer type
            // is ignored.
            if (data.type is ShareSelectGroupKind) {
                // The footer is first switched to LOADING, and the block is handed a value that
                // toAdapterPosition turns into the row index to redraw.
                ShareSelectUtils.updateFooterState(
                    viewModel.resultLiveData.value,
                    data.type as KindNamed,
                    RecentUserFooterData.LOADING
                ) {
                    val t = adapter.toAdapterPosition(it)
                    adapter.notifyItemChanged(t)
                    // Index t is captured, so a failed load resets that same footer row to
                    // CLICK_TO_LOAD. A successful load only merges the data and leaves the redraw
                    // to the resultLiveData observer.
                    showDialog(viewModel.loadGroupPage(data.type).setListener(object : ResponseListener<ShareSelectGroupChatData?> {
                        override fun onResponse(requestId: Int, response: ShareSelectGroupChatData?) {
                            viewModel.mergeGroupChatData(response)
                        }

                        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                            ShareSelectUtils.updateFooterState(
                                viewModel.resultLiveData.value,
                                data.type as KindNamed,
                                RecentUserFooterData.CLICK_TO_LOAD
                            ) {
                                adapter.notifyItemChanged(t)
                            }
                        }
                    }))
                }
            }
        }

    }

    override fun getLayoutId2(): Int {
        return R.layout.fragment_share_select_group_chat
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        return StateViewController(
            viewStubInRoot,
            R.drawable.news_base_empty_img,
            R.string.share_select_group_chat_empty_title,
            0,
            null
        )
    }

    /**
     * Search rows share contactListener with the main list, so selecting a group in either list
     * toggles the same input-view state. Each row also receives a getter for the current keyword.
     */
    override fun createAdapter(): RecyclerView.Adapter<*>? {
        searchAdapter = object : ListAdapter2<IListBean, Unit>(tracker) {
            override fun onCreateViewHolder(
                requestManager: ImageSession,
                parent: ViewGroup,
                viewType: Int
            ): ManagedBindingViewHolder<IListBean, *> {
                return SearchMemberHolder(
                    requestManager, parent,
                    contactListener, this@ShareSelectGroupChatFragment::getSearchKeyword
                )
            }
        }
        return searchAdapter
    }

    override fun onSearch(key: String?) {
        // A null or empty key returns to the suggestion view and sends no request.
        if (TextUtils.isEmpty(key)) {
            showSuggestionView()
        } else if (key?.emptyToNull() != null) {
            val request = viewModel.searchGroups(key)
            request.setListener(object : ResponseListener<List<IListBean>?> {
                override fun onResponse(requestId: Int, response: List<IListBean>?) {
                    // A null or empty result and a network error both end in the empty state.
                    // initSearchResult runs before the items are set, and setItems is called with
                    // true.
                    if (response.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        initSearchResult()
                        searchAdapter?.setItems(response, true)
                    }
                }

                override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                    showEmpty()
                }

            })
            // The listener is attached before the request is handed to showDialog.
            showDialog(request)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast yields null when the key is absent.
        shareParam = arguments?.getSerializable("KEY_SHARE_PARAM") as ShareParam?
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        searchDataBind.emptyView.setImageMargin(DensityUtils.dp2px(120f).toInt())
        // The list controller is set up before cached content is restored into the input view.
        // Input-view configuration is skipped entirely when getView returns null.
        listController.setup(activity)
        inputView.getView()?.also {
            it.setActivity(activity)
            it.setFragment(this)
            it.setShareParam(shareParam)
            it.setShowShareList { selected, checked ->
                with(ShareSelectUtils) {
                    // selected is force-unwrapped, so a null selection here throws. Both adapters
                    // are refreshed, so the two lists show the same selection.
                    adapter.refreshSelection(selected!!)
                    searchAdapter.refreshSelection(selected)
                }
            }
            it.setPageType(pageType)
        }
        // Restores the chats and keyword that onEvent stored on a previous visit.
        inputView.updateContent(ShareSearchCache.items, ShareSearchCache.keyword)
        listController.adjustFooterMargins(view)
    }

    companion object {

        /**
         * Does nothing unless context is a FragmentActivity and shareParam is non-null. A null
         * requestCode starts the page without expecting a result.
         */
        fun start(context: Context?, shareParam: ShareParam?, type: RecentUsersType, requestCode: Int?) {
            if (context != null && shareParam != null && context is FragmentActivity) {
                val bundle = Bundle()
                bundle.putSerializable("KEY_SHARE_PARAM", shareParam)
                bundle.putString("KEY_PAGE_TYPE", type.name)
                val intent = FragmentIntentHelper.createIntent(
                    context, ShareSelectGroupChatFragment::class.java.name,
                    ShareSelectGroupChatFragment::class.java.name, bundle
                )
                if (requestCode != null) {
                    context.startActivityForResult(intent!!, requestCode)
                } else {
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun createExtraView(): View? {
        return inputView.createView(requireContext())
    }

    /**
     * On event type 13, the input view's selected chats and text are stored in ShareSearchCache;
     * both are null when the input view does not exist.
     */
    override fun onEvent(eventType: Int, data: IEventData?): Boolean {
        if (eventType == 13) {
            // Remember the selected chats and the typed text
            ShareSearchCache.setSearchState(inputView.getView()?.selectedIMChats, inputView.getView()?.inputText)
        }
        return super.onEvent(eventType, data)
    }

    /**
     * Bound to viewLifecycleOwner, so updates stop with the view. A null emission throws at it!!.
     * The empty view is shown when the adapter has no data after an update, and nothing here hides
     * it again.
     */
    private fun observeGroupList() {
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            listController.updateListData(it!!)
            if (adapter.isDataEmpty()) {
                searchDataBind.emptyView.setVisible(true)
                searchDataBind.emptyView.bindData(EmptyAndErrorBean().apply { type = EmptyAndErrorBean.typeEmpty; text = "暂无可分享的群聊"; imageIcon = EmptyStates.emptyState.imageIcon }, null)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts before the first load, so the list sees the first page as soon as it
        // lands.
        binding.titleText.text = "选择群聊"
        binding.avatarImage.setImageResource(R.drawable.base_actionbar_back)
        observeGroupList()
        loadAllGroups()
    }

    private fun loadAllGroups() {
        // The skeleton is shown for the request and hidden on both success and failure.
        setLoading(true)
        val request = viewModel.loadGroupPage(ShareSelectGroupKind.ALL_GROUP)
        request.setListener(object : ResponseListener<ShareSelectGroupChatData?> {
            override fun onResponse(requestId: Int, response: ShareSelectGroupChatData?) {
                setLoading(false)
                viewModel.groupChatLiveData.value = response
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                setLoading(false)
                searchDataBind.emptyView.setVisible(true)
                searchDataBind.emptyView.bindData(
                    EmptyStates.errorState,
                    object : ValueConsumer<EmptyAndErrorBean> {
                        override fun accept(it: EmptyAndErrorBean) {
                            searchDataBind.emptyView.setVisible(false)
                            loadAllGroups()
                        }

                    }
                )
            }
        })
        showDialog(request)
    }

    private fun setLoading(show: Boolean) {
        if (show) {
            // The first call builds the lazy skeleton, which needs the view to exist.
            xrayBuilder?.show()
        } else {
            xrayBuilder?.hide()
        }
    }

    /**
     * Clearing the search adds no behavior in this fragment.
     */
    override fun onSearchCleared() {

    }

}
