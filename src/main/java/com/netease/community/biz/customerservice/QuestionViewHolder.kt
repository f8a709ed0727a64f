/*
 * View holder for one question row that adds nothing to BaseViewHolder; the tab fragment's adapter
 * binds the title and the click handling itself.
 */
package com.netease.community.biz.customerservice

import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import com.netease.community.biz.customerservice.bean.QuestionInfo
import glide.mediastore.ImageSession

class QuestionViewHolder(
    imgRequestManager: ImageSession,
    parent: ViewGroup,
    layoutRes: Int
) : BaseViewHolder<QuestionInfo>(imgRequestManager, parent, layoutRes) {

}
