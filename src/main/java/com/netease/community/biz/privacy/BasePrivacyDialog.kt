/*
 * Base for full-screen, non-cancelable privacy consent dialogs, where each subclass supplies a
 * PrivacyContent. Its message can hold clickable agreement and policy links built with
 * appendAgreementLink and appendPrivacyLink. The content is built lazily in onViewCreated, which
 * then fills the layout with the title, message and button labels. Agreeing switches
 * PrivacyManager to collect mode, reports to PrivacyController and calls onGranted. Disagreeing
 * dismisses the dialog and calls onDenied.
 */
package com.netease.community.biz.privacy

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.config2.UrlConstants
import app.databinding.TextQuadBinding
import app.privacy.PrivacyManager
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.AppRouter
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2
import com.netease.newsreader.common.biz.privacy.RuntimeMode
import privacy.BaseAuthTask
import privacy.PrivacyContent
import privacy.PrivacyController

abstract class BasePrivacyDialog: BaseDialogFragment2() {
    abstract fun createContent(): PrivacyContent

    private fun appendLink(
        ssb: SpannableStringBuilder,
        text: String,
        targetUrl: String
    ) {
        // The start is captured before appending so both spans cover exactly the new text, and
        // EXCLUSIVE_EXCLUSIVE keeps later appends from stretching the link.
        val start: Int = ssb.length
        ssb.append(text)
        ssb.setSpan(UnderlineSpan(), start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(createLinkSpan(targetUrl), start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * On tap it opens its url through AppRouter with the app context, and it uses the dialog
     * reference only to read the link colour.
     */
    class LinkSpan(private val url: String, private val dialog: BasePrivacyDialog) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            AppRouter.openUrl(Core.context(), url)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Reading resources can throw once the fragment is detached, and runCatching then
            // leaves the paint's defaults in place.
            runCatching {
                ds.color = dialog.resources.getColor(ColorRes2.privacy_dialog_link)
                ds.isUnderlineText = false
            }
        }
    }

    private fun createLinkSpan(url: String): ClickableSpan {
        return LinkSpan(url, this)
    }

    private val serviceAgreementTitle = "《服务协议》"

    private val privacyPolicyTitle = "《隐私政策》"

    /**
     * This is lazy so that createContent, which subclasses build with getString, runs only after
     * the fragment is attached, on first access in onViewCreated, and only once per instance.
     */
    private val content: PrivacyContent by lazy {
        createContent()
    }

    fun appendPrivacyLink(ssb: SpannableStringBuilder) {
        appendLink(ssb, privacyPolicyTitle, UrlConstants.privacyPolicyUrl)
    }

    fun appendAgreementLink(ssb: SpannableStringBuilder) {
        appendLink(ssb, serviceAgreementTitle, UrlConstants.mobileServiceUrl)
    }

    /**
     * This starts as null, and both click handlers use safe calls, so without a listener the
     * clicks still take effect but no callback fires.
     */
    private var listener: BaseAuthTask? = null

    fun setListener(listener: BaseAuthTask?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen)
        // Because the dialog is not cancelable, back presses and outside touches do nothing, and
        // the user has to answer with the buttons.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewBinding = DataBindingUtil.inflate<TextQuadBinding>(inflater, LayoutRes2.fragment_privacy_dialog, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(ViewIds.title).let {
            it.text = content.title
        }
        view.findViewById<TextView>(ViewIds.confirm_btn).let {
            it.text = content.confirmText
        }
        view.findViewById<TextView>(ViewIds.exit_btn).let {
            it.text = content.exitText
        }

        view.findViewById<TextView>(ViewIds.content).let {
            if (it != null) {
                it.text = content.message
                // LinkMovementMethod makes the ClickableSpans in the message respond to taps, and
                // the transparent highlight hides the colour flash on tap.
                it.highlightColor = Color.TRANSPARENT
                it.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        view.findViewById<TextView>(ViewIds.confirm_btn)?.let {
            it.setOnClickListener {
                onAgreeClick(view)
            }
        }

        view.findViewById<TextView>(ViewIds.exit_btn)?.let {
            it.setOnClickListener {
                onDisagreeClick(view)
            }
        }
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        with(window) {
            // The screen behind is dimmed to 40 percent, and the dialog spans the full width with
            // its content height, centred.
            setDimAmount(0.4f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setGravity(Gravity.CENTER)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun onAgreeClick(view: View) {
        // Consent is recorded in PrivacyManager first, then passed to PrivacyController and
        // finally to the listener.
        PrivacyManager.setMode(RuntimeMode.RUNTIME_MODE_COLLECT)
        PrivacyController.getInstance().onChoice(0)
        listener?.onGranted()
        NTLog.i(PrivacyController.tag, "privacy dialog: agree")
    }

    private fun onDisagreeClick(view: View) {
        // The dialog is dismissed before onDenied is called, so the listener runs while the dialog
        // is already being removed.
        dismissSelf()
        listener?.onDenied()
        NTLog.i(PrivacyController.tag, "privacy dialog: disagree")
    }
}
