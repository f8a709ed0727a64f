/*
 * Shows a user's collections as a vertical list with a load-more footer, in one of three uses:
 * browsing another user's list, managing one's own list (create, open and drag-to-reorder in sort
 * mode), or picking a collection to hand back as an activity result. The companion writes the
 * launch options into a CollectionListBundleState bundle, which the fragment reads back as args.
 * onViewCreated wires clicks and the list, then initializes the view model with those args and
 * collects its state. Each CollectionListUiState is rendered into list, loading and error/empty
 * visibility, plus the title and buttons. For the host only, cache-provider create, update and
 * delete events are forwarded to the view model so the list follows edits made elsewhere.
 */
package com.netease.community.biz.collection.list

import analytics.GalaxyReporter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.create.CreateCollectionFragment
import com.netease.community.biz.collection.detail.CollectionDetailFragment
import com.netease.community.utils.repeatOnLifecycleState
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import app.databinding.EmptyStateBinding
import kotlinx.coroutines.launch
import app.callback2.FragmentIntentHelper
import app.perf.PerfTracker
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.recycler2.OnItemClickListener
import app.recycler2.OnItemLongClickListener

class CollectionListFragment : BaseVDBFragment<EmptyStateBinding>() {
    companion object Navigator {
        /**
         * The isHost default compares the current profile's userId with the target, so
         * openUserCollections called with one's own id is still treated as host.
         */
        private fun buildIntent(
            context: Context,
            userId: String,
            isHost: Boolean = ProfileManager.getProfile().userId == userId,
            isSelectMode: Boolean = false,
            selectId: String = "",
        ): Intent {
            val fragmentName = CollectionListFragment::class.java.name
            val activityName = CollectionListFragment::class.java.name
            val args = CollectionListBundleState().apply {
                this.isHost = isHost
                this.userId = userId
                this.isSelectMode = isSelectMode
                this.selectCollectionId = selectId
            }

            val intent = FragmentIntentHelper.createIntent(
                context,
                fragmentName,
                activityName,
                args.bundle,
            )
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }

        /**
         * Select mode always opens the current user's own list as host and passes selectId through
         * as selectCollectionId; the chosen collection comes back through parseSelectResult.
         */
        fun createSelectIntent(context: Context, selectId: String): Intent {
            return buildIntent(
                context = context,
                userId = ProfileManager.getProfile().userId,
                isHost = true,
                isSelectMode = true,
                selectId = selectId
            )
        }

        /**
         * Returns null when the result carries no data or the extra is not a CollectionInfoBean.
         * For example, leaving with back finishes without setResult, so data is null; the key must
         * match the one written in finishWithSelection.
         */
        fun parseSelectResult(activityResult: ActivityResult): CollectionInfoBean? {
            return activityResult.data?.getSerializableExtra("RESULT_KEY_SELECT_COLLECTION") as? CollectionInfoBean
        }

        fun openUserCollections(context: Context, userId: String) {
            context.startActivity(buildIntent(context, userId))
        }

        fun openMyCollections(context: Context) {
            context.startActivity(
                buildIntent(
                    context = context,
                    userId = ProfileManager.getProfile().userId,
                    isHost = true
                )
            )
        }
    }

    /**
     * Read lazily on first use; a fragment started without arguments gets state built over an
     * empty Bundle.
     */
    private val args by lazy { CollectionListBundleState(arguments ?: Bundle()) }
    private val viewModel: CollectionListViewModel by viewModels()
    private lateinit var _collectionItemAdapter: CollectionListAdapter
    private lateinit var _footerAdapter: LoadMoreAdapter
    private lateinit var _listAdapter: ConcatAdapter

    override fun getViewId(): Int {
        return ViewIds.collection_list_main_page
    }

    override fun getPageName3(): String? {
        return PerfTracker.buildInstanceKey("collection.list", this)
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_collection_list_layout
    }

    /**
     * Finishes the hosting activity without setting a result, so in select mode the caller sees no
     * selection.
     */
    override fun onBackPressed(): Boolean {
        activity?.finish()
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the host listens for collection changes; onDestroy removes all three keys either
        // way.
        if (args.isHost) {
            Support.getInstance().cacheProvider.addListener("key_collection_create", this)
            Support.getInstance().cacheProvider.addListener("key_collection_update", this)
            Support.getInstance().cacheProvider.addListener("key_collection_delete", this)
        }
        GalaxyReporter.reportPdgvxWithType(
            args.userId,
            "合集列表页_${if (args.isHost) "主态" else "客态"}"
        )
    }

