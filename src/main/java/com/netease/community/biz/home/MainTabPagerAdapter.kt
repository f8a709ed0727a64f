/*
 * Supplies the pages of the home screen's top tab pager from a fixed list of TabInfo2, one page
 * per entry, titled by its name. Follow and discover entries become feed fragments built by their
 * use-case chains. The hive entry becomes either a guide page or the hive square. Clicking the
 * guide clears the first-switch flag and calls notifyDataSetChanged. getItemPosition then reports
 * the guide as gone, so the pager requests that page again and createHiveTab returns the hive
 * fragment.
 */
package com.netease.community.biz.home

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.biz.hive.HiveGuideFragment
import com.netease.community.biz.hive.square.HiveFragment
import pager.SliderPagerAdapter
import usecase.FeedUseCaseBuilder
import app.feed.tabs.FeedFragmentFactory

class MainTabPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val tabs: List<TabInfo2>,
) : SliderPagerAdapter(fm) {
    /**
     * Set by each createHiveTab call: true when it built the guide, false when it built the hive
     * square. It stays false until the hive page is first created.
     */
    private var hiveGuideShown = false

    val isHiveGuideShown: Boolean
        get() = hiveGuideShown

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItemPosition(obj: Any): Int {
        // Only the guide answers POSITION_NONE, while every other page keeps the position the base
        // class reports, so a data change rebuilds the guide page alone.
        return if (obj is HiveGuideFragment) POSITION_NONE else super.getItemPosition(obj)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position].name
    }

    override fun createItem(position: Int): Fragment {
        // Every tab gets the home tab name plus its own column id and name, but only the feed and
        // hive square branches pass this bundle on; the guide gets an empty one.
        val args = Bundle().apply {
            putString("tabName", NavTab.HomeNavTab().name)
            putString("columnId", tabs[position].tid)
            putString("columnName", tabs[position].name)
        }
        // A when expression without else must cover every TabType, so adding a type needs a branch
        // here.
        return when (tabs[position].type) {
            TabType.FOLLOW -> createTabFragment(position, args, FeedFragmentFactory.FeedUseCaseBuilders.followUseCases())
            TabType.DISCOVER -> createTabFragment(position, args, FeedFragmentFactory.FeedUseCaseBuilders.discoverUseCases())
            TabType.HIVE -> createHiveTab(args)
        }
    }

    private fun createHiveTab(args: Bundle): Fragment {
        // The guide replaces the hive tab until it has been left once or a hive has been joined
        return if (ConfigDefault.isFirstSwitchHiveTab() && !ProfileManager.getData().isJoinedHive) {
            hiveGuideShown = true
            val guideArgs = Bundle()
            val guideFragment = FragmentFactory.loadFragmentClass(context.classLoader, HiveGuideFragment::class.java.name)
                .getConstructor().newInstance()
            // Pointing the bundle at the fragment's own class loader lets any Parcelable it later
            // holds be unmarshalled with that loader.
            guideArgs.classLoader = guideFragment.javaClass.classLoader
            guideFragment.arguments = guideArgs
            (guideFragment as HiveGuideFragment).apply {
                setOnClickCallback(object : HiveGuideFragment.OnClickCallback {
                    override fun onClick() {
                        NTLog.i(PublishStatusBarTag.tag, "onSquareEntranceClick")
                        // Clearing the flag before notifying is what makes the rebuilt page fail
                        // the guide condition and take the hive square branch.
                        ConfigDefault.setFirstSwitchHiveTab(false)
                        this@MainTabPagerAdapter.notifyDataSetChanged()
                    }
                })
            }
        } else {
            hiveGuideShown = false
            val hiveFragment = FragmentFactory.loadFragmentClass(context.classLoader, HiveFragment::class.java.name)
                .getConstructor().newInstance()
            args.classLoader = hiveFragment.javaClass.classLoader
            hiveFragment.arguments = args
            hiveFragment as HiveFragment
        }
    }

    private fun createTabFragment(
        index: Int,
        bundle: Bundle,
        useCases: FeedUseCaseBuilder.UseCaseChain
    ): Fragment {
        // Tab id and name go both as separate arguments and inside the bundle; the chain decides
        // which fragment type results.
        return useCases.buildFeedFragment(context, tabs[index].tid, tabs[index].name, bundle)
    }
}
