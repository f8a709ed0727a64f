/*
 * Shows one pending join application as a row with the avatar, nickname, apply date and a reason
 * line cut to fit, and sends taps to an optional JoinApplyActionListener. bindItem sets the full
 * reason text and posts ellipsizeReason, which runs after layout so the text view has a real
 * width. ellipsizeReason stores in expanded whether the reason was cut, and showApplyReasonDialog
 * reads that flag to decide whether a row tap opens a dialog with the full reason. Approve and
 * reject taps are dropped while either button is loading, and the listener receives the tapped
 * LoadingButton together with the bean.
 */
package com.netease.community.biz.hive.apply

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.databinding.LoadingButtonsBinding
import app.recycler2.ManagedBindingViewHolder
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.text2.TimeUtils
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.LoadingButton
import glide.mediastore.ImageSession
import theme.ThemeManager

/**
 * 蜂巢待处理的加入申请Holder
 */

class HivePendingJoinApplyHolder(requestManager: ImageSession, parent: ViewGroup, private val listener: JoinApplyActionListener?) : ManagedBindingViewHolder<HiveJoinApplyBean, LoadingButtonsBinding>(
    requestManager, parent, LayoutRes2.item_hive_join_apply_pending) {
    /**
     * The click helpers take the holder as an argument, so they read its binding, listener and
     * expanded flag from that argument.
     */
    companion object {
        private fun onApproveClick(holder: HivePendingJoinApplyHolder, bean: HiveJoinApplyBean, view: View) {
            // If either button is still loading, both actions are blocked, so a repeated approve
            // or reject tap while one is in progress does nothing.
            if (holder.binding.confirmButton.isLoading || holder.binding.cancelButton.isLoading) {
                return
            }
            // The confirm button is passed along with the bean, so the listener can change that
            // button's loading state.
            holder.listener?.onApprove(holder.binding.confirmButton, bean)
        }

        private fun onRejectClick(holder: HivePendingJoinApplyHolder, bean: HiveJoinApplyBean, view: View) {
            if (holder.binding.confirmButton.isLoading || holder.binding.cancelButton.isLoading) {
                return
            }
            holder.listener?.onReject(holder.binding.cancelButton, bean)
        }

        private fun onUserClick(holder: HivePendingJoinApplyHolder, bean: HiveJoinApplyBean, view: View) {
            // With a null listener this tap has no effect.
            holder.listener?.onUserClick(bean.userId)
        }

        private fun showApplyReasonDialog(holder: HivePendingJoinApplyHolder, bean: HiveJoinApplyBean, view: View) {
            val context = holder.itemView.context
            // The dialog opens only when ellipsizeReason cut the text, the reason is non-empty and
            // the context is a FragmentActivity, which show() takes; in every other case a row tap
            // does nothing.
            if (holder.expanded && bean.applyReason.isNotEmpty() && context is FragmentActivity) {
                StandardCornerDialog.newBuilder().setTitle("蜂巢申请理由").setSubtitle(bean.applyReason).setPositiveText("知道了").setPositiveListener {
                    false
                }.setCancelOnTouch(false).show(context)
            }
        }

        /**
         * Finds the longest prefix of reason that fits in the text view together with the suffix,
         * and records in expanded whether the text had to be cut.
         */
        private fun ellipsizeReason(holder: HivePendingJoinApplyHolder, reason: String) {
            val textView = holder.binding.thirdText
            val leadWidth = textView.paddingStart + textView.paddingEnd
            val contentWidth = textView.width - leadWidth
            // Before layout, or with padding wider than the view, there is no usable width, so the
            // full text stays and expanded remains false.
            if (contentWidth <= 0) {
                return
            }
            val paint = textView.paint
            val availableWidth = contentWidth.toFloat()
            if (paint.measureText(reason) > availableWidth) {
                val suffix = "…展开"
                val suffixWidth = paint.measureText(suffix)
                // Example: with a content width of 300px and a suffix of 40px, the reason is cut
                // to the longest prefix that measures 260px or less.
                val targetWidth = availableWidth - suffixWidth
                var end = reason.length
                // Removes one character at a time from the end until the prefix fits; if no
                // character fits, end falls to 0 and only the suffix is shown.
                while (end > 0) {
                    val measureText = paint.measureText(reason, 0, end)
                    if (measureText > targetWidth) {
                        end--
                    } else {
                        break
                    }
                }
                // Replaces the full reason set in bindReason with the cut text, and enables the
                // row-tap dialog.
                holder.expanded = true
                val finalText = reason.substring(0, end)
                textView.text = "$finalText$suffix"
            } else {
                // The whole reason fits, so the text is left as it is and the row tap shows no
                // dialog.
                holder.expanded = false
            }
        }
    }

    /**
     * Implemented by the screen that hosts these rows; only approve and reject also receive the
     * tapped button.
     */
    interface JoinApplyActionListener {
        fun onApprove(button: LoadingButton, bean: HiveJoinApplyBean)
        fun onReject(button: LoadingButton, bean: HiveJoinApplyBean)
        fun onUserClick(userId: String)
    }

    /**
     * True only while the bound reason is shown cut; it is reset on every bind and set later,
     * after layout, by ellipsizeReason.
     */
    private var expanded: Boolean = false


    private fun bindReason(reason: String) {
        // Reset first so a recycled holder does not keep the previous row's flag before the posted
        // measurement runs.
        expanded = false
        if (reason.isEmpty()) {
            // Clearing the text stops a recycled row from showing an older reason.
            binding.thirdText.text = ""
            return
        }
        binding.thirdText.text = reason
        // post delays the measurement until after the view is laid out, when width is known.
        binding.thirdText.post {
            ellipsizeReason(this, reason)
        }
    }

    override fun bindItem(item: HiveJoinApplyBean) {
        with(binding) {
            avatarImage.loadImage(item.avatar)
            secondText.text = item.nickname
            // The apply time is shown in a month-and-day pattern.
            firstText.text = TimeUtils.formatChinese(item.applyTime, "MM月dd日")
            bindReason(item.applyReason)
            // Listeners are set again on every bind, so each one captures the item currently
            // bound.
            itemView.setOnClickListener {
                showApplyReasonDialog(this@HivePendingJoinApplyHolder, item, it)
            }
            confirmButton.setOnClickListener {
                onApproveClick(this@HivePendingJoinApplyHolder, item, it)
            }
            cancelButton.setOnClickListener {
                onRejectClick(this@HivePendingJoinApplyHolder, item, it)
            }
            avatarImage.setOnClickListener {
                onUserClick(this@HivePendingJoinApplyHolder, item, it)
            }
            // Theme colours are applied on every bind, so a rebind also picks up the current
            // theme.
            ThemeManager.getInstance().setTextColor(secondText, ColorRes2.bee_Black33)
            ThemeManager.getInstance().setTextColor(thirdText, ColorRes2.bee_Black99)
            ThemeManager.getInstance().setTextColor(firstText, ColorRes2.bee_Black99)
            ThemeManager.getInstance().setViewBackground(themeView, ColorRes2.bee_BlackEE)
        }
    }
}
