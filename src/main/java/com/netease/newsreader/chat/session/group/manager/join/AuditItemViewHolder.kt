/*
 * Binds one join-application row with the avatar, name and application date, plus either
 * accept/refuse buttons or a result label depending on the item's status and audit result. Button
 * taps are ignored while either button is loading. Otherwise a tap sends an analytics event and
 * hands the request id and the tapped button to the AuditItemCallback. Name and avatar taps pass
 * the user id to the same callback. Theme colors are reapplied at the end of every bind.
 */
package com.netease.newsreader.chat.session.group.manager.join

import android.view.ViewGroup
import androidx.core.view.isVisible
import analytics.GalaxyReporter
import com.netease.newsreader.common.base.view.LoadingButton
import app.databinding.ProfileFooterBinding
import app.text2.TimeUtils
import glide.mediastore.ImageSession
import app.recycler2.ManagedBindingViewHolder
import app.R as AppR
import theme.ThemeManager

class AuditItemViewHolder(
    requestManager: ImageSession, parent: ViewGroup, private val action: AuditItemCallback?
) : ManagedBindingViewHolder<AuditItemBean, ProfileFooterBinding>(
    requestManager, parent, AppR.layout.item_join_application_list
) {
    override fun bindItem(item: AuditItemBean) {
        binding.run {
            avatarImage.loadImage(item.userInfo?.head.orEmpty())
            quaternaryLabel.text = item.userInfo?.uiName.orEmpty()
            // A null createTime sets the label text to null, which clears the date.
            primaryLabel.text = item.createTime?.let {
                TimeUtils.formatChinese(it, "MM月dd日")
            }
            // Status 1 is checked before auditResult, so a status-1 item shows disabled buttons
            // even when auditResult is 0.
            when (item.status) {
                // status 1: actions shown but disabled
                1 -> {
                    actionLayout.isVisible = true
                    tertiaryLabel.isVisible = false
                    secondaryLabel.text = item.text.orEmpty()
                    primaryButton.isEnabled = false
                    secondaryButton.isEnabled = false
                }
                // auditResult 0: pending, 1: accepted, 2: refused
                else -> when (item.auditResult) {
                    // An auditResult other than 0, 1 or 2 matches no branch and leaves visibility
                    // and the secondary text as an earlier bind set them.
                    1, 2 -> {
                        actionLayout.isVisible = false
                        tertiaryLabel.isVisible = true
                        tertiaryLabel.text = when (item.auditResult) {
                            1 -> "已通过"
                            else -> "已拒绝"
                        }
                        secondaryLabel.text = item.text.orEmpty()
                    }
                    0 -> {
                        actionLayout.isVisible = true
                        tertiaryLabel.isVisible = false
                        // Pending rows show joinContent instead of item.text. They also re-enable
                        // buttons that a status-1 bind may have disabled.
                        secondaryLabel.text = item.joinContent.orEmpty()
                        primaryButton.isEnabled = true
                        secondaryButton.isEnabled = true
                    }
                }
            }
            primaryButton.setOnClickListener {
                // Checking both buttons stops a second accept or refuse while either request is
                // still loading.
                if (!primaryButton.isLoading() && !secondaryButton.isLoading()) {
                    // The report id joins the group and user ids, so groupId g1 and userId u2 give
                    // g1_u2. The report is sent even when requestId is null and no callback
                    // follows.
                    GalaxyReporter.reportEntranceWithId(
                        "群设置_加群审批_通过",
                        action?.groupId + "_" + item.userInfo?.userId
                    )
                    item.requestId?.run {
                        action?.acceptRequest(primaryButton, this)
                    }
                }
            }
            secondaryButton.setOnClickListener {
                if (!primaryButton.isLoading() && !secondaryButton.isLoading()) {
                    GalaxyReporter.reportEntranceWithId(
                        "群设置_加群审批_拒绝",
                        action?.groupId + "_" + item.userInfo?.userId
                    )
                    item.requestId?.run {
                        action?.refuseRequest(secondaryButton, this)
                    }
                }
            }
            // Name and avatar taps act the same, and nothing happens without a userId.
            quaternaryLabel.setOnClickListener {
                item.userInfo?.userId?.run {
                    action?.onUserClick(this)
                }
            }
            avatarImage.setOnClickListener {
                item.userInfo?.userId?.run {
                    action?.onUserClick(this)
                }
            }
        }
        // Colors and backgrounds are set on every bind, and each button's refreshTheme runs after
        // its background is set.
        ThemeManager.getInstance().run {
            setTextColor(binding.quaternaryLabel, AppR.color.milk_black33)
            setTextColor(binding.primaryLabel, AppR.color.milk_black99)
            setTextColor(binding.tertiaryLabel, AppR.color.milk_blackCC)
            setTextColor(binding.secondaryLabel, AppR.color.milk_black99)
            setViewBackgroundDrawable(binding.primaryButton, AppR.drawable.base_common_button_bg)
            setViewBackgroundDrawable(binding.secondaryButton, AppR.drawable.biz_im_group_chat_common_f5_bg)
            binding.primaryButton.refreshTheme()
            binding.secondaryButton.refreshTheme()
            setViewBackgroundDrawable(binding.divider, AppR.color.milk_blackEE)
        }
    }

    /**
     * acceptRequest and refuseRequest receive the tapped LoadingButton, the same type that
     * JoinAuditViewModel.submitAudit switches into loading.
     */
    interface AuditItemCallback {
        val groupId: String
        fun onUserClick(userId: String)
        fun acceptRequest(loadingButton: LoadingButton, requestId: String)
        fun refuseRequest(loadingButton: LoadingButton, requestId: String)
    }
}
