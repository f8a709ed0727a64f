/*
 * Shows the notes of one collection as a pull-to-refresh list inside a fixed-height page panel or
 * a bottom sheet. The factory methods put the collection and content ids into the arguments, and
 * buildRequest reads them back with a cursor taken from the current items. bindAdapter then fills
 * the header only on refresh: title, count, favorite button, and a scroll to the note being
 * viewed. Row clicks go from the adapter to clickHandler, then to the outside callback and a click
 * report. A FeedListPresenter created in onCreate follows the lifecycle calls and is bound to the
 * list in onViewReady.
 */
package com.netease.community.biz.collection.detail.note

import analytics.GalaxyReporter
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.request2.RequestDefine
import app.net.NetworkUtils
import com.netease.cm.core.Core
import com.netease.community.base.BaseRequestListVDBFragment
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.detail.bean.CollectionNotePanelResponseBean
import com.netease.community.biz.collection.utils.CollectionShareHelper
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.utils.MainHandler
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.biz.favorite.FavoriteCallback
import com.netease.newsreader.common.biz.favorite.FavoriteRequests
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.common.view.BottomSheetFragment
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.databinding.PullRefreshLayoutBinding
import app.data.ListItemEventCell
import comment.publish.api.FavoriteData
import feed.callback.ExposureTagKeys
import feed.callback.FeedPageCallback
import app.feed.list.FeedListPresenter
import app.feed.list.GalaxyEvents
import app.util3.JsonUtils
import app.net.volley.BaseRequest
import parser.Parser2
import adapter.ListAdapter2
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import request.ConfiguredRequest
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.applyThemeImageRes
import request.helpers.ResponseCodeChecker
import theme.ThemeManager
import app.text2.StringUtils
import app.theme.ThemeSetter
import app.util.res.dpToPxRounded

