/*
 * Shows a join application that has already been reviewed as a card with the avatar, nickname,
 * apply date, a sentence about who acted on it and a short status label, then applies theme
 * colours. Only STATUS_APPROVED and STATUS_REJECTED produce text; any other status leaves both the
 * action text and the status text empty. The card has no click handling.
 */
package com.netease.community.biz.hive.apply

import android.view.ViewGroup
import app.databinding.ChatCardBinding
import app.recycler2.ManagedBindingViewHolder
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.text2.TimeUtils
import glide.mediastore.ImageSession
import theme.ThemeManager

/**
 * 蜂巢已处理的加入申请Holder
 */

class HiveProcessedJoinApplyHolder(requestManager: ImageSession, parent: ViewGroup) : ManagedBindingViewHolder<HiveJoinApplyBean, ChatCardBinding>(
    requestManager, parent, LayoutRes2.item_hive_join_apply_processed) {
    override fun bindItem(item: HiveJoinApplyBean) {
        with(binding) {
            avatarImage.loadImage(item.avatar)
            detailText.text = item.nickname
            nameText.text = TimeUtils.formatChinese(item.applyTime, "MM月dd日")
            actionText.text = when (item.status) {
                HiveJoinApplyBean.STATUS_APPROVED -> {
                    """管理员${item.reviewerNickname}通过了TA的加入申请"""
                }

                HiveJoinApplyBean.STATUS_REJECTED -> {
                    // A rejection with an empty reviewer nickname is shown as an automatic system
                    // rejection instead of naming an administrator.
                    if (item.reviewerNickname.isEmpty()) {
                        "系统自动拒绝了TA的申请"
                    } else {
                        """管理员${item.reviewerNickname}拒绝了TA的加入申请"""
                    }
                }

                else -> ""
            }
            // Uses the same two statuses as the action sentence above, so the label and the
            // sentence always agree.
            statusText.text = when (item.status) {
                HiveJoinApplyBean.STATUS_APPROVED -> "已通过"
                HiveJoinApplyBean.STATUS_REJECTED -> "已拒绝"
                else -> ""
            }
            ThemeManager.getInstance().setTextColor(detailText, ColorRes2.bee_Black33)
            ThemeManager.getInstance().setTextColor(actionText, ColorRes2.bee_Black99)
            ThemeManager.getInstance().setTextColor(nameText, ColorRes2.bee_Black99)
            ThemeManager.getInstance().setTextColor(statusText, ColorRes2.bee_BlackCC)
            ThemeManager.getInstance().setViewBackground(cardView, ColorRes2.bee_BlackEE)
        }
    }

}
