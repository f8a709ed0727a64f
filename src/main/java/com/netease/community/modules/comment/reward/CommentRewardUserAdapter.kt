/*
 * Feeds a list of reward recipients, each CommentRewardUserInfo shown by a
 * CommentRewardUserViewHolder around a newly built item view, below one header that
 * RewardHeaderViewHolder binds to a CommentRewardPanelBean as a totals line.
 */
package com.netease.community.modules.comment.reward

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import adapter.ListAdapter2
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession

@StabilityInferred(parameters = 1)
class CommentRewardUserAdapter(requestManager: ImageSession?) :
    ListAdapter2<CommentRewardUserInfo, CommentRewardPanelBean>(requestManager) {

    /**
     * Emptiness is judged by getDataCount alone, whatever the header holds.
     */
    override fun isEmptyList(): Boolean {
        return getDataCount() == 0
    }

    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<*> {
        return CommentRewardUserViewHolder(requestManager, CommentRewardUserItemView(parent?.context))
    }

    override fun createHeaderViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<CommentRewardPanelBean> {
        return RewardHeaderViewHolder(requestManager, parent)
    }
}
