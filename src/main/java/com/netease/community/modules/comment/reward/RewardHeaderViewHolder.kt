/*
 * Renders the reward list's header line, which states how many recipients the reward covers and
 * how many have already received it.
 */
package com.netease.community.modules.comment.reward

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.common.base.view.MyTextView
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import app.R

@StabilityInferred(parameters = 1)
class RewardHeaderViewHolder(requestManager: ImageSession?, parent: ViewGroup?) :
    BaseViewHolder<CommentRewardPanelBean>(
        requestManager,
        parent,
        R.layout.comment_reward_header_user_item
    ) {

    override fun setData2(bean: CommentRewardPanelBean?) {
        super.setData2(bean)
        val titleView = findView(R.id.subject_holder_title) as MyTextView
        val rewardNum = bean?.rewardNum ?: 0L
        val remainingRewardNum = bean?.remainingRewardNum ?: 0L
        // Recipients so far are the total minus the remaining: 5 total with 2 remaining shows 3,
        // and a null bean gives 0 and 0.
        val acquired = rewardNum - remainingRewardNum
        titleView.text = "共悬赏${rewardNum}人，已有${acquired}人获赏"
    }
}
