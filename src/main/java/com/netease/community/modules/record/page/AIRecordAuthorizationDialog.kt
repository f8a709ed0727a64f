/*
 * Shows a non-cancellable authorization dialog with agree and reject buttons and a tappable
 * details link in its description. The caller passes both callbacks through the constructor. Each
 * button reports an analytics event, dismisses the dialog and then runs its callback.
 * showIfFirstTime guards against showing twice and records the first showing in ConfigDefault.
 */
package com.netease.community.modules.record.page

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.community.biz.AppRouter
import com.netease.community.biz.config.ConfigDefault
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds

/**
 * 随心记功能授权弹窗
 */
class AIRecordAuthorizationDialog(
    private val onAgree: () -> Unit = {},
    private val onReject: () -> Unit = {}
) : BaseDialogFragment2() {

    // The handlers take the dialog explicitly and run in a fixed order: report, then dismiss, then
    // call back. Because dismissSafely swallows exceptions, the callback still runs if dismissal
    // throws.
    companion object {
        
        // 点击事件处理
        private fun onAgreeClicked(dialog: AIRecordAuthorizationDialog, v: View) {
            GalaxyReporter.reportPopup("随心记功能授权弹窗_同意")
            dialog.dismissSafely()
            dialog.onAgree.invoke()
        }
        
        private fun onRejectClicked(dialog: AIRecordAuthorizationDialog, v: View) {
            GalaxyReporter.reportPopup("随心记功能授权弹窗_不同意")
            dialog.dismissSafely()
            dialog.onReject.invoke()
        }

    }
    
    // Uses dismissAllowingStateLoss so it also works after the host has saved its state, and
    // prints any exception instead of rethrowing it.
    private fun dismissSafely() {
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 把描述文案里的"查看详情"部分高亮可点击
     */
    private fun linkifyPrivacyText(root: View) {
        // Returns silently if the description view, its text or the keyword is missing. Only the
        // first occurrence is linked: if the keyword starts at index 10, the span covers 10 until
        // 14.
        val tv = root.findViewById<TextView>(ViewIds.ai_auth_desc) ?: return
        val text = tv.text?.toString() ?: return
        val keyword = "查看详情"
        val start = text.indexOf(keyword).takeIf { it >= 0 } ?: return
        val end = start + keyword.length
        val spannable = SpannableStringBuilder(text).apply {
            setSpan(PrivacyLinkSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv.text = spannable
        // The transparent highlight hides the press background. LinkMovementMethod is what routes
        // taps to the ClickableSpan; without it the link would not respond.
        tv.highlightColor = Color.TRANSPARENT
        tv.movementMethod = LinkMovementMethod.getInstance()
    }
    
    // Returns early if the dialog is already showing. Otherwise it shows the dialog, reports the
    // exposure and sets the first-show flag to false; whether this really is the first time is not
    // checked here.
    fun showIfFirstTime(activity: FragmentActivity?) {
        // 已在显示时不重复弹出
        if (isShowing2()){
            return
        }
        showInActivity(activity)
        GalaxyReporter.reportPopup("随心记功能授权弹窗_曝光")
        ConfigDefault.setAiRecordAuthDialogFirstShow(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with setCanceledOnTouchOutside(false) below, back presses and outside taps do
        // not close the dialog, leaving the two buttons as the way out.
        isCancelable = false
        // Rebuilt by the system (e.g. on rotation) it has lost the page's callbacks, so it closes;
        // the page's guide opens a new one.
        if (savedInstanceState != null) dismissSafely()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes2.dialog_ai_record_authorization, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(ViewIds.ai_auth_positive_btn).setOnClickListener {
            AIRecordAuthorizationDialog.onAgreeClicked(this@AIRecordAuthorizationDialog, it)
        }
        view.findViewById<View>(ViewIds.ai_auth_negative_btn).setOnClickListener {
            AIRecordAuthorizationDialog.onRejectClicked(this@AIRecordAuthorizationDialog, it)
        }

        linkifyPrivacyText(view)
    }

    // Draws the link in the app's blue without an underline, and opens a fixed details page
    // through AppRouter with Core's context.
    private class PrivacyLinkSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            AppRouter.openUrl(Core.context(), "https://docs.example/page/record.html?__sf=d")
        }
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Core.context().getColor(ColorRes2.bee_text_Blue)
            ds.isUnderlineText = false
        }
    }
}
