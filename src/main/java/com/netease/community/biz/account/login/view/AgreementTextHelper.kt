/*
 * Builds the clickable agreement line shown on login screens as spanned text and installs it on a
 * TextView. Both public entry points start from string resources and attach link spans that open a
 * URL through AppRouter. When one-key login is on, they also append the agreement for the operator
 * type reported by LoginSdkSuspendApi. applyConfirmPolicy finds its link ranges by searching for
 * the resource substrings and underlines them, while applyPolicy uses fixed character offsets and
 * no underline. Each finishes by clearing the highlight color and setting LinkMovementMethod,
 * without which the ClickableSpans would not receive taps.
 */
package com.netease.community.biz.account.login.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Pair
import android.view.View
import android.widget.TextView
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.flow.api.LoginSdkSuspendApi
import app.config2.UrlConstants
import app.res.ResourceIds as AppStrings
import app.res.ColorRes2

object AgreementTextHelper {

    /**
     * Each pair holds the bracketed title to display (first) and the URL opened when that title is
     * tapped (second).
     */
    private val mobileAgreement = Pair("《中国移动认证服务协议》", "https://wap.cmpassport.com/resources/html/contract1.html")
    private val unicomAgreement = Pair("《中国联通认证服务协议》", "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html")
    private val telecomAgreement = Pair("《天翼账号服务协议》", "https://e.189.cn/sdk/agreement/content.do?type=main&appkey=&hidetop=true&returenUrl=")

    /**
     * Appends the agreement matching the operator type and makes its whole title clickable; an
     * unrecognised type returns before anything is appended, so the text is left unchanged.
     */
    private fun SpannableStringBuilder.appendOneKeyAgreement(context: Context, isConfirmPolicy: Boolean) {
        val agreement = when (LoginSdkSuspendApi.OneKeyLogin.getOperatorType2(context)) {
            1 -> telecomAgreement
            2 -> mobileAgreement
            3 -> unicomAgreement
            else -> return
        }
        val start = length
        append(agreement.first)
        setSpan(createLinkSpan(agreement.second, context), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (isConfirmPolicy) {
            // The underline skips the first and last characters, leaving the enclosing title
            // brackets plain.
            setSpan(UnderlineSpan(), start + 1, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun createLinkSpan(link: String, context: Context): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(view: View) {
                AppRouter.openUrl(context, link)
            }

            /**
             * Not calling super keeps the default link color and underline off, so the text keeps
             * the paint's own color and any underline has to come from a separate UnderlineSpan.
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
    }

    @JvmStatic
    fun applyConfirmPolicy(target: TextView, context: Context, oneKeyLogin: Boolean) {
        val policyPrefix = context.getString(AppStrings.biz_login_phone_policy_confirm_text_prefix)
        val policyPrivacy = context.getString(AppStrings.biz_login_phone_policy_confirm_text_privacy)
        val policyPrivacyUrl = UrlConstants.privacyPolicyUrl
        val policyService = context.getString(AppStrings.biz_login_phone_policy_confirm_text_service)
        val policyServiceUrl = UrlConstants.mobileServiceUrl
        val di = policyPrefix + policyPrivacy + policyService

        val span = SpannableStringBuilder(di)
        // The +1 and -1 trim the first and last characters of the privacy string from the link,
        // and indexOf matches the first occurrence in the combined text; the service spans below
        // use the same rule.
        span.setSpan(
            createLinkSpan(policyPrivacyUrl, context),
            span.indexOf(policyPrivacy) + 1,
            span.indexOf(policyPrivacy) + policyPrivacy.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            UnderlineSpan(),
            span.indexOf(policyPrivacy) + 1,
            span.indexOf(policyPrivacy) + policyPrivacy.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            createLinkSpan(policyServiceUrl, context),
            span.indexOf(policyService) + 1,
            span.indexOf(policyService) + policyService.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            UnderlineSpan(),
            span.indexOf(policyService) + 1,
            span.indexOf(policyService) + policyService.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (oneKeyLogin) {
            span.appendOneKeyAgreement(context, true)
        }
        target.highlightColor = 0
        target.text = span
        target.movementMethod = LinkMovementMethod.getInstance()
    }

    @JvmStatic
    fun applyPolicy(target: TextView, context: Context, oneKeyLogin: Boolean) {
        val policyPrivacyUrl = UrlConstants.privacyPolicyUrl
        val policyServiceUrl = UrlConstants.mobileServiceUrl
        val di = context.getString(AppStrings.biz_login_phone_policy_text)
        val span = SpannableStringBuilder(di)
        // The offsets are fixed positions in the resource string: the first two characters are
        // grayed, and characters 3 to 7 and 9 to 13 become the two links; a string shorter than 14
        // characters makes setSpan throw.
        span.setSpan(ForegroundColorSpan(context.getColor(ColorRes2.milk_black99)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(createLinkSpan(policyPrivacyUrl, context), 3, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(createLinkSpan(policyServiceUrl, context), 9, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (oneKeyLogin) {
            span.appendOneKeyAgreement(context, false)
        }
        target.highlightColor = 0
        target.text = span
        target.movementMethod = LinkMovementMethod.getInstance()
    }
}

/**
 * Extension forms so callers can write textView.applyPolicy(...) instead of going through the
 * object.
 */
fun TextView.applyPolicy(context: Context, oneKeyLogin: Boolean) =
    AgreementTextHelper.applyPolicy(this, context, oneKeyLogin)

fun TextView.applyConfirmPolicy(context: Context, oneKeyLogin: Boolean) =
    AgreementTextHelper.applyConfirmPolicy(this, context, oneKeyLogin)
