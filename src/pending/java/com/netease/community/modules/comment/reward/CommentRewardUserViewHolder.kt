package com.netease.community.modules.comment.reward

import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession

class CommentRewardUserViewHolder(requestManager: ImageSession?, itemView: CommentRewardUserItemView?) :
    BaseViewHolder<CommentRewardUserInfo>(requestManager, itemView) {

    /**
     * The safe cast skips binding when itemView is another view type. Null itemData is still
     * passed on to setUserInfo.
     */
    override fun bind(itemData: CommentRewardUserInfo?) {
        super.bind(itemData)
        (itemView as? CommentRewardUserItemView)?.setUserInfo(itemData)
    }

}
