/*
 * Supplies the rank detail pager with one fragment per entry in tabs. Each entry becomes either a
 * score list fragment or a comment fragment, built through FragmentFactory with a Bundle of ids
 * taken from the constructor values and the caller's arguments. Pages are tagged with the tab
 * type's name, and getItemPosition matches those tags against the current tabs. After setTabs
 * swaps the list and calls notifyDataSetChanged, any page whose tab is gone reports POSITION_NONE.
 * setReplyId only changes the value read the next time a comment fragment is created.
 */
package com.netease.community.biz.square.rankdetail

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import pager.BaseFragmentPagerAdapter
import com.netease.community.biz.square.rankdetail.topic.RankScoreChildFragment
import com.netease.community.biz.square.rankdetail.view.RankDetailTabComp
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp
import com.netease.community.modules.comment.container.CommentTabFragment

class RankDetailPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val rankId: String,
    private var replyId: String?,
    private val arguments: Bundle?,

    private val scoreTabView: RankTopicTabComp?,
    private val commentTabView: RankTopicTabComp?,
    private val rootView: View?,
    private var tabs: List<RankDetailTabComp.DetailTabType>
) : BaseFragmentPagerAdapter(fm) {
    /**
     * These four ids are read once, at construction. A key missing from arguments yields "", while
     * a null arguments Bundle yields null.
     */
    private val topScoreObjId: String? = arguments?.getString("Bundle_Key_Top_ScoreObj_Id", "")
    private val topCommentId: String? = arguments?.getString("topCommentId", "")
    private val topReplyCommentId: String? = arguments?.getString("topReplyCommentId", "")
    private val topRootCommentId: String? = arguments?.getString("topRootCommentId", "")

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItemPosition(obj: Any): Int {
        // Current index of the item's tab, or POSITION_NONE when the tab is gone
        if (obj is BaseFragmentPagerAdapter.PageItem) {
            // Tags come from getItemTag, so they are tab names. For example, if tabs changes from
            // [Score, Comment] to [Comment], a page tagged "Comment" moves to 0 and a page tagged
            // "Score" gets -1.
            val index = tabs.indexOfFirst { it.name == obj.tag }
            return if (index == -1) POSITION_NONE else index
        }
        return POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        val type = tabs[position]
        return when (type) {
            RankDetailTabComp.DetailTabType.Score -> {
                Bundle().apply {
                    putString("Bundle_Key_Rank_ID", rankId)
                    putString("Bundle_Key_Top_ScoreObj_Id", topScoreObjId)
                }.let {
                    // The fragment is created through its no-argument constructor, and its
                    // arguments are attached afterwards. The Bundle's classLoader is set to the
                    // fragment's loader so that the Bundle's contents are read with that loader.
                    val fragment = FragmentFactory.loadFragmentClass(context.classLoader, RankScoreChildFragment::class.java.name)
                        .getConstructor().newInstance()
                    it.classLoader = fragment.javaClass.classLoader
                    fragment.arguments = it
                    fragment as RankScoreChildFragment
                }.apply {
                    // The tab view is handed over only after the arguments are in place, on the
                    // newly built instance.
                    setTabView(scoreTabView)
                }
            }
            RankDetailTabComp.DetailTabType.Comment -> {
                Bundle().apply {
                    // replyId is read when the fragment is built, so a later setReplyId affects
                    // only comment fragments created after that call.
                    putString("recommendId", replyId)
                    putString("contentId", rankId)
                    putString("contentType", "scoreObjRank")
                    putString("contentFrom", "榜单详情页")
                    putInt("commentType", 0)
                    putString("topCommentId", topCommentId)
                    putString("topReplyCommentId", topReplyCommentId)
                    putString("topRootCommentId", topRootCommentId)
                }.let {
                    val fragment = FragmentFactory.loadFragmentClass(context.classLoader, CommentTabFragment::class.java.name)
                        .getConstructor().newInstance()
                    it.classLoader = fragment.javaClass.classLoader
                    fragment.arguments = it
                    fragment as CommentTabFragment
                }.apply {
                    setRankTopicTab(commentTabView)
                    setContentView(rootView)
                }
            }
        }

    }

    override fun getItemTag(position: Int): String {
        // A position outside tabs gets a time-based tag that matches no tab name, so
        // getItemPosition reports POSITION_NONE for that page.
        return tabs.getOrNull(position)?.name ?: "tag_${System.currentTimeMillis()}"
    }

    fun setTabs(tabs: List<RankDetailTabComp.DetailTabType>) {
        this.tabs = tabs
        // This makes the pager re-ask getItemPosition for every existing page.
        notifyDataSetChanged()
    }

    fun setReplyId(replyId: String?) {
        this.replyId = replyId
    }
}
