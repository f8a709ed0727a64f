/*
 * Bottom-sheet dialog that lets the user pick whether cash-outs go to Alipay or to a bank card.
 * onViewCreated caches the two row views, then observes WalletHomeStore to fill each row with
 * bound account details or a bind prompt, and to mark the selected row through refreshSelection.
 * Tapping a row saves the choice in ConfigDefault. If that method is bound, the checkmark is
 * refreshed and a "key_WITHDRAW_TYPE_CHANGED" key change is sent through the cache provider;
 * otherwise the matching binding flow opens. In both cases the sheet closes after a 200 ms delay.
 * applyTheme dereferences both rows with !!, so it throws if they are still null.
 */
package com.netease.community.biz.pc.wallet.cashout

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.R
import app.touch.ViewUtils
import app.wallet2.WalletHomeStore
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.cm.core.Core
import com.netease.community.biz.AppRouter
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.biz.pc.wallet.alipay.BindAliPayFragment
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.support.Support
import theme.ThemeManager

class CashOutWithdrawTypeDialog : BaseBottomSheetFragment() {
    /**
     * Set in onViewCreated from the inflated layout and null before that, which is why most uses
     * go through ?. or !!.
     */
    private var alipayView: View? = null
    private var bankCardView: View? = null

    /**
     * Kept as one Runnable instance so the same task is posted each time. dismissAllowingStateLoss
     * lets the dismissal run even if the host's state has already been saved.
     */
    private val dismissTask = Runnable {
        dismissAllowingStateLoss()
    }

    private fun scheduleDismiss() {
        // Posted on the fragment's view, so when view is null nothing is scheduled and the sheet
        // stays open.
        view?.postDelayed(dismissTask, 200L)
    }

    companion object {
        /**
         * Returns null without showing anything when activity is null. The simple class name is
         * the fragment tag for every instance shown.
         */
        fun show(activity: FragmentActivity?): CashOutWithdrawTypeDialog? {
            if (activity == null) {
                return null
            }
            val dlg = CashOutWithdrawTypeDialog()
            dlg.show(activity.supportFragmentManager, CashOutWithdrawTypeDialog::class.java.simpleName)
            return dlg
        }
    }

    // Marks the bound withdraw type; when both are bound the saved choice decides
    private fun refreshSelection() {
        // Cases: only the bank card bound checks the bank card row, and only Alipay bound checks
        // Alipay. With both bound, a saved type equal to "alipay" checks Alipay, and any other
        // saved value checks the bank card. With neither bound, both checkmarks are hidden.
        if (!WalletHomeStore.isAlipayBound() && WalletHomeStore.isBankCardBound()) {
            ViewUtils.setVisibilityById(bankCardView, R.id.iv_selected, View.VISIBLE)
            ViewUtils.setVisibilityById(alipayView, R.id.iv_selected, View.GONE)
        } else if (WalletHomeStore.isAlipayBound() && !WalletHomeStore.isBankCardBound()) {
            ViewUtils.setVisibilityById(bankCardView, R.id.iv_selected, View.GONE)
            ViewUtils.setVisibilityById(alipayView, R.id.iv_selected, View.VISIBLE)
        } else if (WalletHomeStore.isAlipayBound() && WalletHomeStore.isBankCardBound()) {
            val isAlipay = TextUtils.equals(ConfigDefault.getKeyCashOutWithdrawType(), "alipay")
            ViewUtils.setVisibilityById(bankCardView, R.id.iv_selected, if (isAlipay) View.GONE else View.VISIBLE)
            ViewUtils.setVisibilityById(alipayView, R.id.iv_selected, if (isAlipay) View.VISIBLE else View.GONE)
        } else {
            ViewUtils.setVisibilityById(bankCardView, R.id.iv_selected, View.GONE)
            ViewUtils.setVisibilityById(alipayView, R.id.iv_selected, View.GONE)
        }
    }


