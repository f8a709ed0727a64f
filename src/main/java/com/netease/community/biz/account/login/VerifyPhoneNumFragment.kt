/*
 * Fragment page that verifies the phone number already bound to the account before a new one is
 * bound. It finds the ChangeBindVM of the enclosing ChangeBindFragment, hands it to the
 * SmsLoginView, and answers the view's callbacks by running account flows through that model. A
 * successful code check switches the shared model to the bind-new-number page. Without a
 * ChangeBindFragment ancestor, both SMS requests return a failed result.
 */
package com.netease.community.biz.account.login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.account.util.AccountTextUtils
import analytics.GalaxyReporter
import app.databinding.SmsLoginBinding3
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.flow.AccountFlowDefine
import com.netease.community.biz.account.login.view.SmsLoginPageType
import com.netease.community.biz.account.login.view.SmsLoginView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import res.AppLayouts as Layouts

class VerifyPhoneNumFragment : BaseVDBFragment<SmsLoginBinding3>() {

    companion object {}

    override fun getLayoutId3() = Layouts.fragment_verify_phone_num

    // 取父级 ChangeBindFragment 上共享的 ChangeBindVM
    private val changeBindVM by lazy {
        // Walks up parentFragment links from this fragment. viewModels on the found ancestor
        // scopes the model to it, so sibling pages under the same ChangeBindFragment share one
        // instance. The result is null if no ancestor matches.
        var target: Fragment? = this
        while (target != null && target !is ChangeBindFragment) {
            target = target.parentFragment
        }
        target?.viewModels<ChangeBindVM>()?.value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping empty space closes the soft keyboard.
        binding.root.setOnClickListener {
            KeyBoardUtils.hideSoftInput(binding.root)
        }

        val maskedMobile =
            AccountTextUtils.decryptAccountString(ProfileManager.getData().boundMobile)
        binding.titleText.text = "请输入该账号绑定的原手机号 $maskedMobile"
        binding.actionText.setOnClickListener {
            GalaxyReporter.reportEntrance("原手机号验证页_原手机号不可用")
            sendEvent(401)
        }

        // changeBindVM is first read here, which runs the lazy ancestor lookup once the fragment
        // is attached.
        binding.smsLoginView.run {
            initView()
            setChangeBindVM(changeBindVM)
            callback = smsLoginViewCallback
        }
    }

    private val smsLoginViewCallback = object : SmsLoginView.LoginCallback {

        override fun onPhoneNumberChanged() {
        }

        // No intercept check is made here: the continuation runs immediately.
        override fun checkLoginIntercept(onNotIntercepted: () -> Unit) {
            onNotIntercepted()
        }

        override suspend fun acquireSmsCode(phoneNumber: String): SmsLoginView.LoginCallback.CallbackResult {
            // A missing model yields a failed result without sending any request.
            return changeBindVM?.runFlowWithResult(
                AccountFlowDefine.acquireSmsCode(phoneNumber)
            ) ?: SmsLoginView.LoginCallback.CallbackResult(
                isSuccess = false
            )
        }

        override suspend fun verifySmsCode(
            phoneNumber: String,
            smsCode: String
        ): SmsLoginView.LoginCallback.CallbackResult {
            val result = changeBindVM?.runFlowWithResult(
                AccountFlowDefine.verifySmsCodeAndUpdateAccountInfo(phoneNumber, smsCode)
            ) ?: SmsLoginView.LoginCallback.CallbackResult(
                isSuccess = false
            )
            // The page switch happens only on success, and switchPage is called on the main
            // dispatcher whatever dispatcher this suspend call runs on.
            if (result.isSuccess) {
                withContext(Dispatchers.Main) {
                    changeBindVM?.switchPage(
                        pageType = SmsLoginPageType.BIND_NEW_PHONE_NUM
                    )
                }
            }
            // The result is returned in both cases, so the view decides how to present success or
            // failure.
            return result
        }

    }

}
