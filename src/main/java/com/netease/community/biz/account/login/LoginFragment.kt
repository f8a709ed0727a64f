/*
 * Runs the phone login screen, where the user signs in either by one-key login or by SMS code. The
 * view model holds the chosen login type and the loaded login state. Observers on its live data
 * swap which login view is shown and reset the agreement checkbox. The two view callbacks send
 * each login attempt through the policy check before running the view model's flows, and every
 * successful flow ends in onLoginSuccess, which picks the next screen and finishes the activity. A
 * main-thread handler and the smsCountdown counter track open SMS requests so that an unanswered
 * one can be reported.
 */
package com.netease.community.biz.account.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.flow.AccountFlowDefine
import com.netease.community.biz.account.flow.collectFlow
import com.netease.community.biz.account.flow.api.LoginSdkSuspendApi
import com.netease.community.biz.account.flow.error.DialogError
import com.netease.community.biz.account.flow.error.OneKeyLoginError
import com.netease.community.biz.account.flow.errorHandler.AccountErrorHandlerManager
import com.netease.community.biz.account.login.view.OneKeyLoginView
import com.netease.community.biz.account.login.view.SmsLoginView
import com.netease.community.biz.account.login.view.applyConfirmPolicy
import com.netease.community.biz.account.login.view.applyPolicy
import com.netease.community.biz.account.switchAccount.SwitchAccountController
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.biz.debug.DebugActivity
import com.netease.community.biz.home.MainActivity
import com.netease.community.biz.nonage.NonageModeFragment
import com.netease.community.utils.repeatOnState
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import app.databinding.LoginBinding
import debug.DebugConfig
import app.ui.keyboard.SoftKeyboardWatcher
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.perf.PerfTracker
import app.serverconfig.ConfigBootstrap
import app.invite.InviteCodeHelper
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.callback2.FragmentIntentHelper
import topbar.SectionBuilder
import app.touch.ViewUtils

