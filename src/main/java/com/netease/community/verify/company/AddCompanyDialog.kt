/*
 * Shows a bottom-anchored, full-screen dialog where the user enters a company name and a short
 * name and submits them as a create-company request. onCreateDialog builds the window and binding,
 * wires the handlers and pre-fills the name, and the text watcher keeps submit enabled only while
 * the trimmed name is non-empty. Submitting shows loading and sends a request whose listener
 * toasts the outcome, dismisses on success and clears loading. The finished flag short-circuits
 * creation, resume and keyboard hiding.
 */
package com.netease.community.verify.company

import android.annotation.TargetApi
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.databinding.SearchFormBinding
import app.net.volley.ResponseListener
import app.request2.RequestDefine
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.StyleIds
import app.res.ViewIds
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.utils.DisplayHelper
import com.netease.community.utils.GradientUtils
import com.netease.community.utils.MainHandler
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.dialog.base.DialogFragment
import com.netease.newsreader.common.base.view.MyEditText
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import theme.ThemeManager
import parser.Parser2
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import volley.VolleyManager

class AddCompanyDialog(activity: FragmentActivity, name: String?) : DialogFragment(),
        TextWatcher, MyEditText.ClickBackListener {
    private val hostActivity: FragmentActivity

    private val initialName: String?

    private var activity: FragmentActivity? = null
    private var rootView: View? = null

    private var companyNameInput: MyEditText? = null

    private val maxNameLength = 500
    private val minNameLength = 2

    /**
     * Length seen by the previous afterTextChanged call, starting at 0; it is compared against the
     * raw, untrimmed length.
     */
    private var lastTextLength = 0

    /**
     * When true, onCreateDialog returns a bare dialog, onResume dismisses at once and keyboard
     * hiding on dismiss is skipped.
     */
    private var finished = false
    private var userId: Int? = null

    private var binding: SearchFormBinding? = null

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun hideKeyboardIfActive() {
        if (finished) {
            return
        }
        hideKeyboard()
    }

    /**
     * Reads both fields trimmed, or null if the binding is gone, and leaves the loading indicator
     * up until SubmitResponseListener clears it on any outcome.
     */
    private fun onSubmitClick(view: View) {
        binding?.submitButton?.showLoading()

        val companyName = binding?.keywordField?.text?.trim()?.toString()
        val simpleName = binding?.searchField?.text?.trim()?.toString()
        val req = RequestDefine.createCompany(companyName, simpleName)
        VolleyManager.addRequest(BodyRequest(req, BaseCodeMsgParser(), SubmitResponseListener(this)))
    }

    /**
     * Only the full-name field decides: three spaces trim to length 0 and disable the button, and
     * the short name never matters.
     */
    private fun updateSubmitButton() {
        if ((binding?.keywordField?.text?.trim()?.length ?: 0) > 0) {
            binding?.submitButton?.isEnabled = true
        } else {
            binding?.submitButton?.isEnabled = false
        }
    }

    private fun onCancelClick(v: View) {
        dismissSelf()
    }

    private fun hideKeyboard() {
        dialog?.currentFocus?.let {
            KeyBoardUtils.hideSoftInput(it)
        }
    }

    private fun onRootTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Any press on the loading container hides the keyboard and dismisses, consuming the
        // event; other actions return false and pass on.
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            hideKeyboard()
            dismissSelf()
            return true
        }
        return false
    }

    private fun initViews() {
        companyNameInput = rootView?.findViewById<MyEditText>(ViewIds.company_add_name)
        companyNameInput = rootView?.findViewById<MyEditText>(ViewIds.company_add_simple_name)

        // The watcher is attached before the pre-fill, so setText runs afterTextChanged and
        // enables submit for a non-empty initial name.
        binding?.keywordField?.addTextChangedListener(this)
        if (!TextUtils.isEmpty(initialName)) {
            binding?.keywordField?.setText(initialName ?: "")
        }
    }

    private fun bindListeners(root: View) {
        binding?.submitButton?.setOnClickListener { onSubmitClick(it) }
        binding?.headerText?.setOnClickListener { onCancelClick(it) }
        binding?.loadingContainer?.setOnTouchListener { v, event -> onRootTouch(v, event) }

        initViews()
    }

    /**
     * Fills the screen with bottom gravity and half dim; the transparent background leaves only
     * the content layout's own drawable visible.
     */
    private fun configureWindow(window: Window?) {
        if (window != null) {
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.alpha = 1f
            params.dimAmount = 0.5f
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
            window.setBackgroundDrawableResource(ColorRes2.transparent)
            window.setWindowAnimations(StyleIds.reply_dialog_animation)
        }
    }

    private fun showKeyboard(input: View?) {
        KeyBoardUtils.showSoftInput(input)
    }

    private fun showKeyboardDelayed() {
        // Waits another 200 ms on the focused view, so the keyboard rises about 800 ms after
        // onResume; with no focused view nothing happens.
        val input: View? = dialog?.currentFocus
        input?.let {
            input.postDelayed(Runnable { showKeyboard(input) }, 200)
        }
    }

    /**
     * A change that keeps the raw length, such as replacing one letter, skips the update.
     */
    override fun afterTextChanged(s: Editable?) {
        val textLength: Int = s?.length ?: 0

        if (lastTextLength != textLength) {  // 文字修改才要更新布局
            updateSubmitButton()
            lastTextLength = textLength
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * The keyboard is hidden first, while the dialog's focused view is still showing.
     */
    override fun dismiss() {
        hideKeyboardIfActive()
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        hideKeyboardIfActive()
        super.dismissAllowingStateLoss()
    }

    /**
     * The Dialog is built on the host activity even when finished, but is then returned without
     * content, listeners or window setup.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(hostActivity, StyleIds.Add_Company_Dialog)

        if (finished) {
            return dialog
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)

        activity = hostActivity
        userId = DisplayHelper.getAvailableHeight(activity)
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), LayoutRes2.biz_company_add_layout, LinearLayout(context), false)
        binding?.contentLayout?.background = GradientUtils.createDpCornerDrawable(ColorRes2.milk_white, 10, 10, 0, 0)

        rootView = binding?.root

        // Content, the fullscreen flag and listeners are applied only when inflation produced a
        // root; window setup and theming run either way.
        if (rootView != null) {
            val win = dialog.window
            win?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            dialog.setContentView(rootView!!)

            bindListeners(rootView!!)
        }
        configureWindow(dialog.window)
        onApplyTheme(ThemeManager.getInstance(), rootView)

        return dialog
    }

    override fun onResume() {
        super.onResume()
        if (finished) {
            dismiss()
            return
        }
        // The keyboard path starts only if the name field actually takes focus, after a 600 ms
        // wait on the main handler.
        if (binding?.keywordField?.requestFocus() == true) {
            MainHandler.MainHandler.postDelayed({ showKeyboardDelayed() }, 600)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onClickBack() {
        dismissSelf()
    }

    private class SubmitResponseListener(dialog: AddCompanyDialog) : ResponseListener<BaseCodeMsgBean?> {
        private val dialog: AddCompanyDialog

        init {
            this.dialog = dialog
        }

        override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
            // Success dismisses and toasts the server message, or a fixed text when it is empty;
            // failure keeps the dialog open with the message or another fixed text. Loading is
            // cleared in both cases.
            val isSuccess = ResponseCodeChecker.isSuccessCode(response)
            if (isSuccess) {
                dialog.dismissSelf()
                ToastUtils.showToast(Core.context(), if (!TextUtils.isEmpty(response?.msg)) response?.msg else "\u63d0\u4ea4\u6210\u529f")
            } else {
                ToastUtils.showToast(Core.context(), if (!TextUtils.isEmpty(response?.msg)) response?.msg else "\u63d0\u4ea4\u5931\u8d25")
            }
            dialog.binding?.submitButton?.let {
                it.hideLoading()
            }

        }

        /**
         * Network or parse errors leave the dialog open with a fixed failure toast and loading
         * cleared.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            ToastUtils.showToast(Core.context(), "\u63d0\u4ea4\u5931\u8d25")
            dialog.binding?.submitButton?.hideLoading()
        }
    }

    private class BaseCodeMsgParser : Parser2<BaseCodeMsgBean?> {
        override fun parse(jsonStr: String): BaseCodeMsgBean? {
            return JsonUtils.fromJsonClass(jsonStr, BaseCodeMsgBean::class.java)
        }
    }

    /**
     * Fills the two vals declared without initializers; onCreateDialog builds on hostActivity, not
     * on the fragment's own host.
     */
    init {
        this.hostActivity = activity
        this.initialName = name
    }
}
