/*
 * Shows one collection's detail page: a collapsing header bound to the loaded detail, a tab strip
 * over a ViewPager of content tabs, and a skeleton or empty/error view while loading or on
 * failure. The collection ID arrives in the fragment arguments, which onCreate reads to start the
 * load; the view model's LiveData then drives the UI observers set up in onViewReady.
 * Cache-provider broadcasts keep the page current after collection edits or favorite changes
 * elsewhere, and the fragment registers for them in onCreate and removes the same keys in
 * onDestroy. Header buttons route to share, add-note, manage-note and favorite actions, each
 * reading the latest detail held by the view model.
 */
package com.netease.community.biz.collection.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.databinding.CollectionDetailBinding
import app.perf.PerfTracker
import comment.publish.api.FavoriteData
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.community.base.PageState
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.addcontents.AddContentsToCollectionFragment
import com.netease.community.biz.collection.detail.bean.CollectionDetailResponse
import com.netease.community.biz.collection.managenotes.ManageContentsFragment
import com.netease.community.biz.collection.utils.CollectionShareHelper
import com.netease.community.biz.feed.layoutmanager.ExpandStaggeredManager
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.util.observeWhile
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.biz.favorite.FavoriteCallback
import com.netease.newsreader.common.biz.favorite.FavoriteRequests
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.support.Support
import request.helpers.ResponseCodeChecker
import app.res.DrawableIds as Drawables
import app.res.ViewIds as Ids
import res.AppLayouts as Layouts
import app.res.ResourceIds as Strings
import kotlin.math.max

class CollectionDetailFragment : BaseVDBFragment<CollectionDetailBinding>() {

    /**
     * Read from the arguments in onCreate; null when the bundle carries no ID, in which case no
     * load is started.
     */
    private var collectionId: String? = null

    private val viewModel: CollectionDetailVM by viewModels()

