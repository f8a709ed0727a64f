/*
 * Shows the user's bound Alipay account and bank card on a cash-out management screen, and sends
 * taps to a bound-info page or to a binding flow. onViewCreated registers click handling and
 * observes WalletHomeStore's live data. Each emission redraws both sections through showAlipayInfo
 * and showBankCardInfo, which first reset to the unbound look and then fill in details when their
 * info is non-null. onClick reads the store's current data at tap time rather than the last
 * rendered state, so its branch choice can differ from what is on screen.
 */
package com.netease.community.biz.pc.wallet.auth.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import actionbar.createTitleBar
import app.databinding.ItemRowBinding
import app.R
import app.touch.ViewUtils
import app.wallet2.WalletHomeStore
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.biz.pc.wallet.alipay.BindAliPayFragment
import com.netease.community.biz.pc.wallet.alipay.BindInfoFragment
import com.netease.community.biz.pc.wallet.bean.WalletPageHomeBean
import topbar.SectionBuilder

class CashOutManagementFragment : BaseVDBFragment<ItemRowBinding>(), View.OnClickListener {

    // Splits the account at '@' so the domain part is shown in its own view
    private fun setAlipayEmail(
        alipayAccount: String,
        alipayEmailPrefixView: TextView,
        alipayEmailSuffixView: TextView
    ) {
        // Example: "ab***@qq.com" gives prefix "ab***" and suffix "@qq.com", because
        // substring(index) keeps the '@' in the suffix.
        val index = alipayAccount.indexOf('@')
        var emailPrefix = alipayAccount
        var emailSuffix = ""

        // With no '@', the whole account goes to the prefix view, and the suffix view is set to an
        // empty string but still made visible.
        if (index != -1) {
            emailPrefix = alipayAccount.substring(0, index)
            emailSuffix = alipayAccount.substring(index)
        }
        ViewUtils.setText(alipayEmailPrefixView, emailPrefix)
        ViewUtils.setText(alipayEmailSuffixView, emailSuffix)
        ViewUtils.show(alipayEmailPrefixView)
        ViewUtils.show(alipayEmailSuffixView)
    }

    private fun showAlipayInfo(alipayInfo: WalletPageHomeBean.AlipayInfo?) {
        // Starts from the unbound look on every call, so a null emission after a bound one hides
        // the stale account text and shows the center placeholder again.
        binding.centerText.visibility = View.VISIBLE
        binding.alipayAccountInfo.visibility = View.GONE
        binding.alipayAccountInfoEmailSuffix.visibility = View.GONE
        if (alipayInfo != null) {
            val account = alipayInfo.maskedAlipayAccount
            setAlipayEmail(account, binding.alipayAccountInfo,binding.alipayAccountInfoEmailSuffix)
            binding.centerText.visibility = View.GONE
            binding.alipayAccountInfo.visibility = View.VISIBLE
            binding.alipayAccountInfoEmailSuffix.visibility = View.VISIBLE
        }
    }

    private fun showBankCardInfo(bankCardInfo: WalletPageHomeBean.BankCardInfo?) {
        // Icon and label are reset to the generic bank-card placeholders before any check, so
        // dropping from bound to unbound restores them.
        binding.rightText.visibility = View.VISIBLE
        binding.nameText.visibility = View.GONE
        binding.badgeImage.loadImageByResId(R.drawable.biz_cash_out_bank_card_icon)
        binding.leftText.text = "银行卡"
        if (bankCardInfo != null) {
            // An empty or null icon URL falls back to the local drawable instead of asking the
            // image view to load nothing.
            if (TextUtils.isEmpty(bankCardInfo.bankIconUrl)) {
                binding.badgeImage.loadImageByResId(R.drawable.biz_cash_out_bank_card_icon)
            } else {
                binding.badgeImage.loadImage(bankCardInfo.bankIconUrl)
            }
            // An empty bank name keeps the generic label, so the row never shows a blank title.
            if (TextUtils.isEmpty(bankCardInfo.bankName))
                binding.leftText.text = "银行卡"
            else
                binding.leftText.text = bankCardInfo.bankName
            binding.nameText.text = bankCardInfo.maskedCardNum
            binding.rightText.visibility = View.GONE
            binding.nameText.visibility = View.VISIBLE
        }
    }

    override fun createTopBar(): SectionBuilder? = createTitleBar(this, R.string.biz_wallet_cash_out_tip)

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.alipay_container -> {
                // Uses the store's snapshot at click time; DataUtils.valid on value.data comes
                // before reading its alipayInfo field.
                val value = WalletHomeStore.getCurrentData()
                if (DataUtils.valid(value.data) && DataUtils.valid(value.data.alipayInfo)) {
                    BindInfoFragment.launch(requireContext(), 1)
                } else {
                    // context?.let skips navigation when the fragment is no longer attached, while
                    // requireContext in the bound branch throws in that state.
                    context?.let {
                        BindAliPayFragment.start(it)
                    }
                }
            }
            R.id.bank_card_container -> {
                val value = WalletHomeStore.getCurrentData()
                if (DataUtils.valid(value.data) && DataUtils.valid(value.data.bankCardInfo)) {
                    BindInfoFragment.launch(requireContext(), 2)
                } else {
                    context?.let {
                        AppRouter.openBankBinding(it)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setOnClickListener(binding.rowContainer, this)
        ViewUtils.setOnClickListener(binding.badgeContainer, this)
        // Tied to viewLifecycleOwner, so the observer is removed with the view. A null it.data
        // renders both sections in their unbound state.
        WalletHomeStore.getLiveData().observe(viewLifecycleOwner) {
            showAlipayInfo(it.data?.alipayInfo)
            showBankCardInfo(it.data?.bankCardInfo)
        }
    }

    override fun getLayoutId3(): Int = R.layout.biz_wallet_cash_out_management_layout
}
