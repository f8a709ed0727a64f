/*
 * Binds an Alipay account to the wallet. start checks that the Alipay app is installed, then opens
 * this fragment in its own activity, where onViewReady first shows a panel with linked privacy and
 * agreement texts. Tapping goto_auth_manual_btn swaps in a form whose four WalletEditTextLayout
 * fields each re-run updateSubmitEnabled on every edit. Submitting asks the view model for bind
 * parameters, which paramData delivers to handleBindResult; with a non-empty authInfo it starts
 * the real bind, otherwise it shows the server's errors. realData then reports the bind, and back
 * events go through handleBackPressed, which asks before throwing away typed input.
 */
package com.netease.community.biz.pc.wallet.alipay

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.viewModels
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.pc.wallet.auth.WalletEditTextLayout
import com.netease.community.biz.pc.wallet.auth.fragment.WalletGotoAuthAndBindBankFragment
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.common.base.view.ToastUtils
import actionbar.createTitleOnlyBar
import app.callback2.FragmentIntentHelper
import app.databinding.WalletFormBinding
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.sysinfo.SystemUtils2
import app.touch.ViewUtils
import app.wallet2.WalletHomeStore
import theme.ThemeManager
import dialog.DialogHelper

class BindAliPayFragment : BaseVDBFragment<WalletFormBinding>(), View.OnClickListener {

    companion object {
        fun start(context: Context) {
            // The app is detected by its package name; if it is missing, a toast explains why and
            // no activity is started.
            if (!SystemUtils2.isPackageInstalled("com.eg.android.AlipayGphone")) {
                ToastUtils.showToast(context, "当前设备尚未安装支付宝，无法完成绑定")
                return
            }
            val name = BindAliPayFragment::class.java.name
            val fragmentTitle = BindAliPayFragment::class.java.name
            val bundle = Bundle()
            // The fragment runs inside a host activity built by FragmentIntentHelper, with an
            // empty argument bundle that nothing in this class reads.
            context.startActivity(
                FragmentIntentHelper.createIntent(context, name, fragmentTitle, bundle)
            )
        }
    }

    /**
     * viewModels creates the BindAliPayVM lazily and scopes it to this fragment; the viewModel
     * getter only reads the cached value.
     */
    private val viewModelDelegate = viewModels<BindAliPayVM>()

    private val viewModel get() = viewModelDelegate.value

    /**
     * Both URLs are formatted into the notice text and then searched for in it, so each must
     * appear there character for character.
     */
    private val privacyUrl = "https://wallet.example/h5/app/privacy.html"

    private val agreementUrl =
        "https://render.alipay.com/p/yuyan/180020010001196791/preview.html?agreementId=AG00000132"

    private fun updateSubmitEnabled() {
        // The phone number is only required when the account looks like an e-mail address
        val isPhoneNumberValid =
            (binding.passwordInput.content?.contains("@") == true
                    && InputValidator.isPhoneNumberValid(binding.bindBankCardPhone.content))
                    || binding.passwordInput.content?.contains("@") == false
        // codeInput only has to be non-empty, and its own isValid always returns true.
        val enabled = InputValidator.isAlipayAccountValid(binding.passwordInput.content)
                && isPhoneNumberValid
                && InputValidator.isIdCardValid(binding.confirmInput.content)
                && !TextUtils.isEmpty(binding.codeInput.content)
        binding.submitBtn.setLBEnable(enabled)
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        binding.gotoAuthManualBtn.setOnClickListener(this)
        binding.gotoAuthManualBtn.isEnabled = true
        binding.passwordInput.setOnClickListener(this)
        binding.bindBankCardPhone.setVisible(false)

        // The panel mode comes first; the form fields and their listeners are set up only after
        // goto_auth_manual_btn is tapped.
        switchAuthMode(true)

        binding.submitBtn.setOnClickListener(this)

        // paramData answers requestBindParams and realData answers bindAliPay, so for one
        // successful submit these fire in that order.
        viewModel.paramData.observe(viewLifecycleOwner) { bean: BindAliPayParamBean? ->
            handleBindResult(bean)
        }
        viewModel.realData.observe(this) { bean ->
            handleRealBindResult(bean)
        }
    }