    override fun onDestroy() {
        Support.getInstance().cacheProvider.removeListener("key_collection_create", this)
        Support.getInstance().cacheProvider.removeListener("key_collection_update", this)
        Support.getInstance().cacheProvider.removeListener("key_collection_delete", this)
        super.onDestroy()
    }

    /**
     * Create and update carry a CollectionInfoBean, while delete carries the collection id as a
     * String; values of any other type are dropped by the safe casts.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        when (key) {
            "key_collection_create" -> {
                (value as? CollectionInfoBean)?.let { viewModel.insertCollection(it) }
            }
            "key_collection_update" -> {
                (value as? CollectionInfoBean)?.let { viewModel.updateCollection(it) }
            }
            "key_collection_delete" -> {
                (value as? String)?.let { viewModel.removeCollection(it) }
            }
        }
    }

    /**
     * setupList must run before initialize and observeUIState, because renderState uses the
     * lateinit adapters and would throw if a state arrived first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        setupList()
        viewModel.initialize(args)
        observeUIState()
    }

    private fun setupList() {
        // Drag runs only up and down with swipe disabled (0). Long-press drag is turned off so
        // that drags start only from the adapter's long-click listener via startDrag.
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Positions are absolute within the ConcatAdapter. Because the item adapter comes
                // first, they equal indices in its list. Returning true lets ItemTouchHelper
                // animate the move.
                viewModel.moveItem(viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        _collectionItemAdapter = CollectionListAdapter().apply {
            setViewHolderClickListener(object : OnItemLongClickListener<CollectionItemViewHolder> {
                override fun onItemLongClick(position: Int, item: CollectionItemViewHolder) {
                itemTouchHelper.startDrag(item)
            } })

            setItemClickListener(object : OnItemClickListener<CollectionListItem> {
                override fun onItemClick(position: Int, item: CollectionListItem) {
                // In select mode an exhausted collection is refused with a toast that shows its
                // contentNum instead of being selected. Outside select mode a tap opens the detail
                // page unless editing, so taps during reorder do nothing.
                when {
                    args.isSelectMode -> {
                        if (item.isContentExhausted) {
                            ToastUtils.showToast(context, "合集最多${item.collectionInfo.contentNum}篇")
                        } else {
                            viewModel.selectCollection(item.collectionInfo.collectionId.orEmpty())
                        }
                    }

                    !viewModel.isEditing() -> {
                        CollectionDetailFragment.openCollection(requireContext(), item.collectionInfo.collectionId)
                    }
                }
            } })
        }
        // The footer's callback requests the next page from the view model.
        _footerAdapter = LoadMoreAdapter { viewModel.loadMore() }
        _listAdapter = ConcatAdapter(_collectionItemAdapter, _footerAdapter)

        binding.list.apply {
            setLayoutManager(layoutManager)
            setAdapter(_listAdapter)
        }
        itemTouchHelper.attachToRecyclerView(binding.list)
    }

    private fun setupClickListeners() {
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
        binding.sortBtn.setOnClickListener {
            viewModel.setSortMode(true)
        }
        binding.doneBtn.setOnClickListener {
            viewModel.setSortMode(false)
        }
        // The bottom button confirms the pick in select mode and creates a collection otherwise.
        binding.bottomBtn.text = if (args.isSelectMode) {
            "确定"
        } else {
            "创建合集"
        }
        binding.bottomBtn.setOnClickListener {
            if (args.isSelectMode) {
                finishWithSelection()
            } else {
                GalaxyReporter.reportEntryClickSimple("创建合集_合集列表")
                openCreateCollection()
            }
        }
    }

    /**
     * Sends the view model's selected collection back with RESULT_OK under the key that
     * parseSelectResult reads.
     */
    private fun finishWithSelection() {
        activity?.apply {
            val data = Intent().apply {
                putExtra("RESULT_KEY_SELECT_COLLECTION", viewModel.getSelectedCollection())
            }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    private fun openCreateCollection() {
        CreateCollectionFragment.startCreate(requireContext())
    }

    private fun observeUIState() {
        // Collection runs only while the fragment is at least STARTED and restarts on each return
        // to that state.
        lifecycleScope.launch {
            repeatOnLifecycleState(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    renderState(state)
                }
            }
        }
    }

    /**
     * The progress view is an animation: it plays when shown, and it is cancelled on hide only if
     * it is still running.
     */
    private fun setLoadingVisible(isVisible: Boolean) {
        binding.loadingProgressbar.apply {
            visibility = if (isVisible) View.VISIBLE else View.GONE
            if (isVisible) {
                playAnimation()
            } else if (this.isAnimating) {
                cancelAnimation()
            }
        }
    }

    /**
     * The footer is dropped in sort mode, so dragging never reaches it, and also when there is
     * nothing more to load. Otherwise it is re-added on a later frame via post. ConcatAdapter
     * ignores adding an adapter that is already present, so repeated states do not duplicate it.
     */
    private fun applyListState(state: CollectionListUiState.NormalState) {
        if (state.isSortMode) {
            _listAdapter.removeAdapter(_footerAdapter)
        } else {
            when (state.loadMoreState) {
                FooterState.NO_MORE -> {
                    _listAdapter.removeAdapter(_footerAdapter)
                }

                else -> {
                    binding.list.post {
                        showFooterState(state)
                    }
                }
            }
        }
    }

    private fun showFooterState(state: CollectionListUiState.NormalState) {
        _listAdapter.addAdapter(_footerAdapter)
        _footerAdapter.setFooterState(state.loadMoreState)
    }

    /**
     * Visibility is decided from the state type before the per-type work. Only NormalState shows
     * the list, Error and Empty share one layout, and only LoadingState shows the progress view.
     */
    private suspend fun renderState(state: CollectionListUiState) {
        val normalState = state as? CollectionListUiState.NormalState
        binding.list.isVisible = normalState != null
        binding.errorEmptyLayout.isVisible = state is CollectionListUiState.ErrorState || state is CollectionListUiState.EmptyState
        setLoadingVisible(state is CollectionListUiState.LoadingState)
        when (state) {
            is CollectionListUiState.NormalState -> {
                // The first non-loading state of each kind marks the page ready for PerfTracker;
                // pageName3 is always non-null here because it is built from this fragment.
                PerfTracker.markReadyOnDraw(pageName3!!, view)
                // The callback runs after the diff has been committed, so footer changes apply to
                // the updated list.
                _collectionItemAdapter.submitList(state.listData) {
                    applyListState(state)
                }
                if (state.isSavingSort) {
                    // Checking isLoading avoids restarting the spinner when consecutive states
                    // both have isSavingSort set.
                    if (!binding.doneBtn.isLoading()) binding.doneBtn.showLoading()
                } else {
                    binding.doneBtn.hideLoading()
                }
            }

            is CollectionListUiState.EmptyState -> {
                // From the empty state the user can start creating a collection, while the error
                // state's action reloads.
                binding.errorEmptyLayout.bindData(state.viewConfig) {
                    openCreateCollection()
                }
                PerfTracker.markReadyOnDraw(pageName3!!, view)
            }

            is CollectionListUiState.ErrorState -> {
                binding.errorEmptyLayout.bindData(state.viewConfig) {
                    viewModel.refresh()
                }
                PerfTracker.markReadyOnDraw(pageName3!!, view)
            }

            is CollectionListUiState.LoadingState -> {

            }
        }
        // The title depends on both host mode and sort mode; a guest always sees the other-user
        // title.
        binding.title.text = if (args.isHost) {
            if (normalState?.isSortMode == true) {
                "合集排序"
            } else {
                "我的合集"
            }
        } else {
            "TA的合集"
        }
        // The sort button appears only for the host outside select mode and in a non-sorting
        // NormalState. In any other state normalState is null, so the == false test fails and it
        // stays hidden.
        binding.sortBtn.isVisible = args.isHost && !args.isSelectMode && normalState?.isSortMode == false
        binding.doneBtn.isVisible = normalState?.isSortMode == true
        // In select mode confirm appears only once a collection id has been chosen; otherwise
        // create is host-only and hidden while sorting.
        binding.bottomBtn.isVisible = if (args.isSelectMode) {
            viewModel.selectedCollectionId.isNotEmpty()
        } else {
            args.isHost && normalState?.isSortMode == false
        }
        // Back is hidden during sort mode, so the user leaves sorting through the done button.
        binding.backBtn.isGone = normalState?.isSortMode == true
    }
}
