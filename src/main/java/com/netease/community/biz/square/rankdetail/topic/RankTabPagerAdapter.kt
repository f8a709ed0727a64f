/*
 * Supplies one RankScoreObjectListFragment per tab type to a pager, each carrying the rank id, top
 * score object id and its own tab type as arguments. Pages are tagged by tab name, and
 * getItemPosition looks that tag up in the current tabs. After setTabs replaces the list, pages
 * whose tab is still present keep a position and the rest are reported as POSITION_NONE.
 */
package com.netease.community.biz.square.rankdetail.topic

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp
import pager.BaseFragmentPagerAdapter

class RankTabPagerAdapter(private val context: Context, fm: FragmentManager,
                          randId: String, private val topScoreObjId: String,
                          private val scoreSwitch: LiveData<Int>?,
                          private val commentSwitch: LiveData<Int>?,
                          tabs: List<RankTopicTabComp.TabType>
                          ) :
    BaseFragmentPagerAdapter(fm) {
    private val rankId: String = randId
    private var tabs: List<RankTopicTabComp.TabType> = tabs

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment {
        val args = Bundle()

        args.putString("Bundle_Key_Rank_ID", rankId)
        args.putString("Bundle_Key_Top_ScoreObj_Id", topScoreObjId)
        val tabType = tabs[position]
        args.putSerializable("Bundle_Key_Tab_Type", tabType)
        // The fragment class is loaded by name through FragmentFactory and then created with its
        // no-argument constructor.
        val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, RankScoreObjectListFragment::class.java.name)
        val fragment = fragmentClass.getConstructor().newInstance()
        // The bundle uses the fragment's class loader so the serializable tab type can be read
        // back from it.
        args.classLoader = fragment.javaClass.classLoader
        fragment.arguments = args

        // The two switches are handed to the instance through setters rather than put in the
        // bundle.
        return (fragment as RankScoreObjectListFragment).apply {
            setScoreSwitch(scoreSwitch)
            setCommentSwitch(commentSwitch)
        }
    }

    override fun getItemTag(position: Int): String {
        val tabType = tabs.getOrNull(position)
        // An index past the end of tabs gets a tag built from the current time instead of a tab
        // name.
        return tabType?.name ?: "tag_${System.currentTimeMillis()}"
    }

    override fun getItemPosition(obj: Any): Int {
        return if (obj is BaseFragmentPagerAdapter.PageItem) {
            val position = tabs.indexOfFirst {
                it.name == obj.tag
            }
            // POSITION_NONE is also returned for any object that is not a PageItem.
            if (position != -1) position else POSITION_NONE
        } else POSITION_NONE
    }

    fun setTabs(tabs: List<RankTopicTabComp.TabType>) {
        this.tabs = tabs
        // notifyDataSetChanged makes the pager ask getCount and getItemPosition again against the
        // new list.
        notifyDataSetChanged()
    }
}