    /**
     * Picks one of four outcomes, and every branch clears the submit button's loading state. A
     * non-empty authInfo takes priority over any error code.
     */
    private fun handleBindResult(bean: BindAliPayParamBean?) {
        if (!TextUtils.isEmpty(bean?.authInfo)) {
            binding.submitBtn.hideLoading()
            activity?.let {
                // This non-cancelable progress dialog stays up until handleRealBindResult
                // dismisses it.
                DialogHelper.builder()
                    .setMessage("绑定中")
                    .setCancelable(false)
                    .setDimAmount(0f)
                    .show(activity)
                // The form values are sent again together with authInfo, and the phone has its
                // spaces stripped. The !! is only reached after authInfo was checked to be
                // non-empty.
                viewModel.bindAliPay(
                    it,
                    bean?.authInfo!!,
                    binding?.passwordInput?.content,
                    binding?.bindBankCardPhone?.content?.replace(" ", ""),
                    binding.codeInput?.content,
                    binding?.confirmInput?.content
                )
            }
        } else if (bean?.errCode == "1880004" && bean?.formatErrMsg != null) {
            // Error 1880004 carries one message per field, and each non-empty one is shown under
            // its field: the account message on passwordInput, the phone on bindBankCardPhone, the
            // full name on codeInput and the ID number on confirmInput.
            binding.submitBtn.hideLoading()
            if (!TextUtils.isEmpty(bean?.formatErrMsg?.alipayAccountErrMsg)) {
                binding.passwordInput.setVerifyText(bean?.formatErrMsg?.alipayAccountErrMsg)
            }
            if (!TextUtils.isEmpty(bean?.formatErrMsg?.phoneNumErrMsg)) {
                binding.bindBankCardPhone.setVerifyText(bean?.formatErrMsg?.phoneNumErrMsg)
            }
            if (!TextUtils.isEmpty(bean?.formatErrMsg?.fullNameErrMsg)) {
                binding.codeInput.setVerifyText(bean?.formatErrMsg?.fullNameErrMsg)
            }
            if (!TextUtils.isEmpty(bean?.formatErrMsg?.idNumErrMsg)) {
                binding.confirmInput.setVerifyText(bean?.formatErrMsg?.idNumErrMsg)
            }
        } else if (bean?.errCode == "1880005") {
            // Error 1880005 opens a dialog from WalletBindDialogs. The activity is checked first
            // because requireActivity throws when the fragment is detached.
            binding.submitBtn.hideLoading()
            if (activity != null && activity?.isFinishing == false && activity?.isDestroyed == false) {
                WalletBindDialogs.showBindDialog(requireActivity(), 1)
            }
        } else {
            // Any other response only stops the loading state and shows no message.
            binding.submitBtn.hideLoading()
        }
    }

    private fun handleRealBindResult(bean: BindAliPayRealBean?) {
        // The progress dialog is dismissed before the result is checked, so a failed bind still
        // returns control to the form.
        DialogHelper.dismiss(activity, NRProgressDialog::class.java)
        if (bean != null) {
            // A result counts as success only when maskedIdNum is non-empty; then the store is
            // updated and the screen closes, and otherwise the user stays on the form.
            if (!TextUtils.isEmpty(bean.alipayInfo?.maskedIdNum)) {
                WalletHomeStore.updateAlipayInfo(bean.alipayInfo)
                activity?.finish()
            }
        }
    }


    /**
     * Fills the panel texts, then turns each URL inside the formatted notice into a clickable
     * UrlSpan.
     */
    private fun showManualAuthUi() {
        binding.submitHint.text =
            Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_manual_title)

