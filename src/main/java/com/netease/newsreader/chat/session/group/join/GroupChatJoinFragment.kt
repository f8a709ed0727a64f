/*
 * Hosts a full-screen form where the user types an answer or a reason and submits a request to
 * join a group chat. launch packs the group id, join type, question and invitor passport into a
 * Bundle and starts the fragment through FragmentIntentHelper; onViewCreated reads them back into
 * fields and sets the prompt and hint. Text edits feed a character counter and the availability
 * callback, which caches the content and the hasInput flag that submit and back handling read.
 * Submission goes through GroupChatJoinHelper.sendJoinRequest, whose callbacks end the button's
 * loading state and either show an error toast or leave the page.
 */
package com.netease.newsreader.chat.session.group.join

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean
import com.netease.newsreader.common.base.view.InputEditView
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import app.databinding.CommentInputBinding
import topbar2.TopBarUtils
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.callback2.FragmentIntentHelper
import app.theme.ThemeSetter

class GroupChatJoinFragment : BaseVDBFragment<CommentInputBinding>(), InputEditView.OnAvailableChangeListener {
    companion object {

        /**
         * Bundle keys shared by launch and onViewCreated; both sides must use the same constants
         * for values to arrive.
         */
        val ARG_GROUP_ID = "KEY_GROUP_ID"
        val ARG_INVITE_TYPE = "KEY_INVITE_TYPE"
        val ARG_QUESTION = "KEY_QUESTION"
        val ARG_INVITE_ENC_PASSPORT = "KEY_INVITE_ENC_PASSPORT"

        /**
         * question and invitorEncPassport may be null; onViewCreated then keeps the empty-string
         * defaults. The fragment's class name is passed as both name arguments of createIntent.
         */
        fun launch(
            context: Context,
            groupId: String,
            joinType: Int,
            question: String?,
            invitorEncPassport: String?
        ) {
            val args = Bundle()
            args.putString(ARG_GROUP_ID, groupId)
            args.putInt(ARG_INVITE_TYPE, joinType)
            args.putString(ARG_QUESTION, question)
            args.putString(ARG_INVITE_ENC_PASSPORT, invitorEncPassport)
            val intent = FragmentIntentHelper.createIntent(
                context,
                GroupChatJoinFragment::class.java.name,
                GroupChatJoinFragment::class.java.name,
                args
            )
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_im_group_chat_join_for_qustion
    }

    /**
     * Always returns true, so the press is consumed here. With typed text the user must confirm in
     * a dialog first; otherwise TopBarUtils.notifyFragment is sent with 5, the same call the
     * dialog's confirm button makes.
     */
    override fun onBackPressed(): Boolean {
        if (hasInput) {
            showExitConfirmDialog()
        } else {
            TopBarUtils.notifyFragment(this, 5, null)
        }
        return true
    }

    override fun onPause() {
        // The keyboard is hidden before super.onPause and shown again after super.onResume, so it
        // follows the page's visibility.
        binding.inputEditView.hideKeyboard()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.inputEditView.showKeyboard()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.getString returns null for a missing key, so a field keeps its empty default;
        // getInt returns 0 for a missing key, so the fallback on joinType only applies when
        // arguments itself is null.
        question = arguments?.getString(ARG_QUESTION) ?: question
        groupId = arguments?.getString(ARG_GROUP_ID) ?: groupId
        joinType = arguments?.getInt(ARG_INVITE_TYPE) ?: joinType
        invitorEncPassport = arguments?.getString(ARG_INVITE_ENC_PASSPORT) ?: invitorEncPassport
        // Join type 3 shows the caller-supplied question as the prompt; every other type shows a
        // fixed prompt and a different hint.
        if (joinType == 3) {
            binding.actionText.text = question
            binding.inputEditView.setTextHint(ResourceIds.biz_im_group_chat_join_please_input_answer_hint)
        } else {
            binding.actionText.setText(ResourceIds.biz_im_group_apply_join_in_question)
            binding.inputEditView.setTextHint(ResourceIds.biz_im_group_chat_join_please_input_apply_reason_hint)
        }
        binding.submitButton.setOnClickListener {
            onSubmitClicked(it)
        }
        binding.clearIcon.setOnClickListener {
            onCancelClicked(it)
        }
        binding.inputEditView.setOnAvailableChangeListener(this)
        binding.inputEditView.setOnTextChangeListener { editText, editCount, editLength ->
            onTextCountChanged(editText, editCount, editLength)
        }
        binding.inputEditView.requestFocus()
    }

    /**
     * Renders the counter as count / length, e.g. editCount 12 and editLength 200 give "12 / 200".
     */
    private fun onTextCountChanged(editText: View?, editCount: Int, editLength: Int) {
        binding.subtitleText.text = "$editCount / $editLength"
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        themeSettingsHelper.setTextColor(binding.titleView, ColorRes2.milk_black33)
        themeSettingsHelper.setTextColor(binding.actionText, ColorRes2.milk_black33)
        themeSettingsHelper.setViewBackgroundDrawable(
            binding.submitButton,
            DrawableIds.base_common_button_bg
        )
        themeSettingsHelper.setViewBackgroundDrawable(
            binding.divider,
            DrawableIds.biz_im_group_chart_join_for_question
        )
        binding.submitButton.setTextColor(ColorRes2.base_common_button_text_color_black)
        binding.inputEditView.applyThemeColors()
        themeSettingsHelper.setTextColor(binding.subtitleText, ColorRes2.milk_black99)
    }

    /**
     * Hides the keyboard and reuses onBackPressed, so cancelling with text still asks for
     * confirmation.
     */
    private fun onCancelClicked(view: View?) {
        KeyBoardUtils.hideSoftInput(binding.inputEditView)
        onBackPressed()
    }

    private fun onSubmitClicked(view: View?) {
        submitJoin()
    }

    /**
     * The only place joinContent and hasInput are refreshed; submitJoin sends joinContent and
     * onBackPressed reads hasInput. isAvailable from the input view enables or disables the submit
     * button.
     */
    override fun onAvailableChange(view: View, isAvailable: Boolean) {
        binding.submitButton.setEnabled(isAvailable)
        joinContent = binding.inputEditView.text
        hasInput = !TextUtils.isEmpty(joinContent)
    }

    /**
     * Bottom dialog with a cancel button; only the positive button acts, calling onExitConfirmed.
     */
    private fun showExitConfirmDialog() {
        BottomDialogSimple.BottomDialogSimpleBuilder()
            .setPositiveButton(Core.context().getString(ResourceIds.exit_edit)) {
                onExitConfirmed(it)
            }
            .setShowCancel(true)
            .setTitle(Core.context().getString(ResourceIds.save_intercept))
            .show(activity?.supportFragmentManager, "simpleTag")
    }

    private fun onExitConfirmed(view: View?) {
        TopBarUtils.notifyFragment(this, 5, null)
    }

    /**
     * Puts the button into its loading state, which only onJoinFailed or onJoinSucceeded clears;
     * source is sent as an empty string.
     */
    private fun submitJoin() {
        KeyBoardUtils.hideSoftInput(binding.root)
        binding.submitButton.showLoading()
        GroupChatJoinHelper.sendJoinRequest(
            groupId,
            joinType,
            joinContent,
            invitorEncPassport,
            "",
            { onJoinSuccessCallback(it) },
            { code, msg -> onJoinErrorCallback(code, msg) })
    }

    private fun onJoinSuccessCallback(pageInfo: GroupChatJoinBean) {
        onJoinSucceeded(pageInfo)
    }

    private fun onJoinErrorCallback(code: String, msg: String) {
        onJoinFailed(code, msg)
    }


    /**
     * Defaults used when arguments lack a value; they are overwritten in onViewCreated or
     * onAvailableChange.
     */
    private var hasInput: Boolean = false
    private var groupId: String = ""
    private var joinType: Int = 0
    private var joinContent: String = ""
    private var invitorEncPassport: String = ""
    private var question: String = ""

    /**
     * The error code is not used here. An empty message, such as a server response whose msg is
     * empty, is replaced by the generic join-failure string before the toast.
     */
    fun onJoinFailed(code: String, message: String) {
        var tip = message
        binding.submitButton.hideLoading()
        if (TextUtils.isEmpty(message)) {
            tip = Core.context().getString(ResourceIds.biz_im_group_apply_join_in_join_fail)
        }
        ToastUtils.showToast(context, tip)
    }

    /**
     * hasInput is cleared before onBackPressed, so leaving after a successful send skips the
     * exit-confirmation dialog.
     */
    fun onJoinSucceeded(pageInfo: GroupChatJoinBean) {
        ToastUtils.showToast(context, "已发送入群申请, 请等待审核")
        hasInput = false
        binding.submitButton.hideLoading()
        onBackPressed()
    }

}
