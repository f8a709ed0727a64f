package com.netease.community.modules.publishnew.commentreward

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import app.callback2.FragmentIntentHelper
import com.netease.community.modules.comment.bean.CommentReward
import com.netease.newsreader.common.base.fragment.BaseFragment
import res.AppLayouts as LayoutRes

/**
 * 添加评论奖励页：以 createIntent 启动，结果由 parseResult 读出。
 */
class PublishAddCommentRewardFragment : BaseFragment() {

    companion object {

        /**
         * [reward] is the reward being edited on the page; [publishedReward] is the one already
         * published with the content being edited, or null for new content.
         */
        fun createIntent(context: Context, reward: CommentReward?, publishedReward: CommentReward?): Intent {
            return FragmentIntentHelper.createIntent(
                context, PublishAddCommentRewardFragment::class.java.name, PublishAddCommentRewardFragment::class.java.name, Bundle().apply {
                    putSerializable("KEY_PARAMS_REWARD", reward)
                    putSerializable("KEY_PARAMS_PUBLISHED_REWARD", publishedReward)
                }
            )
        }

        fun parseResult(activityResult: ActivityResult): CommentReward? {
            return activityResult.data?.getSerializableExtra("RESULT_KEY_COMMENT_REWARD") as? CommentReward
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes.biz_publish_add_comment_reward_layout
    }
}
