/*
 * Builds two modal dialogs over an activity: one shows the bound payout account before binding,
 * and one shows a tax notice with colored phrases. Both dialogs follow the same steps. They return
 * early for a dying activity, inflate a layout without attaching it, and set an untitled,
 * transparent, 288dp-wide window. Then they fill the texts and route clicks to the private
 * handlers below, each of which dismisses. The bind dialog reads WalletHomeStore's current data
 * once, when it is shown.
 */
package com.netease.community.biz.pc.wallet.alipay

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.databinding.FiveTextBinding
import app.databinding.TextGridBinding
import app.R as AppR
import theme.ThemeManager
import app.util.res.dpToPxRounded
import app.wallet2.WalletHomeStore

object WalletBindDialogs {

    // Page type 1 is the Alipay page; any other type shows the bank card info
    fun isAlipayPage(pageType: Int): Boolean {
        return pageType == 1
    }

    fun showBindDialog(activity: Activity, pageType: Int) {
        // A dialog shown on a finishing or destroyed activity has no valid window to attach to, so
        // nothing is built in that case.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // The throwaway LinearLayout parent, with attach false, only gives the root layout params
        // to resolve against; the root is not added to it.
        val dialogView = DataBindingUtil.inflate<TextGridBinding>(
            LayoutInflater.from(activity),
            AppR.layout.biz_wallet_bind_dialog,
            LinearLayout(activity),
            false
        )
        val dialog = Dialog(activity).apply {
            // This must run before setContentView, which follows.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The transparent window background leaves only the layout's own background visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // The width is fixed at 288dp converted to pixels, and the height wraps the content.
        dialog.setContentView(dialogView.root, ViewGroup.LayoutParams(288.dpToPxRounded(), ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog.setCanceledOnTouchOutside(true)
        // Each field is picked through isAlipayPage. A null account field from the store leaves
        // that text empty.
        dialogView.fifthText.text = if (isAlipayPage(pageType)) {
            "支付宝"
        } else {
            WalletHomeStore.getCurrentData().data?.bankCardInfo?.bankName
        }
        dialogView.sixthText.text = if (isAlipayPage(pageType)) {
            WalletHomeStore.getCurrentData().data?.alipayInfo?.maskedAlipayAccount
        } else {
            WalletHomeStore.getCurrentData().data?.bankCardInfo?.maskedCardNum
        }
        dialogView.thirdText.text = if (isAlipayPage(pageType)) {
            WalletHomeStore.getCurrentData()?.data?.alipayInfo?.maskedFullName
        } else {
            WalletHomeStore.getCurrentData()?.data?.bankCardInfo?.maskedFullName
        }
        dialogView.fourthText.text = if (isAlipayPage(pageType)) {
            WalletHomeStore.getCurrentData()?.data?.alipayInfo?.maskedIdNum
        } else {
            WalletHomeStore.getCurrentData()?.data?.bankCardInfo?.maskedIdNum
        }
        // secondText acts as the confirm button and firstText as cancel.
        dialogView.secondText.setOnClickListener {
            onBindConfirmClick(activity, pageType, dialog)
        }
        dialogView.firstText.setOnClickListener {
            onBindCancelClick(dialog)
        }
        dialog.show()
    }

    fun showTaxTipDialog(activity: Activity, onConfirmClick: (() -> Unit)?) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val dialogView = DataBindingUtil.inflate<FiveTextBinding>(
            LayoutInflater.from(activity),
            AppR.layout.biz_wallet_tax_tip_dialog,
            LinearLayout(activity),
            false
        )
        val dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setContentView(dialogView.root, ViewGroup.LayoutParams(288.dpToPxRounded(), ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog.setCanceledOnTouchOutside(true)
        val tip1 = "该笔收入为您本人在小蜜蜂平台的劳务收入，将由「示例企业服务中心 」依法申报个税。"
        val tip1Span = SpannableStringBuilder(tip1)
        val key1 = "「示例企业服务中心 」"
        // The key must appear verbatim in tip1, including the space before the closing bracket.
        // Otherwise indexOf returns -1 and setSpan rejects the range.
        val key1Index = tip1.indexOf(key1)
        tip1Span.setSpan(
            ForegroundColorSpan(
                ThemeManager.getInstance().resolveColorStateList(activity, AppR.color.bee_dark_Yellow).defaultColor
            ),
            key1Index,
            key1Index + key1.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        dialogView.thirdText.text = tip1Span
        val tip2 = "请勿在个税APP点击「异议申诉」，以免影响提现。"
        val tip2Span = SpannableStringBuilder(tip2)
        val key2 = "请勿在个税APP点击「异议申诉」"
        // key2 is the opening of tip2, so key2Index is 0. The color covers the text up to the
        // closing bracket and leaves the trailing clause plain.
        val key2Index = tip2.indexOf(key2)
        tip2Span.setSpan(
            ForegroundColorSpan(
                ThemeManager.getInstance().resolveColorStateList(activity, AppR.color.bee_dark_Yellow).defaultColor
            ),
            key2Index,
            key2Index + key2.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        dialogView.fourthText.text = tip2Span
        dialogView.secondText.setOnClickListener {
            onTaxTipConfirmClick(onConfirmClick, dialog)
        }
        dialogView.firstText.setOnClickListener {
            onTaxTipCancelClick(dialog)
        }
        dialog.show()
    }

    private fun onBindConfirmClick(activity: Activity, pageType: Int, dialog: Dialog) {
        // The bind screen is launched before the dialog is dismissed.
        BindInfoFragment.launch(activity, pageType)
        dialog.dismiss()
    }

    private fun onBindCancelClick(dialog: Dialog) {
        dialog.dismiss()
    }

    private fun onTaxTipConfirmClick(onConfirmClick: (() -> Unit)?, dialog: Dialog) {
        // With a null callback, confirm only dismisses.
        onConfirmClick?.invoke()
        dialog.dismiss()
    }

    private fun onTaxTipCancelClick(dialog: Dialog) {
        dialog.dismiss()
    }
}
