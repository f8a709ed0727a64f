/*
 * Shows a group-chat entry with a right-side hint that slides away. A tap opens the group page
 * when the user is already in the group, and otherwise opens the group info screen with a source
 * name derived from fromPage; either way it reports the entrance per page. On bind with a fromPage
 * set, a stored count under that key decides the hint: below 1 it is scheduled to slide out after
 * 5 seconds, and the slide's start action increments the count. Later binds with the same key
 * therefore hide the hint at once.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import analytics.GalaxyReporter
import app.databinding.GroupEntryBinding
import com.netease.community.biz.AppRouter
import com.netease.community.modules.scoreobj.bean.GroupInfo
import com.netease.newsreader.chat.session.group.info.GroupChatInfoFragment
import com.netease.newsreader.support.Support

class IMGroupEntryItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
)
    : FrameLayout(context, attrs, defStyleAttr){

    val binding: GroupEntryBinding = GroupEntryBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        @JvmStatic
        @BindingAdapter("groupInfo", "fromPage", requireAll = false)
        fun bindGroupInfo(view: IMGroupEntryItemComp?, info: GroupInfo?, fromPage: String?) {
            // requireAll = false lets the adapter run with only one attribute set; a null info or
            // view still skips binding.
            if (info == null || view == null) return
            view.bindData(info, fromPage)
        }

        private fun slideOut(comp: IMGroupEntryItemComp, postID: String) {
            // The starting offset is saved so the root can be put back after the slide.
            val x = comp.binding.root.translationX
            // Over 300 ms the root moves right by the hint's width, pushing the hint out of view.
            comp.binding.root.animate()
                .setDuration(300)
                .translationX(comp.binding.rightLayout.width.toFloat())
                .withStartAction {
                    recordExposure(comp, postID)
                }
                .withEndAction {
                    // Once the slide ends, the root returns to its saved offset and the hint is
                    // hidden, so the row sits in place without it.
                    restoreTranslation(comp, x)
                }
                .start()
        }

        // Counts how often the hint has been shown for this key
        private fun recordExposure(comp: IMGroupEntryItemComp, postID: String) {
            // Reads the stored value for postID, defaulting to 0, and writes it back plus one;
            // postID here is the fromPage key passed down by scheduleHide.
            Support.getInstance().getHttpClient(comp.context).putInt(postID, Support.getInstance().getHttpClient(comp.context).getInt(postID, 0) + 1)
        }

        private fun restoreTranslation(comp: IMGroupEntryItemComp, x: Float) {
            comp.binding.root.translationX = x
            comp.binding.rightLayout.visibility = View.GONE
        }

        private fun onItemClick(info: GroupInfo, comp: IMGroupEntryItemComp, fromPage: String?, view: View) {
            // Only an explicit true counts as joined; null or false leads to the group info
            // screen.
            if (info.inGroup == true) {
                AppRouter.openPlatformPage(comp.context, info.groupId)
            } else {
                // An unknown or null page gets an empty source name.
                val fromName = when(fromPage) {
                    "ScoreObjectDetailPage" -> "scoreObjHome"
                    "RankDetailPage" -> "scoreRankingHome"
                    "EvaLibDetailPage" -> "evaluateLibHome"
                    else -> ""
                }
                GroupChatInfoFragment.start(comp.context, info.groupId, null, null, null, fromName)
            }
            // Reporting runs after either branch; an unknown page falls back to the generic
            // group-entry label.
            when(fromPage) {
                "ScoreObjectDetailPage" -> GalaxyReporter.reportEntranceWithId("评分对象详情_群聊", info.groupId)
                "RankDetailPage" -> GalaxyReporter.reportEntranceWithId("榜单详情_群聊", info.groupId)
                "EvaLibDetailPage" -> GalaxyReporter.reportEntranceWithId("评价库详情_群聊", info.groupId)
                else -> GalaxyReporter.reportEntranceWithId("_群聊", info.groupId)
            }
        }
    }

    // Slides the right-side hint out after a delay while it is still visible
    private fun scheduleHide(fromPage: String = "") {
        if (binding.rightLayout.visibility != View.GONE) {
            // Visibility is checked only when the slide is scheduled; the posted slide does not
            // check it again.
            binding.root.postDelayed({ slideOut(this, fromPage) }, 5000)
        }
    }

    fun bindData(groupInfo: GroupInfo?, fromPage: String?) {
        if (groupInfo == null) return
        binding.setGroupInfo(groupInfo)
        binding.executePendingBindings()
        // The listener is replaced on each bind so a tap uses the latest groupInfo and fromPage.
        binding.root.setOnClickListener { view->
            onItemClick(groupInfo, this, fromPage, view)
        }
        // With no fromPage, no count is read, so the slide is scheduled on every bind while the
        // hint is visible.
        if (fromPage.isNullOrEmpty()) {
            scheduleHide()
        } else {
            val count = Support.getInstance().getHttpClient(context).getInt(fromPage, 0)
            // Example: the first bind with RankDetailPage reads 0 and schedules the slide, which
            // stores 1; the next bind reads 1 and hides the hint without animating.
            if (count < 1) {
                scheduleHide(fromPage)
            } else {
                binding.rightLayout.visibility = View.GONE
            }
        }
    }
}
