/*
 * A two-step form for SMS phone login and phone rebinding: the user enters a phone number,
 * requests a code, then enters a six-digit code to verify. The mState field picks the step, and
 * each change to it posts refreshPageState, which sets which widgets are visible, the button label
 * and which buttons are enabled. Network work goes through LoginCallback suspend functions on a
 * coroutine scope backed by Dispatchers.Default, and every UI update from those coroutines is
 * posted back to the view. Text watchers on both inputs and the countDownMillis setter re-run
 * updateButtonState, so enabled states follow the input and the countdown. The pageType read from
 * XML chooses between plain login and the rebind variants, which also need a ChangeBindVM passed
 * in through setChangeBindVM.
 */
package com.netease.community.biz.account.login.view

import analytics.GalaxyReporter
import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.StyleableIds
import app.res.ViewIds
import app.res.bindThemeCallbacks
import app.theme.ThemeManager2
import androidx.core.view.isVisible
import com.netease.newsreader.chat.util.hide as setGone
import com.netease.newsreader.chat.util.setInvisible
import com.netease.newsreader.chat.util.show
import com.netease.newsreader.chat.util.setVisible as showIf
import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.biz.account.login.ChangeBindVM
import com.netease.community.biz.account.login.CountrySelectCallback
import com.netease.community.biz.account.login.LoginCountrySelectorFragment
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.verify.countryselect.SelectCountryBean
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.LoadingButton
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import debug.DebugConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * One onClick serves all four clickable children registered in init, and it tells them apart by
 * view id.
 */
class SmsLoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes),
    View.OnClickListener {

    private val phoneInput: EditText
    private val smsCodeInput: EditText
    private val loginButton: LoadingButton
    private val phoneErrorIndicator: TextView
    private val errorIndicator: TextView
    private val acquireCodeButton: TextView
    private val clearButton: ImageView
    private val smsCodeContainer: View
    private val regionCodeView: TextView

    /**
     * Kotlin runs property initializers before the init block, so this default is in place when
     * parseAttributes overwrites it from XML.
     */
    private var pageType: SmsLoginPageType = SmsLoginPageType.DEFAULT

    /**
     * Stays null until the first 11-character number is seen, so the first complete number never
     * triggers onPhoneNumberChanged.
     */
    private var lastCheckedPhone: String? = null

    /**
     * When this is non-empty and the typed number no longer matches it, the phone watcher calls
     * resetSmsState, which empties it again.
     */
    internal var sentPhoneNumber: String = ""

    var callback: LoginCallback? = null

    private var changeBindVM: ChangeBindVM? = null

    /**
     * Held without the plus sign. The value "86" turns on the 11-digit check, the 13-character
     * length filter, number formatting and the unprefixed form of phoneNumberWithRegionCode.
     */
    private var regionCode = ""

    /**
     * While this is true, updateButtonState leaves acquireCodeButton's enabled flag alone, so the
     * countdown can keep the button disabled.
     */
    internal var isCountingDown: Boolean = false

    /**
     * Written by the countdown timer on each tick and 0 when it ends; the button text follows it.
     */
    internal var countDownMillis: Long = 0
        set(value) {
            field = value
            // startCountDown only posts work to the view, so this setter can be written from any
            // thread. A value of 0 brings back the reacquire label.
            startCountDown(value)
        }

    /**
     * With a SupervisorJob, one failing child does not cancel the others. onDetachedFromWindow
     * cancels only the children, so the scope can still be used after the view is attached again.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.Default)

    private val countDownTimer = SmsCodeCountDownTimer(this)

    /**
     * The setter acts only on a real change and posts the redraw. This matters because
     * requestSmsCode assigns it from a Dispatchers.Default thread.
     */
    private var mState: State = if (DebugConfig.isSkipVerifyCode()) State.InputSmsCode else State.InputPhone
        set(value) {
            if (value != field) {
                field = value
                post { refreshPageState() }
            }
        }

    internal val touchRect = Rect()

    /**
     * A null result from the suspend functions makes the caller post nothing back to the view.
     */
    interface LoginCallback {

        fun onPhoneNumberChanged()

        // Verification runs only inside onNotIntercepted. If the host never calls it, the click
        // has no further effect.
        fun checkLoginIntercept(onNotIntercepted: () -> Unit)

        @WorkerThread
        suspend fun acquireSmsCode(phoneNumber: String): CallbackResult?

        @WorkerThread
        suspend fun verifySmsCode(phoneNumber: String, smsCode: String): CallbackResult?

        data class CallbackResult(val isSuccess: Boolean, val errorMsg: String? = null)

    }

    init {
        // Must run first, because pageType decides the default region code and whether the saved
        // number is filled in below.
        parseAttributes(attrs, defStyleAttr, defStyleRes)
        orientation = VERTICAL
        View.inflate(context, LayoutRes2.layout_login_sms, this)
        layoutTransition = LayoutTransition().apply {
            setDuration(500L)
        }
        phoneInput = findViewById(ViewIds.sms_login_phone_number)
        smsCodeInput = findViewById(ViewIds.sms_login_sms_code)
        loginButton = findViewById(ViewIds.sms_login_button)
        phoneErrorIndicator = findViewById(ViewIds.sms_login_phone_number_error_indicator)
        errorIndicator = findViewById(ViewIds.sms_login_error_indicator)
        acquireCodeButton = findViewById(ViewIds.sms_login_acquire_code_btn)
        clearButton = findViewById(ViewIds.sms_login_phone_number_clear)
        smsCodeContainer = findViewById(ViewIds.sms_login_sms_code_container)
        regionCodeView = findViewById(ViewIds.region_code)

        loginButton.setOnClickListener(this)
        acquireCodeButton.setOnClickListener(this)
        clearButton.setOnClickListener(this)
        regionCodeView.setOnClickListener(this)
        // Only the DEFAULT page restores the last used region code. The other page types always
        // start at 86.
        setRegionCode(if (pageType == SmsLoginPageType.DEFAULT) ConfigDefault.getLastSmsLoginPhoneNumberRegionCode("86") else "86")

        // The lambda reads regionCode at the moment it runs, so switching region changes
        // formatting without adding the watcher again.
        phoneInput.addTextChangedListener(PhoneNumberFormatWatcher { regionCode == "86" })
        phoneInput.addTextChangedListener(object : EmptyTextWatcher(phoneInput) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Editing the number after a code was sent cancels the countdown and hides the
                // acquire button.
                if (!TextUtils.isEmpty(sentPhoneNumber) && phoneNumber != sentPhoneNumber) {
                    resetSmsState()
                }
                clearButton.showIf(!s.isNullOrEmpty())
                phoneErrorIndicator.setGone()
                // When the number is valid and no countdown is running, posting a zero countdown
                // restores the reacquire label and also calls updateButtonState.
                if (isPhoneNumberValid() && !isCountingDown) {
                    startCountDown(0)
                } else {
                    updateButtonState()
                }
                checkPhoneNumberChange()
            }
        })
        smsCodeInput.addTextChangedListener(object : EmptyTextWatcher(smsCodeInput) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                errorIndicator.setGone()
                updateButtonState()
            }
        })
        // Draws the first step and the acquire button label before any input has been typed.
        refreshPageState()
        startCountDown(0)

        // Skipped in the layout editor. setText fires the watchers above, so the clear button and
        // the enabled states follow the filled-in number.
        if (!isInEditMode && pageType == SmsLoginPageType.DEFAULT) {
            if (ConfigDefault.getLastSmsLoginPhoneNumber().isNotEmpty()) {
                phoneInput.setText(ConfigDefault.getLastSmsLoginPhoneNumber())
                phoneInput.setSelection(phoneInput.text.length)
            }
        }

        bindThemeCallbacks(::onThemeChanged)
    }

    private fun parseAttributes(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        if (attrs == null) {
            return
        }
        val ta = context.obtainStyledAttributes(attrs, StyleableIds.SmsLoginView, defStyleAttr, defStyleRes)
        try {
            // Maps the integer attribute to an enum constant by ordinal, so 2 gives the third
            // declared constant. A value with no matching constant falls back to DEFAULT.
            pageType = ta.getInt(StyleableIds.SmsLoginView_pageType, 0).let { value ->
                SmsLoginPageType.values().find { it.ordinal == value }
            } ?: SmsLoginPageType.DEFAULT
        } finally {
            // Placed in finally so the TypedArray is recycled even if reading it throws.
            ta.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Added here and removed on detach, so the listener's handler.post only runs while the
        // view is attached and handler is available.
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the job's children cancels pending request and verify coroutines, so they
        // post nothing to a detached view.
        job.cancelChildren()
        // Stops further countdown ticks from reaching the detached view.
        countDownTimer.cancel()
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            // Runs on every global layout pass, for example when the soft keyboard resizes the
            // window.
            handler.post(showKeyboardRunnable)
        }

    private val showKeyboardRunnable = SoftKeyboardWatcher(this)

    private fun clearInputFocus() {
        phoneInput.clearFocus()
        smsCodeInput.clearFocus()
    }

    /**
     * Called by the keyboard watcher once the soft keyboard has gone; the inputs give up focus.
     */
    internal fun onKeyboardHidden() {
        clearInputFocus()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.sms_login_button -> {
                onLoginButtonClicked()
            }
            ViewIds.region_code -> {
                showCountrySelector()
            }
            ViewIds.sms_login_phone_number_clear -> {
                phoneInput.text.clear()
            }
            ViewIds.sms_login_acquire_code_btn -> {
                KeyBoardUtils.hideSoftInput(smsCodeInput)
                requestSmsCode()
            }
        }
    }

    private fun onLoginButtonClicked() {
        // Hides the keyboard before either step, so the loading state or error text is not hidden
        // behind it.
        KeyBoardUtils.hideSoftInput(smsCodeInput)
        when (mState) {
            State.InputPhone -> {
                loginButton.showLoading()
                when (pageType) {
                    SmsLoginPageType.VERIFY_PHONE_NUM -> {
                        // The code is requested only after changeBindVM.sendSmsCode reports
                        // success. On failure, checkPhoneNumberAvailable shows a toast and stops
                        // the loading spinner.
                        checkPhoneNumberAvailable { requestSmsCode() }
                    }
                    SmsLoginPageType.VERIFY_PHONE_NUM_UNAVAILABLE -> {
                        checkPhoneNumberAvailable {
                            changeBindVM?.switchPage(SmsLoginPageType.BIND_NEW_PHONE_NUM)
                        }
                    }
                    SmsLoginPageType.BIND_NEW_PHONE_NUM -> {
                        // Typing the phone number that is already bound only shows a toast asking
                        // for a new number, and no code is requested.
                        if (phoneNumberWithRegionCode == changeBindVM?.phone) {
                            ToastUtils.showToast(context, "请输入您想绑定的新手机号")
                            loginButton.hideLoading()
                        } else {
                            requestSmsCode()
                        }
                    }
                    else -> {
                        requestSmsCode()
                        GalaxyReporter.reportEntrance("获取验证码")
                    }
                }
            }
            State.InputSmsCode -> {
                callback?.checkLoginIntercept {
                    loginButton.showLoading()
                    // Phone and code are read on the UI thread before launching, because both
                    // getters read EditText contents.
                    val phone = phoneNumberWithRegionCode
                    val code = smsCode
                    scope.launch {
                        callback?.verifySmsCode(phone, code)?.let {
                            post {
                                loginButton.hideLoading()
                                if (it.errorMsg.isNullOrEmpty()) {
                                    errorIndicator.setGone()
                                } else {
                                    errorIndicator.text = it.errorMsg
                                    errorIndicator.show()
                                }
                            }
                        }
                    }
                }
                // Reporting sits outside the intercept lambda, so it happens even when the host
                // blocks the login.
                if (pageType == SmsLoginPageType.BIND_NEW_PHONE_NUM) {
                    GalaxyReporter.reportEntrance("新手机号绑定页_绑定")
                } else {
                    GalaxyReporter.reportLogin("验证码登录")
                }
            }
        }
    }

    /**
     * Does nothing unless the context is a FragmentActivity itself, since a wrapped context fails
     * the cast.
     */
    private fun showCountrySelector() {
        (context as? FragmentActivity)?.let { activity ->
            KeyBoardUtils.hideSoftInput(phoneInput)
            KeyBoardUtils.hideSoftInput(smsCodeInput)
            PagePanelHelper.showPanelWithOffset(activity.supportFragmentManager, LoginCountrySelectorFragment().also {
                it.setOnSelectListener(object : CountrySelectCallback {
                    override fun onCountrySelected(country: SelectCountryBean) {
                        val preRegionCode = regionCode
                        setRegionCode(country.code)
                        // Picking the same region again keeps the typed number. A different region
                        // clears it and resets the SMS state.
                        if (preRegionCode != regionCode) {
                            phoneInput.setText("")
                            resetSmsState()
                        }
                    }
                })
            })
        }
    }

    private fun refreshPageState() {
        when (mState) {
            State.InputPhone -> {
                // Uses invisible rather than gone so the code row keeps its space while the phone
                // step is shown.
                smsCodeContainer.setInvisible()
                phoneErrorIndicator.setGone()
                if (pageType == SmsLoginPageType.VERIFY_PHONE_NUM_UNAVAILABLE) {
                    loginButton.setText("下一步")
                } else {
                    loginButton.setText(ResourceIds.biz_login_acquire_sms_code)
                }
            }
            State.InputSmsCode -> {
                smsCodeContainer.show()
                errorIndicator.setGone()
                // Moving to the code step gives the keyboard to the code field.
                KeyBoardUtils.showSoftInput(smsCodeInput)
                loginButton.setText(when (pageType) {
                    SmsLoginPageType.VERIFY_PHONE_NUM -> "下一步"
                    SmsLoginPageType.BIND_NEW_PHONE_NUM -> "绑定"
                    else -> "登录"
                })
            }
        }
        // Run after the step changes, because the code-length check applies only in InputSmsCode.
        updateButtonState()
    }

    private fun checkPhoneNumberAvailable(onSuccessFunc: () -> Unit) {
        changeBindVM?.sendSmsCode(phoneNumberWithRegionCode, object : ICallback<Unit> {
            override fun onSuccess(result: Unit?) {
                onSuccessFunc()
            }

            override fun onFailure(failure: Failure?) {
                // Shows the failure message if there is one, and otherwise a fixed fallback text.
                ToastUtils.showToast(context, failure?.message?.emptyToNull() ?: "原手机号验证失败")
                loginButton.hideLoading()
            }
        })
    }

    private fun requestSmsCode() {
        // Cancelling before starting restarts the countdown from the beginning, even if a previous
        // one was still running.
        countDownTimer.cancel()
        countDownTimer.start()
        // Saved before the request is made, so the DEFAULT page fills these values in next time
        // even if the request fails.
        ConfigDefault.setLastSmsLoginPhoneNumber(phoneNumber)
        ConfigDefault.setLastSmsLoginPhoneNumberRegionCode(regionCode)

        val phone = phoneNumberWithRegionCode
        scope.launch {
            val result = callback?.acquireSmsCode(phone) ?: return@launch
            post {
                loginButton.hideLoading()
            }
            // On success, mState is assigned from the background thread and its setter posts the
            // switch to the code step.
            if (result.isSuccess) {
                mState = State.InputSmsCode
            } else {
                // On failure the countdown ends at once, so the user can request a code again
                // right away.
                countDownTimer.cancel()
                countDownTimer.onFinish()
                post {
                    if (result.errorMsg.isNullOrEmpty()) {
                        phoneErrorIndicator.setGone()
                    } else {
                        phoneErrorIndicator.text = result.errorMsg
                        phoneErrorIndicator.show()
                    }
                }
            }
        }
    }

    private fun isPhoneNumberValid(): Boolean {
        // The check runs on the space-stripped number, so a 13-character formatted input with two
        // spaces counts as 11 and is valid for 86. Other regions only need a non-empty number.
        return if (regionCode == "86") phoneNumber.length == 11 else phoneNumber.isNotEmpty()
    }

    private val phoneNumberWithRegionCode: String
        get() = if (regionCode == "86") phoneNumber else "${regionCode}-$phoneNumber"

    val phoneNumber: String
        get() = try {
            // Every space is removed, not only leading and trailing ones. Any exception gives an
            // empty number, which fails validation.
            phoneInput.text.trim().toString().replace(" ", "")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    val smsCode: String
        get() = smsCodeInput.text.toString()

    private fun setRegionCode(code: String?) {
        if (code == null) {
            return
        }
        regionCode = code
        regionCodeView.text = "+${code}"
        // Other regions have no length filter at all.
        phoneInput.filters = if (regionCode == "86") arrayOf(InputFilter.LengthFilter(13)) else emptyArray()
    }

    private fun updateButtonState() {
        var phoneNumberValid = isPhoneNumberValid()
        if (!isCountingDown) {
            acquireCodeButton.isEnabled = phoneNumberValid
        }
        if (mState == State.InputSmsCode) {
            // In the code step the login button also needs exactly six characters, so a valid
            // phone with a five-character code leaves it disabled.
            phoneNumberValid = phoneNumberValid && smsCodeInput.text.toString().length == 6
        }
        loginButton.isEnabled = phoneNumberValid
    }

    @SuppressLint("SetTextI18n")
    private fun startCountDown(time: Long) {
        post {
            updateCountDownText(time)
        }
    }

    private fun updateCountDownText(time: Long) {
        acquireCodeButton.setVisible(true)
        if (time != 0L) {
            // Integer division turns 59,500 ms into "59s".
            acquireCodeButton.text = "${time / 1000}s"
            acquireCodeButton.isEnabled = false
        } else {
            acquireCodeButton.setText(ResourceIds.biz_login_reacquire_sms_code)
            // When the countdown ends, the acquire button's enabled flag goes back to depending on
            // the phone number.
            updateButtonState()
        }
    }

    private fun checkPhoneNumberChange() {
        val phoneNumber = this.phoneNumber
        // An empty field notifies the callback every time the text changes. Lengths other than 0
        // and 11 are ignored, whatever the region.
        if (phoneNumber.isEmpty()) {
            callback?.onPhoneNumberChanged()
        } else if (phoneNumber.length == 11) {
            if (lastCheckedPhone != null && !TextUtils.equals(lastCheckedPhone, phoneNumber)) {
                callback?.onPhoneNumberChanged()
            }
            lastCheckedPhone = phoneNumber
        }
    }

    fun clearPhoneNumber() {
        phoneInput.setText("")
    }

    private fun resetSmsState() {
        isCountingDown = false
        countDownTimer.cancel()
        sentPhoneNumber = ""
        // The button shows again the next time updateCountDownText runs.
        acquireCodeButton.setVisible(false)
    }

    fun onThemeChanged() {
        ThemeManager2.getInstance().setViewBackgroundDrawable(loginButton, DrawableIds.base_common_button_bg)
        loginButton.refreshTheme()
    }

    fun showPhoneKeyboardIfVisible() {
        // Only shows the keyboard while this view is visible, so a hidden form does not pop it up.
        if (this.isVisible) {
            KeyBoardUtils.showSoftInput(phoneInput)
        }
    }

    fun showSmsCodeStep() {
        mState = State.InputSmsCode
    }

    fun showSmsInputStep() {
        mState = State.InputPhone
    }

    /**
     * Called by a host page once it has set the form up; redraws the current step.
     */
    fun initView() {
        refreshPageState()
    }

    fun setChangeBindVM(changeBindVM: ChangeBindVM?) {
        this.changeBindVM = changeBindVM
    }

    enum class State {
        InputPhone, InputSmsCode
    }

    /**
     * A TextWatcher whose methods all do nothing, so the watchers in init override only
     * afterTextChanged.
     */
    open class EmptyTextWatcher(private val target: EditText) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        if (state is SavedState) {
            // A saved value of 1 means the code step, and anything else means the phone step.
            this.mState = if (state.stateValue == 1) State.InputSmsCode else State.InputPhone
            // The setter posts a redraw only when the step changes. This delayed redraw also
            // covers the case where the restored step equals the current one.
            postDelayed({ refreshPageState() }, 100)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(super.onSaveInstanceState()).apply {
            // Stores the step as 0 for InputPhone and 1 for InputSmsCode, the same encoding
            // onRestoreInstanceState reads.
            this.stateValue = if (mState == State.InputPhone) 0 else 1
        }
    }

    class SavedState : View.BaseSavedState {

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            // Writes one int after the superclass state, and the Parcel constructor must read it
            // back in that same order.
            out.writeInt(this.stateValue)
        }

        var stateValue: Int = 0

        constructor(source: Parcel?) : super(source) {
            // A null parcel restores as 0, which is the phone step.
            this.stateValue = source?.readInt() ?: 0
        }

        constructor(superState: Parcelable?) : super(superState)

        /**
         * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that
         * Parcelable requires.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

    }

}
