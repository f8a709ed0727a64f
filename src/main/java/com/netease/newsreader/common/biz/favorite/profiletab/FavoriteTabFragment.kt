/*
 * Shows a user's favorites in three tabs (notes, topics, collections), each hosted as a child
 * fragment in one container, with counts in the tab labels and an empty state when nothing is
 * favorited. A tab click posts an index (0, 1 or 2) into the view model's count LiveData. Its
 * observer then highlights that tab and swaps the child fragments by hide and show, creating each
 * one at most once. Counts reach the view model's favInfo from the parent's profile data or from
 * favorite changes reported through the cache provider's "key_favorite" listener. The favInfo
 * observer rewrites the labels and switches between the empty state and the content, while events
 * 202 and 204 refresh whichever child lists are loaded.
 */
package com.netease.newsreader.common.biz.favorite.profiletab

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.base.feed.NewsAppFeedFragment
import com.netease.community.biz.account.data.FavInfo
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.pc.ProfileViewModel
import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.common.biz.favorite.profiletab.topiclist.FavoriteCollectionListFragment
import com.netease.newsreader.common.biz.favorite.profiletab.topiclist.FavoriteTopicListFragment
import com.netease.newsreader.support.Support
import app.databinding.FavoriteProfileBinding
import app.feed.command.PullRefreshViewCommands
import app.feed.tabs.FeedFragmentFactory
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.text2.StringUtils
import app.touch.ViewUtils
import comment.publish.api.FavoriteInfo

class FavoriteTabFragment : BaseVDBFragment<FavoriteProfileBinding>() {

    /**
     * Shared with the layout binding. It carries the tab index (count), the three label LiveData,
     * favInfo, and the cursor and keyword passed to the note feed.
     */
    private val viewModel by viewModels<FavoriteTabViewModel>()

    /**
     * Each tab's child fragment is created only when its tab is first selected, so it stays null
     * until then; the refresh methods check for null and isAdded for that reason.
     */
    private var noteFragment: Fragment? = null
    private var topicFragment: Fragment? = null
    private var collectionFragment: Fragment? = null

