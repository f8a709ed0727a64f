/*
 * Shows one sticker tab as a paged four-column grid fed by StickerPageVM, with an optional header
 * item and an optional horizontal category bar above it. onCreate hands the TabInfo read from
 * arguments to the view model, then onViewCreated sets up the list, the category bar and extras.
 * Each loaded page passes through onCacheResult, which updates the header and the category bar
 * before the base class binds the items. categoryIdLiveData holds the selected category id; list
 * scrolling, category-bar taps and refreshes write it, and the category adapter is given it.
 */
package com.netease.newsreader.common.album.app.sticker.list

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PullRefreshListBinding
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.util.res.dpToPxRounded
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.chat.session.group.member.base.BaseListByViewModelFragment
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.common.album.app.sticker.SelectStickerPanelFragment
import com.netease.newsreader.common.album.app.sticker.TabInfo
import com.netease.newsreader.common.album.app.sticker.TabType
import com.netease.newsreader.common.album.app.sticker.bean.StickerHeaderInfo
import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import glide.mediastore.ImageSession
import adapter.ListAdapter2

class SelectStickerListFragment() :
    BaseListByViewModelFragment<StickerInfo, StickerHeaderInfo>() {


    companion object {}

    //*******************************base begin*************************************
    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController {
        // The empty view's button reloads and then turns the empty-state loading off, and each
        // style update recolours its button and title with fixed non-dark colours.
        val stateViewController =
            StateViewController(
                viewStubInRoot,
                DrawableIds.news_base_empty_img_no_dark,
                ResourceIds.biz_square_empty_title,0, object : StateViewController.StateClickAdapter() {
                    override fun onButtonClick(view: View) {
                        reloadOnEmptyClick()
                        setEmptyLoading(false)
                    }

                    override fun onStyleUpdate(stateView: View?) {
                        super.onStyleUpdate(stateView)
                        if (stateView is CommonStateView) {
                            stateView.stateViewBtn.setTextColor(Core.context().getColor(ColorRes2.bee_BlackDD_nodark))
                            stateView.stateViewTitle.setTextColor(Core.context().getColor(ColorRes2.bee_Black99_nodark))
                        }
                    }
                }
            )
        stateViewController.setThemeStyle(3)
        return stateViewController
    }

    override fun createXrayBuilder(rootView: View): XRayTarget.Builder? {
        // Returning null means no X-ray builder is made for this fragment.
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading tabInfo here is the first use of the lazy argument lookup, so a missing
        // "params_tab_info" argument throws during onCreate.
        viewModel.setTabInfo(tabInfo)
    }

    override fun onDestroy() {
        // getScrollListener returns the same lazily created instance that setupRecyclerView added,
        // so this removes exactly that listener.
        recyclerView?.removeOnScrollListener(getScrollListener())
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupTopNavBar()
        setupExtra()
    }

    override fun hasMoreData(response: NGBaseDataBean<PageResponse<StickerInfo>>?): Boolean {
        // A null response, null data or a missing flag all count as having no further page.
        return response?.data?.hasMore == true
    }

    override fun createPageViewModel(): BasePageVM<StickerInfo> {
        return viewModel
    }

    override fun setEmptyLoading(show: Boolean) {
        super.setEmptyLoading(show)
    }

    override fun onCacheResult(isRefresh: Boolean, response: NGBaseDataBean<PageResponse<StickerInfo>>?) {
        if (isRefresh) {
            // The header is rebuilt only for a refreshed first page, not for appended pages.
            updateHeader(response)
        }
        // Runs for both refreshes and appended pages, so the category bar tracks every page that
        // is loaded.
        updateTopNavCategories(isRefresh, response)
        // an empty first page removes the header
        if (isRefresh && response?.data?.items?.size == 0) {
            adapter2.setHeaderData(null)
        }
        // The base class runs last, so the header and category bar are already updated when it
        // handles the items.
        super.onCacheResult(isRefresh, response)
    }

    //*******************************base end*************************************
    //*******************************run begin*************************************
    private var stickerListListener: StickerListListener? = null

    //*******************************run end*************************************
    //*******************************private var*************************************

    private val viewModel: StickerPageVM by viewModels()

    private val tabInfo by lazy {
        // The cast throws when arguments or the key are absent rather than yielding null.
        arguments?.getSerializable("params_tab_info") as TabInfo
    }


    /**
     * The index argument is ignored; the list scrolls by matching the sticker's stickerId instead.
     */
    private var itemClickCallback : (StickerInfo, Int) -> Unit = { data , _ ->
        scrollToSticker(this@SelectStickerListFragment, data)
    }

    //*******************************private var end*************************************

    //*******************************private fragment function*************************************
    private var categoryIdLiveData: MutableLiveData<String?> = MutableLiveData()


    private val topNavAdapterLazy = lazy {
        // Built on the first getTopNavAdapter call and handed the same categoryIdLiveData the
        // fragment writes, so the adapter sees each category change.
        StickerTabAdapter(ImageSession(context), categoryIdLiveData, itemClickCallback)
    }


    private val scrollListenerLazy = lazy {
        ScrollListener(this)
    }


    private var topNavRecyclerView: RecyclerView? = null

    private fun setupTopNavBar() {

        // After inflate() a ViewStub leaves its parent, so the parent check keeps a second call
        // from inflating again.
        if (tabInfo.uiShowTopNavBar()) {
            (getBinding() as PullRefreshListBinding).headerStub.viewStub?.run {
                if (parent != null) {
                    layoutResource = LayoutRes2.select_paster_top_nav_bar
                    inflate()
                }
            }
        }
        (getBinding() as PullRefreshListBinding).headerStub.root?.apply{
            // Visibility depends only on the Construction tab type, so a bar inflated for another
            // type stays hidden.
            visibility = if (tabInfo.type == TabType.Construction) View.VISIBLE else View.GONE
        }

        (getBinding() as PullRefreshListBinding).headerStub.root
            ?.apply {
                // A hidden bar never gets a layout manager or adapter, and topNavRecyclerView then
                // stays null, which makes scrollToCategory return early.
                if (visibility == View.VISIBLE) {
                    findViewById<RecyclerView>(ViewIds.topNavRecyclerView)?.let {
                        topNavRecyclerView = it
                        it.layoutManager =
                            LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
                        it.adapter = getTopNavAdapter()
                    }
                }
            }
    }


    override fun createCustomAdapter(): ListAdapter2<StickerInfo, StickerHeaderInfo> {
        // The listener is passed by value, so setItemClickListener only reaches this adapter if it
        // ran before the adapter was created.
        return StickerListAdapter(tracker, stickerListListener)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {

        val gridLayoutManager = GridLayoutManager(context, 4)
        // items of view type 1 take one column, everything else spans the whole row
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // For example, sticker cells of view type 1 take one of four spans so four share a
                // row, while any other type, such as the header, spans all four.
                val itemViewType = adapter2.getItemViewType(position)
                return if (itemViewType != 1) {
                    4
                } else {
                    1
                }
            }
        }
        return gridLayoutManager
    }


    private fun setupRecyclerView() {
        // Pull-to-refresh is switched off for the sticker grid.
        setPullRefreshEnabled(false)



        setupPlaceholder()
        recyclerView.setPadding(8.dpToPxRounded(), 0, 8.dpToPxRounded(), 0)
        recyclerView.addOnScrollListener(getScrollListener())
        // 4 * 20 keeps 80 off-screen item views, twenty rows of the four-column grid.
        recyclerView.setItemViewCacheSize(4 * 20)
    }

    private fun updateHeader(response: NGBaseDataBean<PageResponse<StickerInfo>>?) {
        if (tabInfo.uiShowHeaderItem()) {
            // The header combines the profile's punch-sticker record with the ARG_SHOW_MARK_FRIEND
            // argument, which defaults to true when absent.
            val record =
                ProfileManager.getProfile().punchStickerRecord
            val isCurChallengeDay =
                arguments?.getBoolean(SelectStickerPanelFragment.ARG_SHOW_MARK_FRIEND, true) ?: true
            adapter2.setHeaderData(StickerHeaderInfo(isCurChallengeDay, record))
        }
    }

    private fun updateTopNavCategories(isFresh: Boolean, response: NGBaseDataBean<PageResponse<StickerInfo>>?) {
        if (tabInfo.uiShowTopNavBar()) {
            if (isFresh) {
                // A refresh resets the selection to the first sticker's category, or to null when
                // the list is empty or that sticker has no category.
                categoryIdLiveData.value =
                    viewModel.stickerList.value?.firstOrNull()?.categoryInfo?.categoryId
            }
            // Hands the view model's whole current list, not just this response, to the category
            // adapter along with the refresh flag.
            getTopNavAdapter().setItems(viewModel.stickerList.value, isFresh)
        }
    }


     fun setItemClickListener(listener: StickerListListener?) {
        // Only adapters created after this call receive the listener.
        stickerListListener = listener
    }

    private fun setupPlaceholder() {
    }
    //*******************************private fragment function end*************************************
    //*******************************util function*************************************

    private fun getTopNavAdapter(): StickerTabAdapter {
        return topNavAdapterLazy.value
    }

    private fun getScrollListener(): ScrollListener {
        return scrollListenerLazy.value
    }

    //*******************************util function end*************************************
    //*******************************public function *************************************

    class ScrollListener(private val fragment: SelectStickerListFragment) :
        RecyclerView.OnScrollListener() {

        private fun scrollToCategory(recyclerView: RecyclerView?, position: Int) {
            if (recyclerView == null) return
            recyclerView.smoothScrollToPosition(fragment.getTopNavAdapter().toAdapterPosition(position))
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // GridLayoutManager extends LinearLayoutManager, so the grid from createLayoutManager
            // passes this check.
            if(!fragment.tabInfo.uiShowTopNavBar() || !(recyclerView.layoutManager is LinearLayoutManager)) return

            run {
                val layoutManager = recyclerView.layoutManager
                val findFirstVisibleItemPosition =
                    (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                // When the first visible position yields no item, the selection is left unchanged,
                // but the category bar is still scrolled to it.
                val item = fragment.getAdapter2().getItem(findFirstVisibleItemPosition)

                item?.apply {
                    fragment.categoryIdLiveData.value = item.categoryInfo?.categoryId
                }

                scrollToCategory(
                    fragment.topNavRecyclerView, fragment.getTopNavAdapter().items
                        .indexOfFirst { it?.categoryInfo?.categoryId == fragment.categoryIdLiveData.value }
                )

            }

        }
    }


    private fun scrollToSticker(fragment: SelectStickerListFragment, data: StickerInfo) {
        // postValue applies the id on a later main-thread pass, and scroll callbacks triggered by
        // the jump below can set the id from the first visible item.
        fragment.categoryIdLiveData.postValue(data.categoryInfo?.categoryId)
        // Jumps to the first list item with the same stickerId; when none matches the index passed
        // is -1.
        fragment.scrollToPosition(fragment.adapter2.items.indexOfFirst { it.stickerId == data.stickerId })
    }


    private fun setupExtra() {

    }
    //*******************************public function end*************************************
}