    /**
     * Created in onViewReady with no tabs; tabs are filled in later by updateTabs once a detail
     * arrives.
     */
    private lateinit var viewPageAdapter: CollectionDetailPagerAdapter

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // Shows the skeleton immediately so that it covers the first load; the first access to the
        // lazy xRay also builds it, which needs the binding to exist.
        xRay?.show()
        binding.setLoading(requireActivity().isInMultiWindowMode)
        binding.rootLayout.setOnClickListener {
            scrollToTop(it)
        }
        binding.coverImage.setOnClickListener {
            onBackClick(it)
        }
        binding.backIcon.setOnClickListener {
            onShareClick(it)
        }
        binding.tabContainer.setOnClickListener {
            onNoopClick(it)
        }
        binding.titleText.setOnClickListener {
            onAddNoteClick(it)
        }
        binding.tabText.setOnClickListener {
            onManageNoteClick(it)
        }
        binding.headerLayout.setOnClickListener {
            onFavoriteClick(it)
        }
        // Forwards the header's scroll progress into the binding so that bound views can react to
        // how far the top view has collapsed.
        binding.stickyLayout.apply {
            setEnableNestedScroll(true)
            setDisallowIntercept(true)
            setTopViewScrollCallback { _, progress ->
                binding.setScrollOffset(progress)
            }
        }
        viewModel.pageState.observe(this) {
            if (PageState.LOADING == it) {
                xRay?.show()
            } else {
                xRay?.hide()
            }
            // Computed on each state change, so the empty-view choice reflects the latest
            // response. An empty result gets the no-collection title, no button (-1) and no
            // listener; any other error gets the network-error title, a retry button and
            // retryListener.
            val hasNoData = ResponseCodeChecker.isEmptyResult(viewModel.detailResponseLiveData.value)
            emptyView.setVisible(PageState.ERROR == it)
            if (PageState.ERROR == it) {
                // An error ends loading too, so the page is marked ready for performance tracking
                // here as well as when a detail arrives.
                PerfTracker.markReadyOnDraw(pageName2!!, this@CollectionDetailFragment.view)
            }
            emptyView.setConfig(object : StateViewController.StateConfig {
                override fun getTitleRes(): Int {
                    return if (hasNoData) Strings.news_base_empty_no_collection else Strings.news_base_empty_error_net_title2
                }

                override fun getButtonRes(): Int {
                    return if (hasNoData) -1 else Strings.news_base_empty_error_net_btn_text
                }

                override fun getImageRes(): Int {
                    return Drawables.news_base_empty_error_net_img
                }

                override fun getListener(): StateViewController.StateClickListener? {
                    return if (hasNoData) null else retryListener
                }
            })
        }
        viewPageAdapter = CollectionDetailPagerAdapter(
            requireContext(),
            childFragmentManager,
            collectionId ?: "",
            arguments,
            mutableListOf()
        )
        binding.viewPager.adapter = viewPageAdapter
        // Keeps two pages on each side of the current one alive, so switching between nearby tabs
        // does not recreate them.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Reports the title of the newly selected tab each time the user switches tabs.
                GalaxyReporter.reportPageTabXSimple(viewPageAdapter.getPageTitle(position).toString())
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // trackPageVisit hands its Boolean result back to observeWhile, which is true only once a
        // non-null detail has been seen.
        viewModel.detailLiveData.observeWhile(this) {
            trackPageVisit(it)
        }
        viewModel.detailLiveData.observe(this) {
            // Runs on every emission, including null, so the skeleton is hidden and readiness
            // recorded even when no detail loaded.
            PerfTracker.markReadyOnDraw(pageName2!!, this@CollectionDetailFragment.view)
            xRay?.hide()
            if (null != it) {
                binding.setDetail(it)
                // Tabs come from the detail, so the tab layout is re-attached to the pager after
                // each update to pick up the new titles.
                viewPageAdapter.updateTabs(it.contentTab)
                binding.tabLayout.setTextSize(14f)
                binding.tabLayout.setViewPager(binding.viewPager)
            }
        }
    }

    /**
     * Reports a page view whose label depends on whether the collection belongs to the current
     * user. A null detail or collectionInfo counts as not mine and reports a null ID.
     */
    private fun trackPageVisit(detail: CollectionDetailResponse?): Boolean {
        val isMine = detail?.collectionInfo?.isMySelfCollection() == true
        val id = detail?.collectionInfo?.collectionId
        GalaxyReporter.reportPdgvxWithType(id, if (isMine) "合集详情页_主态" else "合集详情页_客态")
        return detail != null
    }

    override fun getPageName2(): String? {
        return PerfTracker.buildInstanceKey("collection.detail", this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewReady, because the pager adapter and retry listener read
        // collectionId.
        collectionId = arguments?.getString("Bundle_Key_Collection_ID", null)
        collectionId?.let {
            viewModel.getDetailInfo(it)
        }
        // The same three keys are removed in onDestroy; both lists must stay identical or a
        // listener would remain registered after the fragment is gone.
        Support.getInstance().cacheProvider.addListeners(
            arrayOf(
                "key_collection_update",
                "key_collection_refresh_contents",
                "key_favorite"
            ),
            this
        )
    }

    override fun onDestroy() {
        Support.getInstance().cacheProvider.removeListeners(
            arrayOf(
                "key_collection_update",
                "key_collection_refresh_contents",
                "key_favorite"
            ),
            this
        )
        super.onDestroy()
    }

    override fun onListenerChange(key: String?, action: Int, type: Int, extra: Any?) {
        when (key) {
            "key_collection_update", "key_collection_refresh_contents" -> {
                // Refreshes only when the broadcast carries a CollectionInfoBean for this same
                // collection; updates to other collections or other payload types are ignored.
                if (extra is CollectionInfoBean && collectionId == extra.collectionId) {
                    viewModel.getDetailInfo(collectionId ?: "", false)
                }
            }
            "key_favorite" -> {
                // Only action 2 is handled; other favorite actions leave the page unchanged.
                if (action == 2) {
                    if (extra is FavoriteData) {
                        // Keep the shown favorite state and count in sync with favorite changes
                        if (extra.rawContentId == collectionId) {
                            // Status 1 marks the collection favored and adds one to the count,
                            // with a missing count becoming 1. Any other status sets favStatus to
                            // 2 and subtracts one, floored at zero, so a count of 0 stays 0 rather
                            // than going to -1, and a missing count becomes 0.
                            if (extra.rawFavoriteStatus == 1) {
                                viewModel.detailLiveData.value?.collectionInfo?.favStatus = 1
                                viewModel.detailLiveData.value?.collectionInfo?.favNum =
                                    viewModel.detailLiveData.value?.collectionInfo?.favNum.let {
                                        if (null == it) {
                                            1L
                                        } else {
                                            it + 1
                                        }
                                    }
                            } else {
                                viewModel.detailLiveData.value?.collectionInfo?.favStatus = 2
                                viewModel.detailLiveData.value?.collectionInfo?.favNum =
                                    viewModel.detailLiveData.value?.collectionInfo?.favNum.let {
                                        if (null == it) {
                                            0L
                                        } else {
                                            max(0L, it - 1)
                                        }
                                    }
                            }
                            // The detail object is changed in place, which LiveData does not see,
                            // so the binding is re-set and flushed at once to redraw the header.
                            binding.setDetail(viewModel.detailLiveData.value)
                            binding.executePendingBindings()
                        }
                    }
                }
            }
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        // Safe call, because this callback can arrive when no view, and so no binding, exists.
        binding?.setLoading(isInMultiWindowMode)
    }

    companion object {
        fun createIntent(context: Context, collectionId: String?): Intent {
            return buildIntent(context, collectionId)
        }

        /**
         * Puts the ID and tab type into the arguments bundle that onCreate reads; a null tabType
         * is stored as an empty string. createIntent is this call with the default tab type.
         */
        fun buildIntent(context: Context, collectionId: String?, tabType: String? = ""): Intent {
            return FragmentIntentHelper.createIntent(
                context,
                CollectionDetailFragment::class.java.name,
                CollectionDetailFragment::class.java.name,
                Bundle().apply {
                    putString("Bundle_Key_Collection_ID", collectionId)
                    putString("Bundle_Key_Tab_Type", tabType ?: "")
                }
            ).apply {
                FragmentIntentHelper.applyStatusBarType4(this)
            }
        }

        fun openCollection(context: Context?, collectionId: String?, tabType: String? = "") {
            // A null context makes this a silent no-op, so callers get no error and no navigation.
            if (null == context) return
            buildIntent(context, collectionId, tabType).startActivitySafely(context)
        }
    }

    /**
     * Built lazily because it is attached to stickyLayout, which exists only after the binding is
     * inflated. The skeleton uses a head layout plus a two-column vertical staggered list.
     */
    private val xRay by lazy {
        XRay.newViewHolderFactory(binding.stickyLayout, tracker)
            .setHeadLayoutId(Layouts.xray_view_head_content)
            .setItemStyle(XRay.newListItemBuilder(XRay.ListItemType.NORMAL))
            .setLayoutManager(ExpandStaggeredManager(2, LinearLayoutManager.VERTICAL))
            .build()
    }

    override fun getLayoutId3(): Int {
        return Layouts.fragment_collection_detail_layout
    }

    /**
     * Reloads the detail only when an ID was provided, so with no ID the retry button does
     * nothing.
     */
    private val retryListener = object : StateViewController.StateClickAdapter() {
        override fun onButtonClick(view: View) {
            collectionId?.let {
                viewModel.getDetailInfo(it)
            }
        }
    }

    /**
     * Lazy because it looks up the stub inside binding.root; its initial network-error setup is
     * replaced by the config set in the pageState observer.
     */
    private val emptyView by lazy {
        StateViewController(
            binding.root.findViewById(Ids.emptyViewStub),
            Drawables.news_base_empty_error_net_img,
            Strings.news_base_empty_error_net_title2,
            Strings.news_base_empty_error_net_btn_text,
            retryListener
        )
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") v: View) {
        activity?.onBackPressed()
    }

    private fun onShareClick(@Suppress("UNUSED_PARAMETER") v: View) {
        GalaxyReporter.reportShareEntrance(collectionId, "合集详情页")
        CollectionShareHelper.showShareDialog(
            viewModel.viewModelScope,
            viewModel.detailLiveData.value?.collectionInfo,
            activity,
            "合集详情页"
        )
    }

    private fun onNoopClick(@Suppress("UNUSED_PARAMETER") v: View) {

    }

    private fun onAddNoteClick(@Suppress("UNUSED_PARAMETER") v: View) {
        GalaxyReporter.reportEntranceWithId("添加笔记", collectionId)
        // A missing detail or a missing validRecNum counts as 0, so the user sees the toast saying
        // there are no notes to add and the add screen is not opened.
        if ((viewModel.detailLiveData.value?.validRecNum ?: 0) <= 0) {
            ToastUtils.showToast(context, "当前没有可以添加的笔记")
            return
        }
        AddContentsToCollectionFragment.start(
            context,
            viewModel.detailLiveData.value?.collectionInfo,
            false
        )
    }

    private fun onManageNoteClick(@Suppress("UNUSED_PARAMETER") v: View) {
        GalaxyReporter.reportEntranceWithId("管理笔记", collectionId)
        ManageContentsFragment.start(
            context,
            viewModel.detailLiveData.value?.collectionInfo
        )
    }

    private fun onFavoriteClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Favoriting is blocked with a network-error toast unless the SDK check passes;
        // isPrivacyAllowed runs that check again on every access.
        if (!isPrivacyAllowed) {
            ToastUtils.showToastFromRes(Core.context(), Strings.net_err)
            return
        }
        // The request asks for the opposite of the current state, so favored (true) sends an
        // unfavorite request.
        val isFavored = viewModel.detailLiveData.value?.collectionInfo?.isFavored() == true
        FavoriteRequests.requestFavorite(
            collectionId,
            "collection",
            !isFavored,
            object : FavoriteCallback {
                override fun onSuccess() {
                    // The favored state is read again when the request succeeds, so the flip
                    // follows the detail as it is at that moment. The key_favorite broadcast is
                    // for any registered listener, and onListenerChange here handles action 2.
                    if (viewModel.detailLiveData.value?.collectionInfo?.isFavored() == true) {
                        viewModel.detailLiveData.value?.collectionInfo?.favStatus = 2
                        Support.getInstance().cacheProvider.notifyChangeDetailed(
                            "key_favorite",
                            2,
                            0,
                            FavoriteData(viewModel.detailLiveData.value?.collectionInfo?.collectionId, 0, 1L)
                        )
                    } else {
                        viewModel.detailLiveData.value?.collectionInfo?.favStatus = 1
                        Support.getInstance().cacheProvider.notifyChangeDetailed(
                            "key_favorite",
                            2,
                            0,
                            FavoriteData(viewModel.detailLiveData.value?.collectionInfo?.collectionId, 1, 1L)
                        )
                    }
                    binding.setDetail(viewModel.detailLiveData.value)
                    binding.executePendingBindings()
                }

                override fun onFavoriteChanged(
                    status: String?,
                    responseMessage: String?,
                    isFavored: Boolean
                ) {

                }

            }
        )
        // Reported right after the request is sent, without waiting for its result, using the
        // state that was requested.
        GalaxyReporter.reportCollect(collectionId, "collection", !isFavored)
    }

    private fun scrollToTop(@Suppress("UNUSED_PARAMETER") v: View) {
        // Keeps the current horizontal offset and scrolls the sticky layout back to the top.
        binding.stickyLayout.smoothScrollTo(binding.stickyLayout.scrollX, 0, 100)
    }

    private val isPrivacyAllowed: Boolean
        get() = checkPrivacyPermission()

    private fun checkPrivacyPermission(): Boolean {
        return ASMPrivacyUtil.isSdkEnabled()
    }
}
