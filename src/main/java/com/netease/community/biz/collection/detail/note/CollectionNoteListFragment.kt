/*
 * Shows a collection's notes as a list backed by CollectionNoteListVM, routes note clicks and
 * reports exposures and clicks. Factory.create stores the collection id and tab type in the
 * fragment arguments. onCreate reads them back, and createPageViewModel copies them into the view
 * model. A FeedListPresenter tracks exposures: it is built in onCreate and bound to the recycler
 * view in onViewReady, and pause, resume, visibility and view-destroy events are forwarded to it.
 * From onCreate until onDestroy the fragment listens on the cache key
 * key_collection_refresh_contents and reloads when the pushed collection matches its own id.
 */
package com.netease.community.biz.collection.detail.note

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import adapter.ListAdapter2
import analytics.GalaxyReporter
import com.netease.community.biz.AppRouter
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.video.VideoNavigator
import com.netease.newsreader.chat.session.group.member.base.BaseListByViewModelFragment
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.support.Support
import app.data.ListItemEventCell
import feed.callback.ExposureTagKeys
import app.feed.list.FeedListPresenter
import app.feed.list.GalaxyEvents
import app.card.holder.BaseViewHolder

class CollectionNoteListFragment: BaseListByViewModelFragment<NewsItemBean,Void>() {



    companion object Factory {
        private const val PARAMS_COLLECTION_ID = "params_collection_id"
        private const val PARAMS_TAB_TYPE = "params_tab_type"

        /**
         * Instantiates the fragment through FragmentFactory.loadFragmentClass and its no-arg
         * constructor, then attaches a Bundle holding the collection id and tab type.
         */
        fun create(
            context: Context,
            collectionId: String,
            tabType: String,
        ): CollectionNoteListFragment {
            val args = Bundle()
            args.putString(PARAMS_COLLECTION_ID, collectionId)
            args.putString(PARAMS_TAB_TYPE, tabType)
            val noteFragment = FragmentFactory.loadFragmentClass(
                context.classLoader,
                CollectionNoteListFragment::class.java.name
            ).getConstructor().newInstance() as Fragment
            // The Bundle gets the class loader that loaded the fragment class, so it unparcels
            // with that same loader.
            args.classLoader = noteFragment.javaClass.classLoader
            noteFragment.setArguments(args)
            return noteFragment as CollectionNoteListFragment
        }
    }

    private var collectionId: String? = null

    private var tabType: String? = null

    private var exposureTracker: FeedListPresenter? = null



    override fun onItemClick(holder: BaseViewHolder<NewsItemBean>, itemData: NewsItemBean?) {

    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        // Pull-to-refresh is turned off; the refresh shown in this class comes through
        // onListenerChange.
        setPullRefreshEnabled(false)
        // exposureTracker is created in onCreate, which runs before the view is ready, so it can
        // be bound to the recycler view at this point.
        exposureTracker?.bindRecyclerView(recyclerView)
    }

    override fun createCustomAdapter(): ListAdapter2<NewsItemBean, Void> {
        // Video notes open in the video navigator scoped to this collection; any other item,
        // including a null one, goes to AppRouter.openNewsItem.
        return CollectionNoteAdapter(tracker, object : NoteItemListener {
            override fun onNoteItemClick(v: View, newsItemBean: NewsItemBean?) {
                if (newsItemBean?.uiIsVideoNote() == true) {
                    VideoNavigator.openCollection(context, newsItemBean, collectionId)
                } else {
                    AppRouter.openNewsItem(context, newsItemBean)
                }

                //上报点击
                var itemEventCell = v.getTag(ExposureTagKeys.ITEM_EVENT_TAG)
                // The exposure cell is stored as a view tag, and a click is reported only when
                // that tag holds a ListItemEventCell, using the tracker's channel and source ids.
                if (itemEventCell != null && itemEventCell is ListItemEventCell) {
                    GalaxyReporter.reportListItemClickWithTexts(itemEventCell,exposureTracker?.channelId,exposureTracker?.sourceId)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The arguments are read before super.onCreate, so collectionId and tabType are already
        // set when the base class's creation logic runs. Both stay null if the fragment was not
        // built by create.
        collectionId = this.arguments?.getString(PARAMS_COLLECTION_ID)
        tabType = this.arguments?.getString(PARAMS_TAB_TYPE)
        super.onCreate(savedInstanceState)
        // In the exposure config, visibility follows userVisibleHint, the collection tag falls
        // back to an empty string when there is no id, and the page name is fixed.
        exposureTracker = FeedListPresenter(object : GalaxyEvents.GalaxyEvConfig() {
            override fun isUserVisible(): Boolean {
                return userVisibleHint
            }

            override fun getCollectionTag(): String {
                return collectionId ?: ""
            }

            override fun getPageName(): String {
                return "合集详情页"
            }

        })
        // Registers this fragment for collection refresh pushes; the matching removeListener call
        // is in onDestroy.
        Support.getInstance().getCacheProvider().addListener("key_collection_refresh_contents", this)
    }

    override fun onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("key_collection_refresh_contents", this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        exposureTracker?.onDestroyView()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        if ("key_collection_refresh_contents" == key) {
            // Only a CollectionInfoBean whose collectionId equals this fragment's id triggers a
            // reload through refreshData(true); other values and other collections are ignored.
            if (value is CollectionInfoBean && collectionId == value.collectionId) {
                refreshData(true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        exposureTracker?.onPause()
    }

    override fun onResume() {
        super.onResume()
        exposureTracker?.onResume()
    }

    override fun onUserVisibleHintChanged(newVisibleState: Boolean) {
        super.onUserVisibleHintChanged(newVisibleState)
        exposureTracker?.onUserVisibleHintChanged(newVisibleState)
    }

    /**
     * ViewModel 和 ViewModelStoreProvider 绑定
     */
    private val viewModelDelegate by viewModels<CollectionNoteListVM>()

    /**
     * 对应子类的 ViewModel
     */
    private val viewModel4Inner: CollectionNoteListVM
        get() = viewModelDelegate



    override fun createPageViewModel(): BasePageVM<NewsItemBean> {
        // The arguments are copied into the view model each time the page view model is requested.
        // viewModels keeps one instance per fragment store, so the values set last are the ones
        // used.
        viewModel4Inner.collectionId = collectionId
        viewModel4Inner.tabType = tabType
        return viewModel4Inner
    }
}
