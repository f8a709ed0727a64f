/*
 * A one-key login panel that starts with only a loading placeholder and reveals a masked phone
 * number plus the login button once updatePhoneNumber reports success. A button tap first goes
 * through callback.intercept, which receives beginLoginAction to call only if it lets the login
 * proceed. beginLoginAction then shows the button's loading state and hands stopLoadingAction to
 * onLoginButtonClick, so the host ends the loading state when the attempt finishes.
 */
package com.netease.community.biz.account.login.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import analytics.GalaxyReporter
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.base.log.NTTagCategory
import com.netease.newsreader.common.base.view.LoadingButton
import log.LogTag
import res.AppLayouts as LayoutRes2
import app.res.ViewIds

class OneKeyLoginView : LinearLayout, View.OnClickListener {

    interface OneKeyLoginCallback {
        fun intercept(onNotIntercept: () -> Unit)
        fun onLoginButtonClick(onFinish: () -> Unit)
    }

    companion object {
        private val LOG = LogTag.create(NTTagCategory.LOGIN, "OneKeyLoginView")
    }

    private val phoneNumberLoadingView: TextView
    private val phoneNumberView: TextView
    private val loginButton: LoadingButton
    var callback: OneKeyLoginCallback? = null
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(context, LayoutRes2.layout_login_one_key, this)
        orientation = VERTICAL
        phoneNumberLoadingView = findViewById(ViewIds.one_key_phone_number_loading)
        phoneNumberView = findViewById(ViewIds.one_key_phone_number)
        loginButton = findViewById(ViewIds.one_key_login_button)
        loginButton.setOnClickListener(this)
        phoneNumberLoadingView.isVisible = true
        // Derived from the placeholder so the number starts hidden while the placeholder shows.
        phoneNumberView.isVisible = !phoneNumberLoadingView.isVisible
        loginButton.isVisible = false
    }

    /**
     * Only an 11-character input is masked, keeping the first three and last four characters:
     * 13812345678 becomes "138 **** 5678"; any other length is returned as given.
     */
    private fun maskPhoneNumber(phone: String): String {
        if (phone.length == 11) {
            val head = phone.substring(0, 3)
            val tail = phone.substring(7)
            return "$head **** $tail"
        }
        return phone
    }

    private fun beginLoginAction() {
        loginButton.showLoading()

        callback?.onLoginButtonClick(::stopLoadingAction)
    }

    private fun stopLoadingAction() {
        loginButton.hideLoading()
    }

    fun updatePhoneNumber(phoneNumber: String, success: Boolean) {
        NTLog.i(LOG, "updatePhoneNumber $phoneNumber")
        // A failed lookup leaves the views as they are.
        if (success) {
            phoneNumberLoadingView.isVisible = false
            phoneNumberView.isVisible = true
            loginButton.isVisible = true

            phoneNumberView.text = maskPhoneNumber(phoneNumber)
            loginButton.isEnabled = true
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == ViewIds.one_key_login_button) {
            callback?.intercept(::beginLoginAction)
            // The report is sent on every tap, whether or not intercept lets the login go ahead.
            GalaxyReporter.reportLogin("一键登录")
        }
    }
}
