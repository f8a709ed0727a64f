/*
 * Screen for binding a replacement phone number. It shows the currently bound number, then gives
 * the SMS login view a callback that sends code requests and code checks through the view model of
 * the enclosing ChangeBindFragment. Before login goes ahead, the toolbar checkbox must be ticked.
 * If it is not, a bottom dialog asks for consent, and agreeing ticks the box and resumes the
 * pending action. Editing the number clears the box again, and a successful verification finishes
 * the activity.
 */
package com.netease.community.biz.account.login

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.flow.AccountFlowDefine
import com.netease.community.biz.account.login.view.AgreementTextHelper
import com.netease.community.biz.account.login.view.SmsLoginView
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.BottomDialogSimple
import app.databinding.SmsLoginBinding
import res.AppLayouts as LayoutRes
import app.res.ViewIds
import app.account.util.AccountTextUtils

@StabilityInferred(parameters = 0)
class BindNewPhoneNumFragment : BaseVDBFragment<SmsLoginBinding>() {
    companion object {
        // Walks up to the enclosing ChangeBindFragment and takes the view model scoped to it
        private fun getChangeBindVmFrom(fragment: BindNewPhoneNumFragment): ChangeBindVM? {
            var current: Fragment? = fragment
            // The loop stops at the first ChangeBindFragment ancestor. If there is none, it
            // reaches null and the method returns null, so both flow calls below fall back to
            // CallbackResult(false).
            while (current != null && current !is ChangeBindFragment) {
                current = current.parentFragment
            }
            return current?.let {
                // viewModels is called on the found ancestor, not on this fragment, so the model
                // is scoped to that parent's store.
                it.viewModels<ChangeBindVM>().value
            }
        }

        private fun onPolicyCloseClick(dialog: BaseBottomDialog, view: View) = dialog.dismiss()

        private fun onPolicyNotAgreeClick(dialog: BaseBottomDialog, view: View) = dialog.dismiss()

        private fun onPolicyAgreeClick(
            fragment: BindNewPhoneNumFragment,
            dialog: BaseBottomDialog,
            afterAccept: () -> Unit,
            view: View,
        ) {
            // Ticking the box means the next ensurePolicyAccepted check passes without showing the
            // dialog, unless the number changes first.
            fragment.binding.toolbar.checkBox.isChecked = true
            dialog.dismiss()
            afterAccept()
        }

        private fun hideKeyboardOnClick(fragment: BindNewPhoneNumFragment, view: View) = Unit.apply {
            KeyBoardUtils.hideSoftInput(fragment.binding.root)
        }
    }

    /**
     * Lazy means the parent chain is walked once, on the first read in onViewCreated, and the
     * result is cached even when it is null.
     */
    private val changeBindVmLazy = lazy {
        getChangeBindVmFrom(this)
    }

    private val smsLoginViewCallback: SmsLoginView.LoginCallback =
        object : SmsLoginView.LoginCallback {
            // Clearing consent on every number edit means ensurePolicyAccepted shows the dialog
            // again unless the box is ticked anew.
            override fun onPhoneNumberChanged() {
                binding
                    .toolbar
                    .checkBox
                    .isChecked = false
            }

            override suspend fun verifySmsCode(phoneNumber: String, smsCode: String): SmsLoginView.LoginCallback.CallbackResult {
                // Only a successful result closes the hosting activity, and the result is returned
                // to the view in either case.
                val callbackResult = changeBindVm
                    ?.runFlowWithResult(AccountFlowDefine.verifySmsCodeAndBindNewPhone(phoneNumber, smsCode))
                    ?: SmsLoginView.LoginCallback.CallbackResult(false)
                if (callbackResult.isSuccess) {
                    finishActivity()
                }
                return callbackResult
            }

            override fun checkLoginIntercept(onNotIntercepted: () -> Unit) {
                // onNotIntercepted runs at once when the box is ticked, otherwise only after
                // agreeing in the dialog; closing or declining drops it.
                ensurePolicyAccepted(onNotIntercepted)
            }

            override suspend fun acquireSmsCode(phoneNumber: String): SmsLoginView.LoginCallback.CallbackResult =
                changeBindVm
                    ?.runFlowWithResult(AccountFlowDefine.acquireSmsCode(phoneNumber))
                    ?: SmsLoginView.LoginCallback.CallbackResult(false)
        }

    override fun getLayoutId3() = LayoutRes.fragment_bind_new_phone_number

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnClickListener {
            hideKeyboardOnClick(this, it)
        }
        val boundMobile = AccountTextUtils.decryptAccountString(
            ProfileManager.getProfile().boundMobile
        )
        AgreementTextHelper.applyPolicy(binding.toolbar.titleText, requireContext(), false)
        binding.titleText.text = "更换手机号，下次登录使用新的手机号登录，当前绑定的手机号为 $boundMobile"
        // Reading changeBindVm here triggers the lazy parent lookup, and a null model is passed
        // through as is.
        binding.smsLoginView.apply {
            initView()
            setChangeBindVM(changeBindVm)
            callback = smsLoginViewCallback
        }
    }

    private val changeBindVm: ChangeBindVM?
        get() = changeBindVmLazy.value

    private fun ensurePolicyAccepted(afterAccept: () -> Unit) {
        if (binding.toolbar.checkBox.isChecked) {
            afterAccept()
            return
        }
        // afterAccept is carried into the dialog's content binding so that agreeing can resume the
        // interrupted action.
        BottomDialogSimple.BottomDialogSimpleBuilder()
            .setContent(LayoutRes.dialog_login_policy_check) { view, dialog ->
                bindPolicyDialogViews(this, afterAccept, view, dialog)
            }
            .show(parentFragmentManager, "policy_tip")
    }

    private fun bindPolicyDialogViews(
        fragment: BindNewPhoneNumFragment,
        afterAccept: () -> Unit,
        view: View?,
        dialog: BaseBottomDialog,
    ) = Unit.apply {
        // Each view is looked up as nullable, so a layout without one of these ids just leaves
        // that action unwired.
        view?.apply {
            findViewById<ImageView?>(ViewIds.close_btn)
                ?.setOnClickListener { v: View ->
                    onPolicyCloseClick(
                        dialog = dialog,
                        view = v,
                    )
                }
            findViewById<TextView?>(ViewIds.not_agree_btn)
                ?.setOnClickListener { v: View ->
                    onPolicyNotAgreeClick(
                        dialog = dialog,
                        view = v,
                    )
                }
            findViewById<TextView?>(ViewIds.agree_btn)
                ?.setOnClickListener { v: View ->
                    onPolicyAgreeClick(
                        fragment = fragment,
                        dialog = dialog,
                        afterAccept = afterAccept,
                        view = v,
                    )
                }
            findViewById<TextView?>(ViewIds.policy_tip)?.apply {
                AgreementTextHelper.applyConfirmPolicy(
                    this,
                    fragment.requireContext(),
                    false,
                )
            }
        }
    }
}
