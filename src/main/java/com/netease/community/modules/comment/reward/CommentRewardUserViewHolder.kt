/*
 * Binds a CommentRewardUserInfo to its row by passing it to the item view's setUserInfo after the
 * base holder's own handling.
 */
package com.netease.community.modules.comment.reward

import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession

class CommentRewardUserViewHolder(requestManager: ImageSession?, itemView: CommentRewardUserItemView?) :
    BaseViewHolder<CommentRewardUserInfo>(requestManager, itemView) {

    override fun setData2(itemData: CommentRewardUserInfo?) {
        // If itemView is not a CommentRewardUserItemView, the call is skipped. Null data is still
        // passed on.
        super.setData2(itemData)
        (itemView as? CommentRewardUserItemView)?.setUserInfo(itemData)
    }

}
