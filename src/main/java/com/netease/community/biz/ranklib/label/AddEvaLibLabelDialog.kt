/*
 * Bottom-anchored dialog fragment where the user types a label for a target and submits it to the
 * server. onCreateDialog inflates the binding, fills the title with name, rounds the container and
 * wires the buttons, mask and text watcher. onResume focuses the edit text and opens the keyboard
 * after a delay. Typing updates the counter and enables submit. Submit queues a Volley request
 * with EvaLibAddLabelParser and EvaLibAddLabelCallback, which on success closes the dialog and
 * publishes the new label through the cache provider. The binding created in onCreateDialog is the
 * state every listener and callback shares.
 */
package com.netease.community.biz.ranklib.label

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
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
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
import com.netease.newsreader.support.Support
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.StyleIds
import app.res.ViewIds
import app.databinding.EditInputBinding
import app.request2.RequestDefine
import app.net.volley.ResponseListener
import app.util3.JsonUtils
import app.touch.TextWidthUtils
import parser.Parser2
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import volley.VolleyManager
import theme.ThemeManager

/**
 * targetId and targetType go straight into the add-label request, and name fills the title; any of
 * them may be null and is passed on unchanged.
 */
class AddEvaLibLabelDialog(
    private val activity: FragmentActivity,
    private val targetId: String?,
    private val targetType: String?,
    private val name: String?
) : DialogFragment(), TextWatcher, MyEditText.ClickBackListener {
    private var editText: MyEditText? = null
    /**
     * When true, onCreateDialog returns an empty dialog, onResume dismisses at once and the
     * dismiss overrides skip hiding the keyboard.
     */
    private var dismissed: Boolean = false
    /**
     * Created in onCreateDialog. Every listener and callback reaches views through it with safe
     * calls, so they do nothing before inflation.
     */
    private var binding: EditInputBinding? = null
    private var rootView: View? = null
    private var statusHeight: Int? = null
    private var dialogActivity: FragmentActivity? = null

    private val maxLength = 500
    private val minLength = 2


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun hideKeyboardOnDismiss() {
        if (dismissed) {
            return
        }
        hideKeyboard()
    }

    private fun hideKeyboard() {
        val dialog = dialog
        // The keyboard is hidden through whichever dialog view has focus, so nothing happens if no
        // view is focused or the fragment has no context.
        if (context != null && dialog != null && dialog.currentFocus != null) {
            KeyBoardUtils.hideSoftInput(dialog.currentFocus)
        }
    }

    private fun bindTextListeners() {
        editText = rootView?.findViewById(ViewIds.company_add_name)
        editText = rootView?.findViewById(ViewIds.company_add_simple_name)
        binding?.editText?.addTextChangedListener(this)
        // The limit of 10 matches the "/10" counter and the 1..10 range in afterTextChanged;
        // change all three together.
        binding?.editText?.setLimitNumber(10)
        binding?.editText?.setLimitListener {
            ToastUtils.showToast(Core.context(), "最多支持10个字")
        }
    }

    private fun bindClickListeners(root: View) {
        binding?.submitButton?.setOnClickListener {
            binding?.submitButton?.showLoading()
            // Leading and trailing whitespace is trimmed before the label is sent. The queued
            // request's callback holds this dialog so it can clear the loading state and close it.
            val labelContent = binding?.editText?.text?.trim()?.toString()
            val url = RequestDefine.addLabel(targetId, targetType, labelContent)
            VolleyManager.addRequest(
                BodyRequest(
                    url,
                    EvaLibAddLabelParser(),
                    EvaLibAddLabelCallback(this)
                )
            )
        }

        binding?.cancelButton?.setOnClickListener { dismissSelf() }

        // Only ACTION_DOWN is consumed. The first touch on the mask hides the keyboard and closes
        // the dialog, and later events of that gesture fall through.
        binding?.maskView?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideKeyboard()
                dismissSelf()
                true
            } else {
                false
            }
        }

        bindTextListeners()
    }

    private fun setupWindowLayout(window: Window?) {
        if (window != null) {
            val lp = window.attributes
            // The window fills the screen with content anchored at the bottom.
            lp.gravity = Gravity.BOTTOM
            lp.alpha = 1.0f
            lp.dimAmount = 0.5f
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
            window.setBackgroundDrawableResource(ColorRes2.transparent)
            window.setWindowAnimations(StyleIds.reply_dialog_animation)
        }
    }

    private fun showKeyboard() {
        val dialog = dialog
        if (context != null && dialog != null) {
            val view = dialog.currentFocus
            if (view != null) {
                // These 200 ms come on top of the 600 ms delay posted from onResume, so the
                // keyboard opens about 0.8 s after resume.
                view.postDelayed({ KeyBoardUtils.showSoftInput(view) }, 200)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        val content = s?.toString() ?: ""
        // Length comes from TextWidthUtils rather than String.length. For example, a result of 0
        // shows "0/10" and disables submit, 10 enables it, and 11 disables it again.
        val inputLength = TextWidthUtils.getCeilTextWidth(content)
        binding?.countText?.text = "$inputLength" + "/10"

        if (inputLength in 1..10) {
            binding?.submitButton?.setEnabled(true)
        } else {
            binding?.submitButton?.setEnabled(false)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun dismiss() {
        // The keyboard is hidden before the dialog is torn down, while a focused view still exists
        // to hide it from.
        hideKeyboardOnDismiss()
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        hideKeyboardOnDismiss()
        super.dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, StyleIds.Add_LABEL_Dialog)
        // Returning the bare dialog skips inflation and listener setup; onResume then dismisses
        // it.
        if (dismissed) {
            return dialog
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)

        dialogActivity = activity
        statusHeight = DisplayHelper.getAvailableHeight(dialogActivity)

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            LayoutRes2.biz_add_eva_lib_layout, LinearLayout(context), false
        )


        // The title is formatted from the app context with name as the argument; a null name is
        // formatted as the text "null".
        binding?.titleText?.setText(
            Core.context().getString(
                ResourceIds.eva_label_add_text,
                name
            )
        )


        binding?.dialogContainer?.setBackground(
            GradientUtils.createDpCornerDrawable(
                ColorRes2.milk_white,
                10, 10, 0, 0
            )
        )
        rootView = binding?.getRoot()
        if (rootView != null) {
            dialog.setContentView(rootView!!)
            bindClickListeners(rootView!!)

        }
        dialog.window?.let { setupWindowLayout(it) }
        // The theme is applied after content and window setup, so it reaches the whole inflated
        // view tree.
        onApplyTheme(ThemeManager.getInstance(), rootView)
        return dialog
    }

    override fun onResume() {
        super.onResume()
        if (this.dismissed) {
            dismiss()
            return
        }

        val editText = binding?.editText
        // The keyboard is requested only if the edit text actually took focus, because
        // showKeyboard works through the dialog's current focus.
        if (editText != null && editText.requestFocus()) {
            MainHandler.postDelayed({ showKeyboard() }, 600)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onClickBack() {
        dismissSelf()
    }

    class EvaLibAddLabelCallback(
        private val evaLabelDialog: AddEvaLibLabelDialog

    ) : ResponseListener<EvaLibAddLabelResponseBean> {
        override fun onResponse(requestId: Int, response: EvaLibAddLabelResponseBean?) {
            // On success the dialog closes first. The label data is then published under
            // "key_eva_lib_label_add" for cache listeners, and a toast shows the server message or
            // a default.
            if (ResponseCodeChecker.isSuccessNgCode(response)) {
                evaLabelDialog.dismissSelf()
                Support.getInstance().cacheProvider.notifyChange(
                    "key_eva_lib_label_add",
                    response?.data
                )
                ToastUtils.showToast(
                    Core.context(),
                    if (!TextUtils.isEmpty(response?.msg)) response?.msg else "添加成功"
                )
            } else {
                ToastUtils.showToast(
                    Core.context(),
                    if (!TextUtils.isEmpty(response?.msg)) response?.msg else "添加失败"
                )
            }
            // Loading is cleared on both the success and the failure branch, even after the dialog
            // has been dismissed.
            evaLabelDialog.binding?.submitButton?.hideLoading()
        }

        /**
         * Network errors show a fixed message and leave the dialog open with its text, so the user
         * can submit again.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            ToastUtils.showToast(Core.context(), "添加失败")
            evaLabelDialog.binding?.submitButton?.hideLoading()
        }
    }

    class EvaLibAddLabelParser : Parser2<EvaLibAddLabelResponseBean> {
        /**
         * Maps the raw response body to EvaLibAddLabelResponseBean through JsonUtils.
         */
        override fun parse(json: String): EvaLibAddLabelResponseBean? {
            return JsonUtils.fromJsonClass(json, EvaLibAddLabelResponseBean::class.java)
        }
    }

}