class CollectionNotePanelListFragment :
    BaseRequestListVDBFragment<NewsItemBean, CollectionNotePanelResponseBean, Void, PullRefreshLayoutBinding>() {

    companion object {

        /**
         * The callback is a plain field set on the instance after instantiate and is not stored in
         * the bundle, while both ids travel in the arguments.
         */
        fun createFragment(
            context: Context,
            collectionId: String?,
            contentId: String?,
            eventCallback: NoteItemListener?,
        ): Fragment {
            val bundle = Bundle()
            bundle.putString("PARAM_COLLECTION_ID", collectionId)
            bundle.putString("PARAM_CONTENT_ID", contentId)
            return Fragment.instantiate(
                context,
                CollectionNotePanelListFragment::class.java.name,
                bundle
            ).apply {
                (this as CollectionNotePanelListFragment).eventCallback = eventCallback
            }
        }

        fun createPanel(
            context: Context,
            collectionId: String?,
            contentId: String?,
            eventCallback: NoteItemListener?,
        ): FragmentPagePanel? {
            val bundle = Bundle()
            bundle.putString("PARAM_COLLECTION_ID", collectionId)
            bundle.putString("PARAM_CONTENT_ID", contentId)
            val fragment =
                Fragment.instantiate(
                    context,
                    CollectionNotePanelListFragment::class.java.name,
                    bundle
                )
            (fragment as CollectionNotePanelListFragment).eventCallback = eventCallback

            // Outside a FragmentActivity no panel is built and null is returned. The height is
            // dp2px of 400 + 20 + 120 = 540 dp.
            return if (context is FragmentActivity) {
                PagePanelHelper.FACTORY.newPanelWithFixedHeight(
                    context.supportFragmentManager,
                    fragment,
                    bundle,
                    true,
                    0,
                    ScreenUtils.dp2px(400f + 20f + 120f).toInt(),
                    null
                )
            } else {
                null
            }
        }
    }

    /**
     * Handed to the adapter, so the adapter never takes its AppRouter fallback here. The outside
     * callback runs first, and the click is reported only when the row carries the tag set by the
     * adapter's bindTrackTag.
     */
    private val clickHandler: NoteItemListener by lazy {
        object : NoteItemListener {
            override fun onNoteItemClick(v: View, newsItemBean: NewsItemBean?) {
                eventCallback?.onNoteItemClick(v, newsItemBean)
                val tag = v.getTag(ExposureTagKeys.ITEM_EVENT_TAG)
                if (tag is ListItemEventCell) {
                    GalaxyReporter.reportListItemClickWithTexts(tag, exposureHelper?.channelId, exposureHelper?.sourceId)
                }
            }
        }
    }

    /**
     * Replaced on each refresh response, even by null, and its favStatus is changed in place after
     * a favorite request succeeds.
     */
    var collectionInfo: CollectionInfoBean? = null
        private set
    /**
     * Created in onCreate, so every use is null-safe for calls made before that.
     */
    private var exposureHelper: FeedListPresenter? = null
    var eventCallback: NoteItemListener? = null


    private fun createGalaxyConfig(fragment: Fragment): FeedPageCallback.FeedItemInfo = object : GalaxyEvents.GalaxyEvConfig() {
        override fun getCollectionId(): String {
            // Read from the arguments each time it is asked for, giving an empty string when the
            // id is missing.
            return arguments?.getString("PARAM_COLLECTION_ID") ?: ""
        }

        override fun getPanelTitle(): String {
            return "合集面板"
        }
    }

    override fun createCustomAdapter(): ListAdapter2<NewsItemBean, Void> {
        return CollectionNoteAdapter(tracker, clickHandler)
    }

    override fun bindAdapter(
        adapter: ListAdapter2<NewsItemBean, Void>?,
        response: CollectionNotePanelResponseBean?,
        refresh: Boolean,
        isPreload: Boolean
    ) {
        if (refresh) {
            // Set before the header and items below read it.
            collectionInfo = response?.data?.collectionInfo


            binding.collectionPanelTitle.setText(response?.data?.collectionInfo?.title ?: "")
            binding.collectionPanelTitle.setVisible(true)

            binding.contentView.text =
                Core.context().getString(
                    ResourceIds.biz_collection_panel_count,
                    StringUtils.formatCount(response?.data?.collectionInfo?.contentNum?.toLong() ?: 0L)
                )
            // Each item whose skipId equals the content id is marked as showing. For a match at
            // index 5, scrollToPosition(5) is posted to the main handler. It runs after this
            // method returns and setItems below has been called. A match at index 0 needs no
            // scroll.
            response?.data?.items?.forEachIndexed { index, newsItemBean ->
                if (newsItemBean.getSkipId() == arguments?.getString("PARAM_CONTENT_ID")) {
                    newsItemBean.setCurrentShowing(true)
                    if (index != 0) {
                        MainHandler.post {
                            scrollToPosition(index)
                        }
                    }
                }
            }

            // The button text and icon follow the favored state of the just-received info.
            if (collectionInfo != null && collectionInfo?.isFavored() == true) {
                binding.titleView.setText("已收藏")
                binding.titleView.setImageSrc(
                    ThemeManager.getInstance().resolveDrawableRes(context, DrawableIds.biz_reply_favorite_icon_collection_select)
                )
            } else {
                binding.titleView.setText("收藏合集")
                binding.titleView.setImageSrc(
                    ThemeManager.getInstance().resolveDrawableRes(context, DrawableIds.biz_reply_favorite_icon_collection_unselect)
                )
            }

            adapter?.setItems(response?.data?.items, true)
        } else {
            // Outside a refresh the flag passed is false, whereas the refresh branch passes true.
            adapter?.setItems(response?.data?.items, refresh)
        }

        // Runs after setItems, giving every new item the same info reference. On a load-more that
        // is the info from the last refresh, or null if none has arrived.
        response?.getData()?.let { data ->
            data.items?.forEach {
                it.collectionInfo = collectionInfo
            }
        }
    }
    override fun onApplyTheme(helper: ThemeSetter, root: View?) {
        super.onApplyTheme(helper, root)
        // Only the icon is resolved again for the new theme. The text is left as bindAdapter or
        // the favorite callback set it.
        if (collectionInfo != null && collectionInfo?.isFavored() == true) {
            binding.titleView.setImageSrc(
                helper.resolveDrawableRes(context, DrawableIds.biz_reply_favorite_icon_select)
            )
        } else {
            binding.titleView.setImageSrc(
                helper.resolveDrawableRes(context, DrawableIds.biz_reply_favorite_icon_unselect)
            )
        }
    }

    override fun buildRequest(refresh: Boolean): BaseRequest<CollectionNotePanelResponseBean?> {
        val collectionId = arguments?.getString("PARAM_COLLECTION_ID")
        val contentId = arguments?.getString("PARAM_CONTENT_ID")
        // Refresh pages from the first item's cursor and load-more from the last item's. An empty
        // list or a null cursor gives an empty string.
        val cursor = if (refresh) {
            getAdapter2()?.getItems()?.firstOrNull()?.cursor ?: ""
        } else {
            getAdapter2()?.getItems()?.lastOrNull()?.cursor ?: ""
        }

        // A first load with no items sends an empty cursor and "up". A pull-refresh over existing
        // items sends the first cursor and "down". Load-more always sends "up".
        val direction = if (refresh) {
            val items = getAdapter2()?.getItems()
            if (items.isNullOrEmpty()) {
                "up"
            } else {
                "down"
            }
        } else {
            "up"
        }
        return ConfiguredRequest(
            RequestDefine.pullCollection(
                collectionId,
                contentId,
                cursor,
                direction
            ),
            object : Parser2<CollectionNotePanelResponseBean?> {
                override fun parse(jsonStr: String): CollectionNotePanelResponseBean? {
                    // The body is mapped straight onto the response bean, and a failed mapping
                    // gives null.
                    return JsonUtils.fromJsonClass(jsonStr, CollectionNotePanelResponseBean::class.java)
                }
            },
            null
        )
    }

    override fun getCacheStrategy(): RefreshState {
        return FixedRefreshState.create(false, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before onViewReady binds it to the recycler view and before the lifecycle
        // forwards below.
        exposureHelper = FeedListPresenter(createGalaxyConfig(this))
    }

    override fun onDestroy() {
        exposureHelper?.onDestroyView()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        exposureHelper?.onPause()
    }

    override fun onResume() {
        super.onResume()
        exposureHelper?.onResume()
    }

    override fun onUserVisibleHintChanged(newVisibleState: Boolean) {
        super.onUserVisibleHintChanged(newVisibleState)
        exposureHelper?.onUserVisibleHintChanged(newVisibleState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imageView.setOnClickListener {
            this.onBackClicked(it)
        }
        binding.summaryView.setOnClickListener {
            this.onShareClicked(it)
        }
        binding.titleView.setOnClickListener {
            this.onFavoriteClicked(it)
        }
        // Leaves a 63 dp gap above the list content.
        setTopMargin(63.dpToPxRounded())
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        exposureHelper?.bindRecyclerView(recyclerView)
    }
    override fun getLayoutId3(): Int {
        return LayoutRes2.layout_collection_video_note_list
    }

    override fun shouldShowLoadingFooter(response: CollectionNotePanelResponseBean?): Boolean {
        // The footer is shown when a response has no items or is null.
        return response?.data?.items.isNullOrEmpty()
    }

    override fun hasMoreData(response: CollectionNotePanelResponseBean?): Boolean {
        // The answer depends only on the response code check and not on how many items came back.
        return ResponseCodeChecker.isSuccessNgCode(response)
    }

    override fun updateLoadingState(show: Boolean) {
        super.updateLoadingState(show)
        // The bottom area is hidden while loading is shown and shown again afterwards.
        binding.collectionPanelBottom.setVisible(!show)
    }
    override fun loadLocalData(): CollectionNotePanelResponseBean? {
        return null
    }

    private fun onBackClicked(view: View?) {
        // A bottom-sheet parent is dismissed directly, and otherwise the enclosing page panel from
        // createPanel is dismissed.
        if (parentFragment is BottomSheetFragment) {
            (parentFragment as BottomSheetFragment).dismiss()
        } else {
            with(PagePanelHelper) { dismissParentPanel() }
        }
    }

    private fun onShareClicked(view: View?) {
        // collectionInfo stays null until the first refresh is bound, so both calls may receive
        // null.
        GalaxyReporter.reportShareEntrance(collectionInfo?.collectionId, "合集面板")
        CollectionShareHelper.showShareDialog(lifecycleScope, collectionInfo, activity, "合集面板")
    }

    private fun onFavoriteClicked(view: View?) {
        // With no network a toast is shown and no request or report is made.
        if (NetworkUtils.isNetworkAvailable().not()) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.net_err)
            return
        }
        // The requested state is the opposite of the current one, so a null collectionInfo asks to
        // favorite with a null id.
        FavoriteRequests.requestFavorite(
            collectionInfo?.collectionId,
            "collection",
            !(collectionInfo != null && collectionInfo?.isFavored() == true),
            object : FavoriteCallback {
                override fun onFavoriteChanged(code: String?, msg: String?, isFavorite: Boolean) {
                    // Shows whatever message the favorite request reports.
                    ToastUtils.showToast(context, msg)
                }

                override fun onSuccess() {
                    // Local state is flipped only on success. Here the collection was favored, so
                    // favStatus becomes 2 and the button and cache notice switch to the
                    // unfavorited form with a 0 flag.
                    if (collectionInfo != null && collectionInfo?.isFavored() == true) {
                            collectionInfo?.favStatus = 2
                            binding.titleView.setText("收藏合集")
                            val imageView = binding.titleView.getImageView()
                            if (imageView != null) {
                                imageView.applyThemeImageRes(
                                    DrawableIds.biz_reply_favorite_icon_collection_unselect
                                )
                            }
                        Support.getInstance().getCacheProvider()
                            .notifyChangeDetailed(
                                "key_favorite",
                                2,
                                0,
                                FavoriteData(collectionInfo?.collectionId, 0, 1L)
                            )
                    } else {
                            // The not-favored case sets favStatus to 1 and sends a notice with a 1
                            // flag.
                            collectionInfo?.favStatus = 1
                            binding.titleView.setText("已收藏")
                            val imageView = binding.titleView.getImageView()
                            if (imageView != null) {
                                imageView.applyThemeImageRes(
                                    DrawableIds.biz_reply_favorite_icon_collection_select
                                )
                            }
                        Support.getInstance().getCacheProvider()
                            .notifyChangeDetailed(
                                "key_favorite",
                                2,
                                0,
                                FavoriteData(collectionInfo?.collectionId, 1, 1L)
                            )
                    }
                }
            })
        // Evaluated right after the request is issued and gives false when collectionInfo is null.
        GalaxyReporter.reportCollect(collectionInfo?.collectionId, "collection", collectionInfo?.isFavored()?.not() ?: false)
    }

    override fun scrollToPosition(position:Int) {
        // Used by the scroll that bindAdapter posts to bring the current note into view.
        recyclerView.smoothScrollToPosition(position)
    }
}