        binding.descText.text =
            Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_manual_content1)

        val allContent =
            String.format(
                Core.context()
                    .getString(ResourceIds.biz_my_wallet_goto_auth_manual_content2),
                privacyUrl, agreementUrl
            )

        val spannableString = SpannableStringBuilder(allContent)
        // The span bounds come from indexOf on the formatted text. If the resource string does not
        // contain a URL, indexOf returns -1 and setSpan throws.
        spannableString.setSpan(
            WalletGotoAuthAndBindBankFragment.UrlSpan(privacyUrl),
            allContent.indexOf(privacyUrl),
            allContent.indexOf(privacyUrl) + privacyUrl.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            WalletGotoAuthAndBindBankFragment.UrlSpan(agreementUrl),
            allContent.indexOf(agreementUrl),
            allContent.indexOf(agreementUrl) + agreementUrl.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        // A transparent highlight stops a tapped link from drawing a background, and
        // LinkMovementMethod is what lets the spans receive clicks.
        binding.noticeText.highlightColor = 0x00000000
        binding.noticeText.text = spannableString
        binding.noticeText.movementMethod = LinkMovementMethod.getInstance()

        binding.gotoAuthManualBtn.setOnClickListener(this)
        binding.gotoAuthManualBtn.isEnabled = true
        // The enabled background is applied through ThemeManager so it follows the current theme.
        ThemeManager.getInstance()
            .setViewBackground(binding.gotoAuthManualBtn, DrawableIds.biz_wallet_btn_enable_bg)
    }

    /**
     * switchAuthMode(false) calls this each time the form is shown, so the configs and listeners
     * are replaced on every switch.
     */
    private fun setupInputFields() {

        val type = WalletEditTextLayout.TYPE.NORMAL

        binding.passwordInput.setInputConfig(WalletEditTextLayout.InputConfig()
            .setTitle(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_write_alipay))
            .setHint(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_write_alipay_hint))
            .setVerifyMessage("支付宝账号格式不正确")
            .setType(type)
            .setListener(object : WalletEditTextLayout.InputCallback {
                override fun onFocusChanged(hasFocus: Boolean) {
                }

                override fun isValid(): Boolean {
                    return InputValidator.isAlipayAccountValid(binding.passwordInput.content)
                }

                override fun onTextChanged() {
                    binding.passwordInput.hideVerifyText()
                    updateSubmitEnabled()
                    // The phone field is visible only while the account contains "@", which
                    // matches the rule in updateSubmitEnabled; removing the "@" hides it again.
                    binding.bindBankCardPhone.setVisible(
                        !TextUtils.isEmpty(binding.passwordInput.content) && binding.passwordInput.content?.contains("@") == true
                    )
                }

                override fun onVericodeRequested() {
                }
            }))

        binding.codeInput.setInputConfig(WalletEditTextLayout.InputConfig()
            .setTitle(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_write_name))
            .setHint(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_write_name_hint))
            .setType(type)
            .setListener(object : WalletEditTextLayout.InputCallback {
                override fun onFocusChanged(hasFocus: Boolean) {
                }

                override fun isValid(): Boolean {
                    return true
                }

                override fun onTextChanged() {
                    updateSubmitEnabled()
                }

                override fun onVericodeRequested() {
                }
            }))

        binding.confirmInput.setInputConfig(WalletEditTextLayout.InputConfig()
            .setTitle(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_write_id))
            .setHint(Core.context().getString(ResourceIds.biz_my_wallet_goto_auth_write_id_hint))
            .setVerifyMessage("身份证号格式不正确")
            .setType(WalletEditTextLayout.TYPE.ID)
            .setListener(object : WalletEditTextLayout.InputCallback {
                override fun onFocusChanged(hasFocus: Boolean) {
                }

                override fun isValid(): Boolean {
                    return InputValidator.isIdCardValid(binding.confirmInput.content)
                }

                override fun onTextChanged() {
                    binding.confirmInput.hideVerifyText()
                    val idCard = binding.confirmInput.content ?: ""
                    // The format error appears only from 18 characters on, so partial input stays
                    // quiet. For example, 17 characters show nothing, but an invalid 18-character
                    // value shows the message.
                    if (idCard.length >= 18 && !InputValidator.isIdCardValid(idCard)) {
                        binding.confirmInput.setVerifyText("身份证号格式不正确")
                    }
                    updateSubmitEnabled()
                }

                override fun onVericodeRequested() {
                }
            }))

        binding.bindBankCardPhone.setInputConfig(
            WalletEditTextLayout.InputConfig()
                .setTitle(Core.context().getString(ResourceIds.biz_my_wallet_bind_bank_card_phone))
                .setHint(Core.context().getString(ResourceIds.biz_my_wallet_bind_alipay_phone_hint))
                .setType(WalletEditTextLayout.TYPE.PHONE)
                .setVerifyMessage("手机号格式不正确")
                .setListener(object : WalletEditTextLayout.InputCallback {
                    override fun onFocusChanged(hasFocus: Boolean) {
                    }

                    override fun isValid(): Boolean {
                        return InputValidator.isPhoneNumberValid(binding.bindBankCardPhone.content)
                    }

                    override fun onTextChanged() {
                        updateSubmitEnabled()
                        binding.bindBankCardPhone.hideVerifyText()
                    }

                    override fun onVericodeRequested() {
                    }
                })
        )
        // The phone field starts hidden until the account text reveals it.
        binding.bindBankCardPhone.setVisible(
            false
        )
    }

    /**
     * Clicks on passwordInput also arrive here but match no branch.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        val viewId = v.id
        if (viewId == ViewIds.goto_auth_manual_btn) {
            switchAuthMode(false)
        } else if (viewId == ViewIds.submit_btn) {
            // The keyboard is hidden before the request starts.
            KeyBoardUtils.hideSoftInput(v)
            submitBind()
        }
    }

    /**
     * true shows the panel in secondScrollView and false shows the form in scrollView, and each
     * branch hides the other view.
     */
    private fun switchAuthMode(isManual: Boolean) {
        if (isManual) {
            ViewUtils.show(binding.secondScrollView)
            ViewUtils.setGone(binding.scrollView)

            showManualAuthUi()
        } else {
            ViewUtils.setGone(binding.secondScrollView)
            ViewUtils.show(binding.scrollView)

            setupInputFields()
        }
    }

    private fun submitBind() {
        // Sets the loading state that handleBindResult clears when paramData answers; the phone is
        // sent with its spaces removed.
        binding.submitBtn.showLoading()
        viewModel.requestBindParams(
            binding?.passwordInput?.content, binding?.bindBankCardPhone?.content?.replace(" ", ""),
            binding.codeInput?.content, binding?.confirmInput?.content
        )
    }

    override fun getLayoutId3() = LayoutRes2.biz_wallet_bind_ali_pay_layout

    override fun createTopBar() = createTitleOnlyBar(this, "")

    /**
     * Event types 1 and 5 are consumed (the method returns true) after hiding the keyboard and
     * running the back check; any other event returns false.
     */
    override fun onEvent(eventType: Int, data: IEventData?): Boolean {
        return when (eventType) {
            1, 5 -> {

                KeyBoardUtils.hideSoftInput(binding.root)
                this.handleBackPressed()
                true
            }
            else -> false
        }
    }

    fun handleBackPressed() {
        // Only the account, codeInput and confirmInput are checked, so text typed only in the
        // phone field does not trigger the confirmation.
        if (TextUtils.isEmpty(binding.passwordInput.content)
            && TextUtils.isEmpty(binding.codeInput.content)
            && TextUtils.isEmpty(binding.confirmInput.content)
        ) {
            activity?.finish()
            return
        } else {
            // show dialog
            StandardCornerDialog.newBuilder()
                .setTitle("确认退出本次绑定？")
                .setSubtitle("返回后，本次输入内容不保存")
                .setPositiveText("继续编辑")
                .setPositiveListener { onContinueEditClick(it) }
                .setNegativeText("返回")
                .setNegativeListener { onLeaveConfirmClick(it) }.show(activity)
        }
    }

    /**
     * Choosing to continue editing leaves the screen open with its input intact.
     */
    private fun onContinueEditClick(view: View?): Boolean {
        return false
    }

    /**
     * Leaving finishes the host activity, and all input is discarded.
     */
    private fun onLeaveConfirmClick(view: View?): Boolean {
        activity?.finish()
        return false
    }
}
