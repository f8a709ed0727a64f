/*
 * Builds the pages of a tabbed profile search pager. Each TabInfo in the list becomes one page,
 * titled with the tab name, whose fragment comes from a feed use-case builder chosen by the tab
 * type. Each of the three tab types gets its fragment on the first getItem call for that type. The
 * fragment is kept in a per-type field, so later calls for that type return the same instance. The
 * user ID in the constructor's args is copied into every page's argument bundle.
 */
package com.netease.community.biz.pc.search

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.feed.tabs.FeedFragmentFactory

@StabilityInferred(parameters = 0)
class ProfileSearchPagerAdapter: FragmentStatePagerAdapter {
    private val context: Context
    private val tabs: List<TabInfo>
    private val args: Bundle?
    private var noteFragment: Fragment? = null
    private var favFragment: Fragment? = null
    private var praiseFragment: Fragment? = null
    constructor(context: Context, fm: FragmentManager, tabs: List<TabInfo>, args: Bundle?) :
            super(fm) {
        this.context = context
        this.tabs = tabs
        this.args = args
    }

    override fun getCount(): Int {
        return tabs.size
    }

    /**
     * The position must be in 0 until tabs.size. The when has no else branch, so it compiles only
     * because NOTE, FAV and PRAISE cover every TabType.
     */
    override fun getItem(position: Int): Fragment {
        val tabInfo = tabs[position]
        return when(tabInfo.type) {
            TabType.NOTE -> {
                noteFragment ?: run {
                    // The NOTE tab passes true to searchNoteUseCases, while FAV and PRAISE pass
                    // false. Apart from that flag, the three tabs differ only in the PARAM_TAB_S
                    // value.
                    val builder = FeedFragmentFactory.FeedUseCaseBuilders.searchNoteUseCases(true)
                    noteFragment = builder.createFragmentOf(
                        ProfileSearchFeedFragment::class.java,
                        context,
                        tabInfo.tid,
                        tabInfo.name,
                        Bundle().apply {
                            // The same user ID goes under both PARAM_USERID and KEY_USER_ID; if
                            // args is null or lacks the key, both entries hold null.
                            putString("PARAM_USERID", args?.getString("PARAM_USERID"))
                            putString("PARAM_TAB_S", "rec")
                            putString("KEY_USER_ID", args?.getString("PARAM_USERID"))
                        }
                    )
                    // Yields the fragment just cached, so the run block's value becomes getItem's
                    // result.
                    noteFragment!!
                }
            }
            TabType.FAV -> {
                favFragment ?: run {
                    val builder = FeedFragmentFactory.FeedUseCaseBuilders.searchNoteUseCases(false)
                    favFragment = builder.createFragmentOf(
                        ProfileSearchFeedFragment::class.java,
                        context,
                        tabInfo.tid,
                        tabInfo.name,
                        Bundle().apply {
                            putString("PARAM_USERID", args?.getString("PARAM_USERID"))
                            putString("PARAM_TAB_S", "favorite")
                            putString("KEY_USER_ID", args?.getString("PARAM_USERID"))
                        }
                    )
                    favFragment!!
                }
            }
            TabType.PRAISE -> {
                praiseFragment ?: run {
                    val builder = FeedFragmentFactory.FeedUseCaseBuilders.searchNoteUseCases(false)
                    praiseFragment = builder.createFragmentOf(
                        ProfileSearchFeedFragment::class.java,
                        context,
                        tabInfo.tid,
                        tabInfo.name,
                        Bundle().apply {
                            putString("PARAM_USERID", args?.getString("PARAM_USERID"))
                            putString("PARAM_TAB_S", "praise")
                            putString("KEY_USER_ID", args?.getString("PARAM_USERID"))
                        }
                    )
                    praiseFragment!!
                }
            }
        }
    }

    /**
     * Follows the same index range as getItem and returns the tab's display name.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position].name
    }
}
