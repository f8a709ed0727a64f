/*
 * Builds the pages of a score-object detail pager, one comment-tab fragment per entry in `tabs`.
 * The constructor reads highlight comment ids, a guide flag and a praise count once from the
 * incoming Bundle. `getItem` then copies these, together with the score-object bean and reply
 * count, into a fresh Bundle for each new fragment. The position is not used, so every page gets
 * the same fragment class and the same arguments.
 */
package com.netease.community.modules.scoreobj.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import app.res.DrawableIds
import com.netease.community.biz.square.rankdetail.view.RankDetailTabComp
import com.netease.community.modules.comment.container.CommentTabFragment
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import pager.SliderPagerAdapter

class ScoreObjTabAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val scoreObjInfo: ScoreObjInfoBean?,
    private val replyCount: Int?,
    private var arguments: Bundle?,
    private val rootView: View?,
    private val tabs: List<RankDetailTabComp.DetailTabType>
) : SliderPagerAdapter(fm) {

    private var topCommentId: String? = null
    private var topReplyCommentId: String? = null
    private var topRootCommentId: String? = null
    private var syncRecGuideFlag: Int? = 0
    private var commentPraiseCount: Int? = 0
    private var scoreObjectId: String? = null

    /**
     * If a key is missing, the three comment ids become empty strings and `scoreObjectId` becomes
     * null. If `arguments` itself is null, every field keeps its initial value: null ids and 0
     * counts.
     */
    init {
        arguments?.apply {
            topCommentId = getString("topCommentId", "")
            topReplyCommentId = getString("topReplyCommentId", "")
            topRootCommentId = getString("topRootCommentId", "")

            scoreObjectId = getString("bundle_key_score_object_id", null)
            syncRecGuideFlag = getInt("syncRecGuideFlag", 0)
            commentPraiseCount = getInt("commentPraiseCount", 0)
        }
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(position: Int): Fragment {
        val args = Bundle().apply {
            putString("recommendId", scoreObjInfo?.replyId)
            // The content id comes from the Bundle's score-object id, not from `scoreObjInfo`.
            putString("contentId", scoreObjectId)
            putString("contentType", "scoreObj")
            putString("contentFrom", "评分对象详情页")
            putBoolean("commentTabEnable", true)
            putBoolean("use_with_score_comment", true)
            putBoolean(
                "anonymous_comment_switch",
                scoreObjInfo?.anonymousCommentSwitch ?: false
            )
            putSerializable("scoreObjInfo", scoreObjInfo)
            putString("topCommentId", topCommentId)
            putString("topReplyCommentId", topReplyCommentId)
            putString("topRootCommentId", topRootCommentId)
            putInt("syncRecGuideFlag", syncRecGuideFlag ?: 0)
            putInt("commentPraiseCount", commentPraiseCount ?: 0)
            // The key is written only when a count was passed in, so a receiver can tell "absent"
            // apart from zero.
            replyCount?.let { putInt("replyCount", it) }
        }
        // Instantiation goes through reflection, so `CommentTabFragment` needs a public
        // no-argument constructor.
        val fragment = FragmentFactory.loadFragmentClass(
            context.classLoader,
            CommentTabFragment::class.java.name
        ).getConstructor().newInstance()
        // Uses the fragment's class loader so the serializable `scoreObjInfo` can be read back
        // from these arguments.
        args.classLoader = fragment.javaClass.classLoader
        fragment.arguments = args
        return ((fragment as CommentTabFragment).also {
            it.setContentView(rootView)
            it.setBackgroundColorRes(DrawableIds.bottom_round_dialog_bg)
        })
    }
}
