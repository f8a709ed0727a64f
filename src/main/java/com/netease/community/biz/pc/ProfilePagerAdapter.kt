/*
 * Supplies the profile page's tab fragments to a pager from a list of TabInfo2, creating a
 * different fragment for each TabType and passing the profile's userId to each through
 * ProfileRequests.putProfileArgs. Each page's identity follows its tab's tid: getItemTag returns
 * it, and getItemPosition matches a PageItem's tag against the tids, so updateTabs can keep, move
 * or drop pages when notifyDataSetChanged runs. pageType decides whether the page is the user's
 * own and whether it is second level. This shapes the feed use cases and the label in the report
 * sent when a new tab becomes primary.
 */
package com.netease.community.biz.pc

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import analytics.GalaxyReporter
import app.feed.tabs.FeedFragmentFactory
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.FavInfo
import com.netease.community.biz.home.NavTab
import com.netease.community.biz.pc.feed.rec.RecFeedFragment
import com.netease.community.modules.record.list.RecordListFragment
import com.netease.newsreader.common.biz.favorite.profiletab.FavoriteTabFragment
import pager.BaseFragmentPagerAdapter

class ProfilePagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private var tabs: MutableList<TabInfo2>,
    private val userId: String,
    private val favInfo: FavInfo?,
    private val pageType: ProfilePageType,
) : BaseFragmentPagerAdapter(
    fm
) {

    /**
     * Starts at -1 so that the first setPrimaryItem call always reports.
     */
    private var currentPosition = -1

    private fun isSecondLevel(): Boolean =
        pageType == ProfilePageType.SELF_SECOND || pageType == ProfilePageType.OTHER_SECOND

    private fun isSelfPage(): Boolean =
        pageType == ProfilePageType.SELF_FIRST || pageType == ProfilePageType.SELF_SECOND

    override fun getCount(): Int = tabs.size

    /**
     * Example: with tids [a, b, c], a page tagged "b" maps to 1, while a tag no longer among the
     * tids, or a non-PageItem object, gives POSITION_NONE.
     */
    override fun getItemPosition(obj: Any): Int =
        if (obj is BaseFragmentPagerAdapter.PageItem) tabs.indexOfFirst { it.tid == obj.getTag() }.takeIf { it != -1 }
            ?: POSITION_NONE else POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? = tabs.getOrNull(position)?.name

    override fun getItem(position: Int): Fragment {

        // Shared by the REC and RECOMMEND branches only; RECORD ignores it and FAVORITE builds its
        // own bundle.
        val bundle = Bundle().apply {
            putString("tabName", NavTab.PcNavTab().name)
        }
        return when (tabs[position].type) {
            TabType.REC -> {
                val builder = (FeedFragmentFactory.FeedUseCaseBuilders.RecFeedUseCaseBuilders)
                    .recUseCases(
                        ProfileManager.isCurrentUser(userId),
                        isSecondLevel(),
                    )
                // The !! throws if the builder returns no fragment.
                builder.createFragmentOf(
                    RecFeedFragment::class.java, context, tabs[position].tid, tabs[position].name,
                    ProfileRequests.putProfileArgs(bundle, userId, "")
                )!!
            }

            TabType.RECORD -> {
                RecordListFragment.newInstance(userId)
            }

            TabType.RECOMMEND -> {
                val builder =
                    (FeedFragmentFactory.FeedUseCaseBuilders.RecFeedUseCaseBuilders)
                        .recommendUseCases(
                            ProfileManager.isCurrentUser(userId),
                            isSecondLevel(),
                        )
                builder.createFragment(
                    context,
                    tabs[position].tid,
                    tabs[position].name,
                    ProfileRequests.putProfileArgs(bundle, userId, "")
                )!!
            }

            TabType.FAVORITE -> {
                val appContext = Core.context()
                val arg = Bundle().apply {
                    // Each count defaults to 0 when favInfo is null.
                    putLong("KEY_PARAM_REC_COUNT", favInfo?.recCount ?: 0)
                    putLong("KEY_PARAM_TOPIC_COUNT", favInfo?.topicCount ?: 0)
                    putLong(
                        "KEY_PARAM_COLLECTION_COUNT", favInfo?.collectionCount ?: 0
                    )
                    putString("KEY_PARAM_TID", tabs[position].tid)
                    putString("KEY_PARAM_NAME", tabs[position].name)
                }
                // The result is ignored because putProfileArgs writes into the non-null bundle it
                // is given.
                ProfileRequests.putProfileArgs(arg, userId, "")
                // Instantiate through FragmentFactory and hand the arguments the fragment's class loader
                val fragmentClass = FragmentFactory.loadFragmentClass(
                    appContext.classLoader,
                    FavoriteTabFragment::class.java.name
                )
                // Requires FavoriteTabFragment to have a public no-argument constructor.
                val fragment = fragmentClass.getConstructor().newInstance()
                arg.classLoader = fragment.javaClass.classLoader
                fragment.arguments = arg
                fragment as FavoriteTabFragment
            }
        }
    }

    override fun getItemTag(position: Int): String =
        tabs.getOrNull(position)?.tid ?: "tag_${System.currentTimeMillis()}"

    /**
     * Stores the caller's list itself rather than a copy, then lets the pager re-query positions
     * by tag.
     */
    fun updateTabs(newTabs: MutableList<TabInfo2>) {
        tabs = newTabs
        notifyDataSetChanged()
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // Repeated calls for the same position report only once per change of tab.
        if (position != currentPosition) {
            currentPosition = position
            val flag = if (isSelfPage()) "个人主页主态" else "个人主页客态"
            // tabs[position] throws if position is outside the current tabs.
            GalaxyReporter.reportPageTabX(userId, flag, tabs[position].name)
        }
    }
}