open class LoginFragment : BaseVDBFragment<LoginBinding>() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, arguments: Bundle? = null): Intent {
            // Passes this fragment's class name in both name slots and uses an empty Bundle when
            // no arguments are given, so callers may pass null.
            return FragmentIntentHelper.createIntent(
                context,
                LoginFragment::class.java.name,
                LoginFragment::class.java.name,
                arguments ?: Bundle()
            ).also {
                FragmentIntentHelper.applyStatusBarType4(it)
            }
        }
    }

    private val viewModel by viewModels<LoginViewModel>()
    /**
     * Built lazily because it needs the fragment and its binding. One-key errors show a toast and
     * fall back to SMS login. A manual-verify-code dialog error moves the SMS view to its code
     * step. Any other error gets nothing extra from this lambda.
     */
    private val errorHandler by lazy {
        AccountErrorHandlerManager(this, listOf(OneKeyLoginError.Handler {
            ToastUtils.showToast(context, getString(ResourceIds.biz_login_one_key_error_tip))
            switchLoginType(LoginViewModel.PhoneLoginType.SmsCode)
        })) { error ->
            when (error) {
                is DialogError.ManualGetVerifyCodeDialogError -> {
                    binding.smsLoginView.showSmsCodeStep()
                }
                else -> {
                }
            }
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var smsCountdown: Int = 0
    /**
     * Posted once for each SMS request, 60 seconds later. It only acts while at least one request
     * is still open. For example, two requests make the counter 2; one run drops it to 1 and
     * reports that the code may not have arrived.
     */
    private val countdownTask: Runnable = Runnable {
        if (smsCountdown > 0) {
            smsCountdown -= 1
            smsCountdown = max(0, smsCountdown)
            viewModel.reportLoginEvent(binding.smsLoginView.phoneNumber, "maybe not receive sms code")
        }
    }

    /**
     * Set when the loaded state has no phone number and the screen is forced over to SMS login.
     */
    private var autoSwitchToSmsCode: Boolean = false

    /**
     * Set only by onLoginSuccess; once true, onPause no longer reports open SMS requests.
     */
    private var loginSucceeded: Boolean = false

    /**
     * Read once from the arguments; it is false when there are no arguments or the key is absent.
     */
    private val fromSwitchAccount: Boolean by lazy {
        arguments?.getBoolean("ARGUMENT_IS_FROM_SWITCH_ACCOUNT") ?: false
    }

    /**
     * Lets the one-key page report fire only on the first loaded state that has a phone number,
     * not on later emissions.
     */
    private var firstOneKeyLogin = true

    override fun getLayoutId3() = LayoutRes2.fragment_login

    override fun onCreate(savedInstanceState: Bundle?) {
        finishSingleActivity()
        super.onCreate(savedInstanceState)
        PerfTracker.startTransaction("page.login", "login")
        // A prefilled phone number is posted to the view model only when it is present and
        // non-empty.
        val initialPhone = arguments?.getString("prefetched_phone_number")
        if (!initialPhone.isNullOrEmpty()) {
            viewModel.postPhoneNumber(initialPhone)
        }
        val softKeyboardWatcher = SoftKeyboardWatcher(activity)
        softKeyboardWatcher.setGlobalLayoutCallback(null)
    }

    override fun onPause() {
        super.onPause()
        // Cancels every pending post of the timer. Unless login succeeded, it then runs the task
        // right away, so an open request is reported and the counter drops by one now rather than
        // after the delay.
        mainHandler.removeCallbacks(countdownTask)
        if (!loginSucceeded) {
            countdownTask.run()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The requested SMS mode is applied before the observers are attached. The observer still
        // gets the current type once it starts observing.
        if (arguments?.getBoolean("target_sms_code_login") == true) {
            switchLoginType(LoginViewModel.PhoneLoginType.SmsCode)
        }
        if (fromSwitchAccount) {
            binding.smsLoginView.clearPhoneNumber()
        }
        binding.smsLoginView.callback = smsLoginViewCallback
        binding.oneKeyLoginView.callback = oneKeyLoginViewCallback
        binding.closeBtn.setOnClickListener { onCloseClick(it) }
        // The close button shows only in the switch-account flow.
        this.binding.closeBtn.setVisible(fromSwitchAccount)

        viewModel.loginTypeLiveData.observe(viewLifecycleOwner, phoneLoginTypeObserver)
        // Once the state is loaded, the one-key view shows the number or a fallback text. With no
        // number, the screen switches to SMS login. The switch button's visibility is set on every
        // emission, loaded or not.
        viewModel.loginStateLiveData.observe(viewLifecycleOwner) {
            if (it.loaded) {
                PerfTracker.finishOnDraw("login", binding.root)

                binding.oneKeyLoginView.updatePhoneNumber(
                    it.phoneNumber ?: "获取失败",
                    it.hasPhoneNumber()
                )
                if (!it.hasPhoneNumber()) {
                    autoSwitchToSmsCode = true
                    switchLoginType(LoginViewModel.PhoneLoginType.SmsCode)
                } else if (firstOneKeyLogin) {
                    firstOneKeyLogin = false
                    GalaxyReporter.reportLoginPage("一键登录")
                }
            }
            ViewUtils.setVisible(binding.switchLoginTypeBtn, it.hasPhoneNumber())
        }
        // Collects only while the view is at least STARTED, and collection restarts after each
        // stop. Each true value starts one-key login.
        lifecycleScope.launch {
            repeatOnState(Lifecycle.State.STARTED) {
                LoginSdkSuspendApi.finishedFlow.collect {
                    if (it) {
                        this@LoginFragment.viewModel.oneKeyLogin()
                    }
                }
            }
        }
        // The listener only reports an analytics entrance. Its label depends on the login type
        // current at the moment of the tap.
        binding.agreementView.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (viewModel.loginTypeLiveData.value == LoginViewModel.PhoneLoginType.OneKey) {
                GalaxyReporter.reportEntrance("政策条款和协议")
            } else {
                GalaxyReporter.reportEntrance("政策条款")
            }
        }

        binding.switchLoginTypeBtn.setOnClickListener {
            if (viewModel.loginTypeLiveData.value == LoginViewModel.PhoneLoginType.OneKey) {
                switchLoginType(LoginViewModel.PhoneLoginType.SmsCode)
            } else {
                switchLoginType(LoginViewModel.PhoneLoginType.OneKey)
            }
        }
        binding.root.setOnClickListener {
            KeyBoardUtils.hideSoftInput(binding.root)
        }
        if (DebugConfig.debugEnabled) {
            binding.debugEntrance.visibility = View.VISIBLE
            binding.debugEntrance.setOnClickListener {
                val intent = Intent(requireContext(), DebugActivity::class.java)
                startActivity(intent)
            }

            // Ten taps on the hidden trigger open the SMS code step
            var count = 0
            binding.debugTrigger.setOnClickListener {
                count += 1
                if (count >= 10) {
                    binding.smsLoginView.showSmsCodeStep()
                }
            }
        } else {
            binding.debugEntrance.visibility = View.GONE
        }
    }

    /**
     * Setting the type on the view model fires phoneLoginTypeObserver, which swaps the views. The
     * button text is set to offer the other login mode.
     */
    private fun switchLoginType(target: LoginViewModel.PhoneLoginType) {
        viewModel.setLoginType(target)
        if (target == LoginViewModel.PhoneLoginType.SmsCode) {
            binding.switchLoginTypeBtn.text = getString(ResourceIds.biz_login_one_key)
            GalaxyReporter.reportLoginPage("验证码登录")
        } else {
            binding.switchLoginTypeBtn.text = getString(ResourceIds.biz_login_change_phone_number)
            GalaxyReporter.reportLoginPage("一键登录")
        }
    }

    /**
     * Shows the target view at full alpha and runs onAnimEnd before hiding the other view, so the
     * callback runs while both views are still visible.
     */
    private fun changeLoginViewVisible(
        view: View,
        hideView: View,
        onAnimEnd: (() -> Unit)? = null
    ) {
        ViewUtils.setVisible(view, true)
        view.alpha = 1.0f
        onAnimEnd?.invoke()
        ViewUtils.setVisible(hideView, false)
    }

    /**
     * Receives the account data that was read before the login flow ran. A switched-on nonage mode
     * takes priority over the switch-account and main destinations. In all three cases the
     * activity is finished at the end, including the switch-account case, whose add flow runs on
     * GlobalScope so it outlives the activity.
     */
    protected open fun onLoginSuccess(account: AccountData) {
        PerfTracker.finishKey(PerfTracker.flowKey("flow_login"))
        loginSucceeded = true
        ConfigBootstrap.loadGlobalConfig()
        InviteCodeHelper.consumePendingInviteCode()
        if (ProfileManager.getData().nonageSwitch == ProfileData.SWITCH_ON) {
            startActivity(
                NonageModeFragment.createIntent(requireContext()),
            )
        } else if (fromSwitchAccount) {
            GlobalScope.launch(Dispatchers.IO) {
                AccountFlowDefine.addSwitchAccount(
                    account,
                    AccountManager.getData()
                ).collectFlow(onSuccess = {
                    SwitchAccountController.restartToMain(Core.context())
                }, onError = {
                    ToastUtils.showToast(Core.context(), "切换失败")
                })
            }
        } else {
            startActivity(
                MainActivity.createIntent(requireContext()),
            )
        }
        requireActivity().finish()
    }


    override fun createTopBar(): SectionBuilder? {
        return null
    }

    private fun onCloseClick(it: View) {
        hideKeyboard()
        finishActivity()
    }

    /**
     * Does nothing while the fragment has no context.
     */
    private fun hideKeyboard() {
        context?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }
    }

    /**
     * Runs afterAccept at once if the box is already ticked. Otherwise the dialog decides: only
     * the agree button ticks the box and continues, while close and not-agree dismiss without
     * running afterAccept.
     */
    private fun showPolicyDialogIfNeeded(afterAccept: () -> Unit) {
        if (binding.agreementView.checkBox.isChecked) {
            afterAccept.invoke()
        } else {
            BottomDialogSimple.BottomDialogSimpleBuilder()
                .setContent(LayoutRes2.dialog_login_policy_check) { view, dialog ->
                    view?.findViewById<ImageView>(ViewIds.close_btn)?.setOnClickListener {
                        dialog.dismiss()
                    }
                    view?.findViewById<TextView>(ViewIds.not_agree_btn)?.setOnClickListener {
                        dialog.dismiss()
                    }
                    view?.findViewById<TextView>(ViewIds.agree_btn)?.setOnClickListener {
                        binding.agreementView.checkBox.isChecked = true
                        dialog.dismiss()
                        afterAccept.invoke()
                    }
                    // The tip text differs between one-key and SMS mode.
                    view?.findViewById<TextView>(ViewIds.policy_tip)
                        ?.applyConfirmPolicy(
                            requireContext(),
                            viewModel.loginTypeLiveData.value == LoginViewModel.PhoneLoginType.OneKey
                        )
                }.show(parentFragmentManager, "policy_tip")
        }
    }

    private val smsLoginViewCallback: SmsLoginView.LoginCallback = object : SmsLoginView.LoginCallback {
        // Counts the request and posts a fresh timer before the flow runs. The timer stays posted
        // whether the flow succeeds or fails.
        override suspend fun acquireSmsCode(phoneNumber: String): SmsLoginView.LoginCallback.CallbackResult {
            smsCountdown += 1
            mainHandler.postDelayed(countdownTask, 60 * 1000)
            return viewModel.getBindFlow(phoneNumber).runFlowWithResult()
        }


        override suspend fun verifySmsCode(
            phoneNumber: String,
            smsCode: String
        ): SmsLoginView.LoginCallback.CallbackResult {
            // Closes one open request, never going below zero, and cancels all posted timer runs,
            // not just the latest one.
            smsCountdown = max(0, smsCountdown - 1)
            mainHandler.removeCallbacks(countdownTask)
            // Read before verification so that onLoginSuccess receives the account data from
            // before login.
            val beforeLoginAccount = AccountManager.getData()
            PerfTracker.startTransaction("flow.login.submit", PerfTracker.flowKey("flow_login"))
            val result = viewModel.verifySmsFlow(phoneNumber, smsCode).runFlowWithResult()
            if (!result.isSuccess) {
                PerfTracker.cancel(PerfTracker.flowKey("flow_login"))
            }
            if (result.isSuccess) {
                // onLoginSuccess starts activities and finishes the activity, so it is switched to
                // the main thread from the suspend caller.
                withContext(Dispatchers.Main) {
                    onLoginSuccess(beforeLoginAccount)
                }
            }
            return result
        }

        override fun onPhoneNumberChanged() {
            // Any edit to the phone number unticks the agreement, so the policy must be accepted
            // again for the new number.
            binding.agreementView.checkBox.isChecked = false
        }

        override fun checkLoginIntercept(onNotIntercepted: () -> Unit) {
            showPolicyDialogIfNeeded(onNotIntercepted)
        }

        // Starts as a failure, so a flow that calls neither callback still reports failure. On
        // error, the result carries whatever errorHandler returns for that error.
        private suspend fun Flow<Unit>.runFlowWithResult(): SmsLoginView.LoginCallback.CallbackResult {
            var result = SmsLoginView.LoginCallback.CallbackResult(false)
            this.collectFlow(onSuccess = {
                result = SmsLoginView.LoginCallback.CallbackResult(true)
            }, onError = {
                result = SmsLoginView.LoginCallback.CallbackResult(false, errorHandler.handleError(it))
            })
            return result
        }
    }

    private val oneKeyLoginViewCallback = object : OneKeyLoginView.OneKeyLoginCallback {
        override fun intercept(onNotIntercept: () -> Unit) {
            showPolicyDialogIfNeeded(onNotIntercept)
        }

        // Ticking the policy or accepting the dialog starts the flow in lifecycleScope. On success
        // it clears the saved last SMS phone number and region before navigating. onFinish runs on
        // both paths; on error it runs before the error is handled.
        override fun onLoginButtonClick(onFinish: () -> Unit) {
            showPolicyDialogIfNeeded {
                lifecycleScope.launch {
                    val beforeLoginAccount = AccountManager.getData()
                    PerfTracker.startTransaction("flow.login.submit", PerfTracker.flowKey("flow_login"))
                    viewModel.getSendSmsFlow().collectFlow(onSuccess = {
                        ConfigDefault.setLastSmsLoginPhoneNumberRegionCode("")
                        ConfigDefault.setLastSmsLoginPhoneNumber("")
                        onLoginSuccess(beforeLoginAccount)
                        onFinish.invoke()
                    }, onError = {
                        PerfTracker.cancel(PerfTracker.flowKey("flow_login"))
                        onFinish.invoke()
                        errorHandler.handleError(it)
                    })
                }
            }
        }
    }

    /**
     * Every type change unticks the agreement. A null value throws because of the non-null
     * assertion.
     */
    private val phoneLoginTypeObserver = Observer<LoginViewModel.PhoneLoginType> { it ->
        binding.agreementView.checkBox.isChecked = false
        when (it!!) {
            LoginViewModel.PhoneLoginType.OneKey -> {
                KeyBoardUtils.hideSoftInput(binding.root)
                changeLoginViewVisible(binding.oneKeyLoginView, binding.smsLoginView)
                binding.agreementView.titleText.applyPolicy(requireContext(), true)
            }
            LoginViewModel.PhoneLoginType.SmsCode -> {
                // The SMS view is reset to its phone-input step each time SMS mode is entered.
                changeLoginViewVisible(binding.smsLoginView, binding.oneKeyLoginView) {
                    binding.smsLoginView.showSmsInputStep()
                }
                binding.agreementView.titleText.applyPolicy(requireContext(), false)
            }
        }
    }
}