    /**
     * Null until the first switchFragment call, which then adds the fragment without hiding
     * anything.
     */
    private var currentFragment: Fragment? = null

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_favorite_tab_fragment_layout
    }

    override fun getViewId(): Int {
        return ViewIds.favorite_tab_main_page
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        binding.profile = viewModel
        // This empty state is what updateCounts swaps with contentLayout when all three counts are
        // zero.
        binding.stateView.setState(DrawableIds.news_base_empty_img, ResourceIds.biz_favorite_empty_desc, 0, null)
        viewModel.favInfo.observe(viewLifecycleOwner) {
            updateCounts(it)
        }
        // Cursor and keyword are read before bindTabClicks registers the tab observer, because the
        // note feed fragment is created from them.
        arguments?.let {
            viewModel.cursor = it.getString("KEY_PARAM_TID")
            viewModel.keyword = it.getString("KEY_PARAM_NAME")
        }
        bindTabClicks()
        // The parent's ProfileViewModel profile feeds favInfo, so the labels and the empty state
        // follow each profile load.
        parentFragment?.viewModels<ProfileViewModel>()?.value?.profile?.observe(viewLifecycleOwner) {
            updateFavInfoFromProfile(it)
        }
    }

    private fun bindTabClicks() {
        // count is the selected tab index, not a quantity: 0 notes, 1 topics, 2 collections. The
        // handlers post it, so the selection is applied on a later main-thread pass rather than
        // inside the click, and each click also reports the tab with the user id from arguments.
        val count = viewModel.count
        count.observe(viewLifecycleOwner) {
            applyTabSelection(it)
        }
        binding.countView.setOnClickListener {
            count.postValue(0)
            GalaxyReporter.reportPageTabX(arguments?.getString("KEY_USER_ID"), "个人主页主态", "笔记")
        }
        binding.nameView.setOnClickListener {
            count.postValue(1)
            GalaxyReporter.reportPageTabX(arguments?.getString("KEY_USER_ID"), "个人主页主态", "话题")
        }
        binding.titleView.setOnClickListener {
            count.postValue(2)
            GalaxyReporter.reportPageTabX(arguments?.getString("KEY_USER_ID"), "个人主页主态", "合集")
        }
    }

    private fun applyTabSelection(mode: Int?) {
        // Exactly one label becomes selected and bold. Any other mode, including null, leaves all
        // three unselected and normal, and the when below does nothing.
        binding.countView.isSelected = mode == 0
        binding.countView.setTypeface(null, if(mode == 0) Typeface.BOLD else Typeface.NORMAL)

        binding.nameView.isSelected = mode == 1
        binding.nameView.setTypeface(null,  if(mode == 1) Typeface.BOLD else Typeface.NORMAL)

        binding.titleView.isSelected = mode == 2
        binding.titleView.setTypeface(null,  if(mode == 2) Typeface.BOLD else Typeface.NORMAL)

        when(mode) {
            0 -> {
                // Lookup order is the cached field, then a fragment the child manager already
                // holds under this tag, and only then a new instance. This keeps a second copy out
                // of the container.
                noteFragment = noteFragment ?: childFragmentManager.findFragmentByTag("fav_tab_note")
                if(noteFragment == null) {
                    // The note feed receives a copy of this fragment's arguments plus the view
                    // model's cursor and keyword.
                    noteFragment = FeedFragmentFactory.FeedUseCaseBuilders.RecFeedUseCaseBuilders.favoriteUseCases()
                        .createFragment(context, viewModel.cursor, viewModel.keyword, Bundle().apply { putAll(arguments) })
                }
                switchFragment(noteFragment!!)
            }
            1 -> {
                topicFragment = topicFragment ?: childFragmentManager.findFragmentByTag("fav_tab_topic")
                if (topicFragment == null) {
                    // instantiate the list fragment by class name with an empty argument bundle
                    val appContext = Core.context()
                    val bundle = Bundle()
                    val fragmentClass = FragmentFactory.loadFragmentClass(appContext.classLoader, FavoriteTopicListFragment::class.java.name)
                    val fragment = fragmentClass.getConstructor().newInstance()
                    bundle.classLoader = fragment.javaClass.classLoader
                    fragment.arguments = bundle
                    topicFragment = fragment as FavoriteTopicListFragment
                }
                switchFragment(topicFragment!!)
            }
            2 -> {
                collectionFragment = collectionFragment ?: childFragmentManager.findFragmentByTag("fav_tab_collection")
                if(collectionFragment == null) {
                    // instantiate the list fragment by class name with an empty argument bundle
                    val appContext = Core.context()
                    val bundle = Bundle()
                    val fragmentClass = FragmentFactory.loadFragmentClass(appContext.classLoader, FavoriteCollectionListFragment::class.java.name)
                    val fragment = fragmentClass.getConstructor().newInstance()
                    bundle.classLoader = fragment.javaClass.classLoader
                    fragment.arguments = bundle
                    collectionFragment = fragment as FavoriteCollectionListFragment
                }
                switchFragment(collectionFragment!!)
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun updateCounts(info: FavInfo?) {
        // A null FavInfo, for example a profile without favInfo, leaves the labels and visibility
        // unchanged.
        if(info == null) return
        // A null count is formatted as 0 in its label.
        viewModel.noteLabel.postValue(Core.context().getString(ResourceIds.biz_fav_tab_rec, StringUtils.formatCount(info.recCount ?: 0L)))
        viewModel.topicLabel.postValue(Core.context().getString(ResourceIds.biz_fav_tab_topic, StringUtils.formatCount(info.topicCount ?: 0L)))
        viewModel.collectionLabel.postValue(Core.context().getString(ResourceIds.biz_fav_tab_collection, StringUtils.formatCount(info.collectionCount ?: 0L)))
        info.let {
            val recCount = it.recCount
            val topicCount = it.topicCount
            val collectionCount = it.collectionCount
            // Counts are compared with 0L directly, so a null count is not treated as zero.
            // FavInfo(0, null, 0) therefore shows the content layout even though its topic label
            // is formatted from 0.
            if(recCount == 0L && topicCount == 0L && collectionCount == 0L) {
                ViewUtils.setVisible(binding.stateView, true)
                ViewUtils.setVisible(binding.contentLayout, false)
            }else {
                ViewUtils.setVisible(binding.stateView, false)
                ViewUtils.setVisible(binding.contentLayout, true)
            }
        }
    }

    private fun updateFavInfoFromProfile(profile: ProfileData?) {
        // Posting null is allowed; updateCounts then returns early.
        viewModel.favInfo.postValue(profile?.favInfo)
    }

    /**
     * These tags match the ones applyTabSelection looks up. The fields are assigned before
     * switchFragment runs, so the comparison finds the right tag.
     */
    private fun tabTag(fragment: Fragment): String? = when (fragment) {
        noteFragment -> "fav_tab_note"
        topicFragment -> "fav_tab_topic"
        collectionFragment -> "fav_tab_collection"
        else -> null
    }

    /**
     * On the first call the fragment is added or shown with nothing hidden. For a different
     * fragment, the current one is hidden and the new one is added on its first use, otherwise
     * shown. If the fragment is already current, the transaction is begun but never committed, so
     * reselecting a tab changes nothing.
     */
    private fun switchFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        if(currentFragment != null && currentFragment != fragment) {
            if (!fragment.isAdded) {
                transaction.hide(currentFragment!!).add(ViewIds.fav_tab_fragment, fragment, tabTag(fragment)).commit()
            } else {
                transaction.hide(currentFragment!!).show(fragment).commit()
            }
            currentFragment = fragment
        }else if (currentFragment == null) {
            currentFragment = fragment
            if (!fragment.isAdded) {
                transaction.add(ViewIds.fav_tab_fragment, fragment, tabTag(fragment)).commit()
            } else {
                transaction.show(fragment).commit()
            }
        }
    }

    /**
     * Only a note fragment that is attached and is a NewsAppFeedFragment gets the pull-refresh
     * command with true. The topic and collection variants below do the same through
     * setRefreshing2(true).
     */
    private fun refreshNoteFragment() {
        if(noteFragment != null) {
            if(noteFragment!!.isAdded) {
                if(noteFragment is NewsAppFeedFragment) {
                    (noteFragment as NewsAppFeedFragment).dispatchAction(PullRefreshViewCommands.SetRefreshing, true)
                }
            }
        }
    }

    private fun refreshTopicFragment() {
        if(topicFragment != null) {
            if(topicFragment!!.isAdded) {
                if(topicFragment is FavoriteTopicListFragment) {
                    (topicFragment as FavoriteTopicListFragment).setRefreshing2(true)
                }
            }
        }
    }

    private fun refreshCollectionFragment() {
        if(collectionFragment != null) {
            if(collectionFragment!!.isAdded) {
                if(collectionFragment is FavoriteCollectionListFragment) {
                    (collectionFragment as FavoriteCollectionListFragment).setRefreshing2(true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This fragment is registered under "key_favorite" so that onListenerChange receives
        // favorite changes; onDestroy removes the same pairing.
        Support.getInstance().cacheProvider.addListener("key_favorite", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Support.getInstance().cacheProvider.removeListener("key_favorite", this)
    }

    override fun onEvent(eventType: Int, data: IEventData?): Boolean {
        when(eventType) {
            // Event 202 refreshes both the note and topic lists whichever tab is shown; the
            // collection list is not refreshed.
            202 -> {
                refreshNoteFragment()
                refreshTopicFragment()
            }
            // Event 204 refreshes only the visible list, and only when that is notes or topics.
            204 -> {
                if(currentFragment == topicFragment) {
                    refreshTopicFragment()
                }else if(currentFragment == noteFragment) {
                    refreshNoteFragment()
                }
            }
            else -> {
                return super.onEvent(eventType, data)
            }
        }
        // Events handled here return false; all others return the base class result.
        return false
    }

    override fun interceptEvent(eventType: Int, data: IEventData?): Boolean {
        // Event 202 is intercepted here by returning true; every other event is left to the base
        // class.
        if(eventType == 202) {
            return true
        }
        return super.interceptEvent(eventType, data)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        // Only FavoriteInfo values under "key_favorite" change the counts; anything else goes only
        // to the base handler.
        if (value is FavoriteInfo) {
            if(key == "key_favorite"){
                // The counts start from the current favInfo, with missing values as 0, and one
                // change goes to the category chosen by type (0 notes, 1 topics, 2 collections).
                // Any other type reposts the counts unchanged.
                var count = viewModel.favInfo.value?.recCount ?: 0L
                var topicCount = viewModel.favInfo.value?.topicCount ?: 0L
                var collectionCount = viewModel.favInfo.value?.collectionCount ?: 0L
                when(type) {
                    0 -> {
                        value.let {
                            // A non-negative favoriteCount refreshes the matching list if it is
                            // loaded.
                            if(it.favoriteCount >= 0L) {
                                refreshNoteFragment()
                            }
                            // When every count was zero before this change, the changed category's
                            // tab is selected, so the content that becomes visible opens on it.
                            if(count == 0L && topicCount == 0L && collectionCount == 0L) {
                                viewModel.count.postValue(0)
                            }
                            // favoriteStatus 1 adds one and any other value removes one. Example:
                            // counts (2,0,0), type 0, status 0 gives count 1 and posts
                            // FavInfo(1,0,0).
                            if(it.favoriteStatus == 1) {
                                count += 1L
                            }else {
                                count -= 1L
                            }
                        }
                    }
                    1 -> {
                        value.let {
                            if(it.favoriteCount >= 0L) {
                                refreshTopicFragment()
                            }
                            if(count == 0L && topicCount == 0L && collectionCount == 0L) {
                                viewModel.count.postValue(1)
                            }
                            if(it.favoriteStatus == 1) {
                                topicCount += 1L
                            }else {
                                topicCount -= 1L
                            }
                        }
                    }
                    2 -> {
                        value.let {
                            if(it.favoriteCount >= 0L) {
                                refreshCollectionFragment()
                            }
                            if(count == 0L && topicCount == 0L && collectionCount == 0L){
                                viewModel.count.postValue(2)
                            }
                            if(it.favoriteStatus == 1) {
                                collectionCount += 1L
                            }else {
                                collectionCount -= 1L
                            }
                        }
                    }
                }
                // Removing at zero gives -1, which is clamped here. Example: (0,0,0), type 2,
                // status 0 makes collectionCount -1, then 0; (0,0,0) is posted, the empty state
                // remains, and tab 2 has been selected.
                if(count <= 0L) {
                    count = 0
                }
                if(topicCount <= 0L) {
                    topicCount = 0
                }
                if(collectionCount <= 0L) {
                    collectionCount = 0
                }
                // The observer from onViewReady runs updateCounts on this value, rebuilding the
                // labels and visibility.
                viewModel.favInfo.postValue(FavInfo(count, topicCount, collectionCount))
            }
        }
    }
}