    /**
     * Makes the transparent-background setup in onBehaviorReady happen once per dialog instance.
     */
    private var transparentApplied = false

    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)
        val t = ThemeManager.getInstance()
        t.setViewBackgroundDrawable(
            view,
            R.drawable.biz_cash_out_withdraw_type_setting_dialog_bg
        )
        t.setTextColor(view?.findViewById(R.id.tv_title), R.color.milk_black33)

        t.setViewBackgroundDrawable(alipayView, R.drawable.biz_cash_out_withdraw_type_setting_item_bg)
        t.setImageDrawable(
            alipayView!!.findViewById(R.id.iv_icon),
            R.drawable.biz_cash_out_alipay_icon
        )
        t.setImageDrawable(
            alipayView!!.findViewById(R.id.iv_selected),
            R.drawable.biz_cash_out_withdraw_type_checkbox_selected
        )
        // The account binding button uses the lighter color, while the title and account text
        // share the darker one.
        t.setTextColor(alipayView!!.findViewById(R.id.tv_title), R.color.milk_black33)
        t.setTextColor(alipayView!!.findViewById(R.id.tv_account_info), R.color.milk_black33)
        t.setTextColor(alipayView!!.findViewById(R.id.iv_bind_account), R.color.milk_black99)

        t.setViewBackgroundDrawable(bankCardView, R.drawable.biz_cash_out_withdraw_type_setting_item_bg)
        // The bank card row's iv_icon is not themed here because the observer sets it from the
        // bank icon URL or the fallback drawable.
        t.setImageDrawable(
            bankCardView!!.findViewById(R.id.iv_selected),
            R.drawable.biz_cash_out_withdraw_type_checkbox_selected
        )
        t.setTextColor(bankCardView!!.findViewById(R.id.tv_title), R.color.milk_black33)
        t.setTextColor(bankCardView!!.findViewById(R.id.tv_account_info), R.color.milk_black33)
        t.setTextColor(bankCardView!!.findViewById(R.id.iv_bind_account), R.color.milk_black99)

        // The cast to a non-null ImageView throws if view is null, so this line needs the view to
        // exist.
        val closeBtn = view?.findViewById<View>(R.id.close_btn) as ImageView
        val tint = t.resolveColorStateList(Core.context(),R.color.milk_black33)
        // Only the default color of the resolved state list is applied, as a plain color filter on
        // the close icon.
        closeBtn.setColorFilter(tint.defaultColor)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.biz_cash_out_withdraw_type_setting_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        alipayView = view.findViewById(R.id.alipay_type)
        bankCardView = view.findViewById(R.id.bank_card_type)
        // Observed with the fragment itself as lifecycle owner. Null emissions are ignored, so the
        // rows keep their last content.
        WalletHomeStore.getLiveData().observe(this) { data ->
            if (data == null) {
                return@observe
            }
            val imageView=bankCardView?.findViewById<NTESImageView2>(R.id.iv_icon)
            // The bound check asks WalletHomeStore rather than the emitted data, and the bound
            // branch then reads data.data.alipayInfo without a null check.
            if (WalletHomeStore.isAlipayBound()) {
                ViewUtils.setTextById(alipayView, R.id.tv_title, getString(R.string.biz_wallet_cash_out_withdraw_type_alipay_title))
                ViewUtils.setTextById(alipayView, R.id.tv_account_info, data.data.alipayInfo.maskedAlipayAccount)
                ViewUtils.setGone(alipayView, R.id.iv_bind_account)
            } else {
                ViewUtils.setTextById(alipayView, R.id.tv_title, getString(R.string.biz_wallet_cash_out_withdraw_type_alipay))
                // Clears the account text so a previously bound account does not stay visible
                // after unbinding.
                ViewUtils.setTextById(alipayView, R.id.tv_account_info, "")
                ViewUtils.show(alipayView, R.id.iv_bind_account)
            }
            if (WalletHomeStore.isBankCardBound()) {
                ViewUtils.setTextById(bankCardView, R.id.tv_title, data.data.bankCardInfo.bankName)
                ViewUtils.setTextById(bankCardView, R.id.tv_account_info, data.data.bankCardInfo.maskedCardNum)
                imageView?.loadImage(data.data.bankCardInfo.bankIconUrl)
                ViewUtils.setGone(bankCardView, R.id.iv_bind_account)
            } else {
                ViewUtils.setTextById(bankCardView, R.id.tv_title, getString(R.string.biz_wallet_cash_out_withdraw_type_bank_card))
                ViewUtils.setTextById(bankCardView, R.id.tv_account_info, "")
                imageView?.loadImageByResId(R.drawable.biz_cash_out_bank_card_icon)
                ViewUtils.show(bankCardView, R.id.iv_bind_account)
            }
            // Runs after every emission, so a binding that completes while the sheet is open also
            // moves the checkmark.
            refreshSelection()
        }
        alipayView?.setOnClickListener {
            // Saved before the bound check, so "alipay" is stored even when the user is sent off
            // to bind. Once both methods are bound, refreshSelection then checks Alipay.
            ConfigDefault.setCashOutWithdrawType("alipay")
            if (WalletHomeStore.isAlipayBound()) {
                refreshSelection()
                // The change key is sent only when the selection took effect on a bound method,
                // not when a binding flow is opened.
                Support.getInstance().cacheProvider.notifyKeyChange<Any>("key_WITHDRAW_TYPE_CHANGED")
            } else {
                context?.let { BindAliPayFragment.start(it) }
            }
            // Scheduled in both branches, so the sheet closes shortly after any row tap.
            scheduleDismiss()
        }
        bankCardView?.setOnClickListener {
            // "bankCard" is not "alipay", so with both methods bound this value makes
            // refreshSelection check the bank card row.
            ConfigDefault.setCashOutWithdrawType("bankCard")
            if (WalletHomeStore.isBankCardBound()) {
                refreshSelection()
                Support.getInstance().cacheProvider.notifyKeyChange<Any>("key_WITHDRAW_TYPE_CHANGED")
            } else {
                AppRouter.openBankBinding(context)
            }
            scheduleDismiss()
        }
        ViewUtils.setClickListenerById(view, R.id.close_btn) {
            // The close button dismisses at once instead of going through the delayed task.
            dismiss()
        }
    }

    // Runs once: makes the dialog window and the sheet background transparent
    override fun onBehaviorReady(
        dialog: Dialog?,
        bottomSheetView: FrameLayout?,
        behavior: BottomSheetBehavior<FrameLayout>?
    ) {
        super.onBehaviorReady(dialog, bottomSheetView, behavior)
        // Later calls return right after the superclass call, leaving the backgrounds already set.
        if (transparentApplied) return
        transparentApplied = true
        if (dialog != null) {
            // The transparent window background lets the drawable applied in applyTheme set the
            // sheet's visible shape.
            dialog.window?.setBackgroundDrawableResource(R.color.transparent)
            bottomSheetView?.setBackgroundColor(resources.getColor(R.color.transparent))
        }
    }
}
