/*
 * Drives the recommendation feed of a profile page in a staggered grid. It fills a collections
 * header row and steers a "just seen" tip that leads the reader back to a target recommendation.
 * It reaches the enclosing ProfileFragment's view models, so header data flows from the profile
 * LiveData into recVM and back out as the adapter header and item decoration. onInitView registers
 * two cache-provider listeners and the publish helper, which onDestroyView takes down again, while
 * the LiveData observers are bound to the fragment's view lifecycle. The tip state changes on tip
 * clicks, on the refresh-end and tip-end notifications matched by fragment identity, and when
 * scrolling stops.
 */
package com.netease.community.biz.pc.feed.rec

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.feed.command.PullRefreshViewCommands
import app.feed.tabs.RecommendInserter
import app.touch.ViewUtils
import app.viper.ActionDispatcher
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.base.feed.struct.FeedCommand
import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase
import com.netease.community.biz.feed.common.StaggeredItemDecoration
import com.netease.community.biz.pc.ProfileFragment
import com.netease.community.biz.pc.ProfilePageType
import com.netease.community.biz.pc.ProfileViewModel
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.support.Support
import newsfeed.adapter.NewsListAdapter
import action.ActionLabel

open class RecStaggeredGridViewUseCase(
        context: Context?,
        dispatcher: ActionDispatcher?
) : FeedStaggeredGridViewUseCase(context, dispatcher) {

    // 向上查找 ProfileFragment，取其 ViewModel
    private val recVM by lazy {
        // Starts at this use case's fragment and climbs parentFragment until a ProfileFragment is
        // met; if none is an ancestor the loop ends on null and recVM stays null.
        var profileFragment: Fragment? = fragment
        while (profileFragment != null && profileFragment !is ProfileFragment) {
            profileFragment = profileFragment.parentFragment
        }
        // viewModels on the found fragment scopes the ViewModel to that ProfileFragment, so every
        // nested use case under it shares one instance.
        profileFragment?.viewModels<ProfileRecViewModel>()?.value
    }
    private val profileVM by lazy {
        var profileFragment: Fragment? = fragment
        while (profileFragment != null && profileFragment !is ProfileFragment) {
            profileFragment = profileFragment.parentFragment
        }
        profileFragment?.viewModels<ProfileViewModel>()?.value
    }
    /**
     * The inserter exists only when the page type is SELF_FIRST; on any other page it is null and
     * the register and unregister calls are skipped.
     */
    private val publishHelper by lazy { if (profileVM?.pageType == ProfilePageType.SELF_FIRST) RecommendInserter(recyclerView, adapter, fragment) else null }

    /**
     * Returns the first visible position of the first span only, or -1 when the layout manager is
     * not staggered.
     */
    private fun getFirstVisiblePosInRecyclerView(): Int {
        val manager = recyclerView.layoutManager
        if (manager is StaggeredGridLayoutManager) {
            return manager.findFirstVisibleItemPositions(null)[0]
        }
        return -1
    }

    @ActionLabel("ListViewON_JUST_SEEN_TIP_CLICK")
    fun onJustSeenTipClick(recId: String) {
        val adapter = adapter as? NewsListAdapter
        if (adapter != null) {
            val position = adapter.getPositionOfRecId(recId)
            if (position >= 0) {
                recVM?.setJustSeenTipClicked(true)
                scrollToCenterJustSeenRec(recId)
            } else {
                recVM?.loadJustSeenData(dispatcher, recId)
                recVM?.setJustSeenTipState(JustSeenTipState.SHOW_LOADING)
            }
        }
    }

    /**
     * An item's resources changed (event 207 on the fragment): the item with this recommend id
     * is bound again.
     */
    @ActionLabel("ListViewON_DYNAMIC_ITEM_RES_CHANGE")
    fun onDynamicItemResChange(recId: String?) {
        val adapter = adapter as? NewsListAdapter ?: return
        val position = adapter.getPositionOfRecId(recId)
        if (position >= 0) {
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Returns false for a non-staggered manager, so the scroll listener then leaves the tip state
     * unchanged.
     */
    private fun isPositionViewFullyUnVisible(position: Int): Boolean {
        val manager = recyclerView.layoutManager
        if (manager is StaggeredGridLayoutManager) {
            val item = manager.findViewByPosition(position)
            return !ViewUtils.isGloballyVisible(item)
        }
        return false
    }

    private fun isPositionViewFullyVisible(position: Int): Boolean {
        val manager = recyclerView.layoutManager
        if (manager is StaggeredGridLayoutManager) {
            val item = manager.findViewByPosition(position)
            return ViewUtils.isFullyVisible(item)
        }
        return false
    }

    /**
     * A null adapter counts as empty.
     */
    override fun isAdapterEmpty(): Boolean {
        return (adapter?.dataCount ?: 0) == 0
    }

    override fun onDestroyView() {
        // Removes the same two cache keys that onInitView adds, before the base class tears down
        // the view.
        publishHelper?.unregister()
        Support.getInstance().cacheProvider.removeListener("KEY_MAIN_PC_TAB_REC_FEED_REFRESH_END_REQUEST", this)
        Support.getInstance().cacheProvider.removeListener("KEY_MAIN_PC_TAB_JUST_SEEN_TIP_END_REQUEST", this)
        super.onDestroyView()
    }

    override fun onInitView(rootView: View?) {
        super.onInitView(rootView)
        publishHelper?.register()
        Support.getInstance().cacheProvider.addListener("KEY_MAIN_PC_TAB_REC_FEED_REFRESH_END_REQUEST", this)
        Support.getInstance().cacheProvider.addListener("KEY_MAIN_PC_TAB_JUST_SEEN_TIP_END_REQUEST", this)
        // Each emission replaces both the adapter header and the item decoration. The decoration
        // is told whether the header is absent, and it applies its own insets only to the
        // collections container.
        recVM?.getCollectionsMediatorLiveData()?.observe(fragment!!.viewLifecycleOwner) { data ->
            adapter?.headerData = data
            setStaggeredItemDecoration(StaggeredItemDecoration(data == null) { outRect, view ->
                if (view is ProfileRecCollectionsContainer) {
                    outRect.left = DensityUtils.dp2px(2f).toInt()
                    outRect.top = DensityUtils.dp2px(2f).toInt()
                    outRect.right = 0
                    // The negative bottom inset pulls the next row up by 4dp under the collections
                    // container.
                    outRect.bottom = DensityUtils.dp2px(-4f).toInt()
                    return@StaggeredItemDecoration true
                }
                return@StaggeredItemDecoration false
            })
        }
        // The profile's collections fill that row: on one's own page after the private notes and the
        // create cell.
        profileVM?.profile?.observe(fragment!!.viewLifecycleOwner) { profile ->
            if (profile == null) return@observe
            val self = profileVM?.isSelfPage() == true
            val items = mutableListOf<CollectionRecItem>()
            // Example: on one's own page with privacyRecCount 3 and two collections, the list
            // holds the private-note item, the add item and two collection items (four entries).
            // On another user's page with no collections it stays empty, and null clears the
            // header.
            if (self && (profile.privacyRecCount ?: 0L) > 0L) items.add(CollectionRecItem.PrivateNoteCountItem(profile.privacyRecCount!!))
            if (self) items.add(CollectionRecItem.AddCollectionItem)
            profile.collectionList?.forEach { items.add(CollectionRecItem.CollectionItem(it)) }
            recVM?.setCollectionsData(if (items.isEmpty()) null else ProfileRecCollectionsData(items, profile.userId, false))
        }
        // distinctUntilChanged fires only when the value flips. Having data turns pull-to-refresh
        // off and gap handling to NONE, and having none turns pull-to-refresh back on with
        // move-between-spans gap handling.
        recVM?.hasDataLiveData?.distinctUntilChanged()?.observe(fragment!!.viewLifecycleOwner) {
            dispatchCommand(PullRefreshViewCommands.SetCanPullRefresh, !it)
            (recyclerView?.layoutManager as? StaggeredGridLayoutManager)?.gapStrategy =
                    if (it) StaggeredGridLayoutManager.GAP_HANDLING_NONE else StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        }
        // 插入个卡片，取消移动动画的计算
        recyclerView.itemAnimator = object : DefaultItemAnimator() {

            // Returning false tells RecyclerView no move animation is pending, so moved items jump
            // straight to their new place.
            override fun animateMove(holder: RecyclerView.ViewHolder?, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
                return false
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This position is read on every state change but only used once the state is
                // idle.
                val firstVisiblePos = getFirstVisiblePosInRecyclerView()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recVM?.maybeLoadPrevious(dispatcher, firstVisiblePos)
                    val adapter = adapter as? NewsListAdapter
                    if (adapter != null) {
                        // A negative position means the target recommendation is not in the
                        // adapter, and then the tip is left as it is.
                        val targetPosition = adapter.getPositionOfRecId(recVM?.getTargetRecId())
                        if (targetPosition >= 0) {
                            // A fully visible target hides the tip and a fully hidden one shows
                            // the arrow. A partly visible target changes nothing.
                            if (isPositionViewFullyVisible(targetPosition)) {
                                NTLog.d(TAG, "PositionViewFullyVisible position:$targetPosition")
                                recVM?.setJustSeenTipState(JustSeenTipState.GONE)
                            } else if (isPositionViewFullyUnVisible(targetPosition)) {
                                NTLog.d(TAG, "isPositionViewFullyUnVisible position:$targetPosition")
                                recVM?.setJustSeenTipState(JustSeenTipState.SHOW_ARROW)
                            }
                        }
                    }
                }
            }
        })

    }

    private fun scrollToCenterJustSeenRec(justSeenRecId: String?) {
        val recId = justSeenRecId?.let { it.emptyToNull() }
        if (recId != null) {
            val adapter = adapter as? NewsListAdapter
            if (adapter != null) {
                val position = adapter.getPositionOfRecId(recId)
                if (position >= 0) {
                    NTLog.i(TAG, "scrollToCenterJustSeenRec can find item, position:$position recId:$recId")
                    // Tells listeners keyed to the parent fragment's identity to scroll to the top
                    // before the list smooth-scrolls to the item.
                    Support.getInstance().cacheProvider.notifyChange("KEY_MAIN_PC_TAB_SCROLL_TO_TOP", FragmentIdentity(fragment?.parentFragment))
                    recyclerView.smoothScrollToPosition(position)
                } else {
                    NTLog.i(TAG, "scrollToCenterJustSeenRec can not find item, position:$position recId:$recId")
                    // When the item is absent, its data is requested instead of scrolling.
                    recVM?.loadJustSeenData(dispatcher, recId)
                }

            }
        }
    }

    private fun scrollToPositionWithOffsetOfRecId(id: String?) {
        id?.let {
            val recId = id.emptyToNull()
            if (recId != null) {
                val adapter = adapter as? NewsListAdapter
                if (adapter != null) {
                    val position = adapter.getPositionOfRecId(recId)
                    if (position >= 0) {
                        val holder = recyclerView.findViewHolderForAdapterPosition(position)
                        val totalDistance = recyclerView.height - (holder?.itemView?.height ?: 0)
                        val startOffset = (totalDistance / 2.0f).coerceAtMost(DensityUtils.dp2px(100f))
                        NTLog.i(TAG, "scrollToPositionWithOffsetOfRecId can find item, position:$position offset:$startOffset recId:$recId ")
                        (recyclerView.layoutManager as? StaggeredGridLayoutManager)?.scrollToPositionWithOffset(position, startOffset.toInt())
                    } else {
                        NTLog.i(TAG, "scrollToPositionWithOffsetOfRecId can not find item, position:$position recId:$recId")
                        recVM?.loadJustSeenData(dispatcher, recId)
                    }
                }
            }
        }
    }

    /**
     * Header rows get a ProfileCollectionsViewHolder. Feed rows get a ProfileRecViewHolder that
     * holds recVM, so items can act on the tip state.
     */
    override fun createAdapter(): RecyclerView.Adapter<*> {
        val builder = createItemBuilder {
            ProfileRecViewHolder(dispatcher, feedVM, it, recVM)
        }
        return NewsListAdapter(
                { _, parent, _ -> ProfileCollectionsViewHolder(parent!!) },
                builder
        )
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, data: Any?) {
        // Both keys are broadcast, so each branch acts only when the carried FragmentIdentity
        // matches this fragment; the call is still forwarded to the base class afterwards.
        if (key == "KEY_MAIN_PC_TAB_REC_FEED_REFRESH_END_REQUEST") {
            val identity = data as? FragmentIdentity
            if (identity?.isSameFragment(fragment) == true) {
                val adapter = adapter as? NewsListAdapter
                if (adapter != null) {
                    val targetPosition = adapter.getPositionOfRecId(recVM?.getTargetRecId())
                    // Example: with a header present the limit is 1 + 3 = 4. A target at position
                    // 2 hides the tip, while one at 6, or one not found (-1), shows the arrow.
                    val firstItemPosition = (adapter.headerData?.run { 1 } ?: 0) + 3
                    // 目标位置靠前时隐藏提示，否则显示箭头
                    if (targetPosition >= 0 && targetPosition <= firstItemPosition) {
                        recVM?.setJustSeenTipState(JustSeenTipState.GONE)
                    } else {
                        recVM?.setJustSeenTipState(JustSeenTipState.SHOW_ARROW)
                    }
                }
            }
        } else if (key == "KEY_MAIN_PC_TAB_JUST_SEEN_TIP_END_REQUEST") {
            val identity = data as? FragmentIdentity
            if (identity?.isSameFragment(fragment) == true) {
                // The end of a tip request scrolls to the current target, or loads it if it is not
                // yet in the adapter.
                scrollToCenterJustSeenRec(recVM?.getTargetRecId())
            }
        }
        super.onListenerChange(key, type, code, data)
    }

    companion object {
        const val ID_ON_JUST_SEEN_TIP_CLICK = "ListViewON_JUST_SEEN_TIP_CLICK"

        /**
         * Carries the recommend id of the item whose resources changed to onDynamicItemResChange.
         */
        val DYNAMIC_ITEM_RES_CHANGE: FeedCommand<String> =
            FeedCommand.forMethodWithClass("ListViewON_DYNAMIC_ITEM_RES_CHANGE", String::class.java)
        private val COMMAND_ON_JUST_SEEN_TIP_CLICK: FeedCommand<String> = FeedCommand.forMethodWithClass(ID_ON_JUST_SEEN_TIP_CLICK, String::class.java)


        /**
         * Exposes the private tip-click command as a read-only property.
         */
        val justSeenTipClickCommand
            get(): FeedCommand<String> {
                return COMMAND_ON_JUST_SEEN_TIP_CLICK
            }
    }


}
