/*
 * A full-screen editor for one user's personality text, opened through launch with the user id and
 * the current text in its arguments. onViewReady reads the arguments, then sets up the character
 * counter, submit state, AI refinement and undo buttons, keyboard spacer and back handling.
 * Refinement makes a blocking HTTP call on the IO dispatcher, then switches to Main to push the
 * old text onto history and show the refined text; undo pops that history in reverse order. Saving
 * trims the text and passes it to ClawSettingsManager; on success it broadcasts a profile field
 * update and closes the activity. Back and the title both compare the editor with the initial text
 * and ask before discarding changes.
 */
package com.netease.community.biz.setting.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.config2.ApiPaths
import app.databinding.PostEditBinding
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.buildJsonRequest
import app.touch.TextWidthUtils
import app.ui.keyboard.SoftKeyboardWatcher
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.App
import com.netease.community.biz.account.data.ClawInfo
import com.netease.community.biz.pc.ClawFieldUpdate
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import comment2.SoftInputPrefs
import http.NormalHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ClawPersonalityEditFragment : BaseVDBFragment<PostEditBinding>() {

    companion object {

        /**
         * Stores personality, which may be null, and userId under the same keys onViewReady reads;
         * the fragment class name is passed as both of the helper's name arguments.
         */
        fun launch(context: Context, userId: String, personality: String?) {
            val bundle = Bundle().apply {
                putString("key_personality", personality)
                putString("key_claw_user_id", userId)
            }
            val intent = FragmentIntentHelper.createIntent(
                context,
                ClawPersonalityEditFragment::class.java.name,
                ClawPersonalityEditFragment::class.java.name,
                bundle
            )
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
        }
    }

    /**
     * Stays empty when the argument is missing, and is still used for reporting and for the save
     * call.
     */
    private var clawUserId = ""
    private var initialPersonality: String? = null
    /**
     * Starting height of the bottom spacer; each keyboard height reported later overwrites it.
     */
    private var keyboardHeight: Int = SoftInputPrefs.getSoftInputHeight(705)
    private var keyboardWatcher: SoftKeyboardWatcher? = null

    // Texts replaced by AI refinement, restored one by one on undo
    private val history = mutableListOf<String>()

    override fun getLayoutId3(): Int = LayoutRes2.fragment_claw_personality_edit

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        finishSingleActivity()
        initialPersonality = arguments?.getString("key_personality")
        clawUserId = arguments?.getString("key_claw_user_id") ?: ""

        binding.titleText.setOnClickListener { handleBackPressed() }
        binding.inputEdit.apply {
            minLines = 10
            hint = getString(ResourceIds.biz_claw_personality_edit_hint)
            setLimitNumber(2000)
        }
        // The button stays disabled until the text watcher enables it; a prefilled personality set
        // in restoreInitialText also goes through the watcher.
        binding.submitButton.isEnabled = false
        binding.hintText.text = "0/2000"

        binding.submitButton.setOnClickListener {
            savePersonality()
        }

        // Update the counter, the submit state and the action buttons as the text changes
        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s?.toString() ?: ""
                // Both the counter and the limit use TextWidthUtils' measure, not the string
                // length: a width of 0 or 2001 disables submit, and any width from 1 to 2000
                // enables it.
                val currCount = TextWidthUtils.getCeilTextWidth(text)
                binding.hintText.text = "$currCount/2000"
                binding.submitButton.isEnabled = currCount in 1..2000
                updateActionButtons(text.isNotEmpty())
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Action buttons setup
        binding.avatarImage.setOnClickListener {
            val currentText = binding.inputEdit.text.toString()
            requestRefine(currentText)
        }
        // Only visible once history exists, so this refines the already refined text again and
        // adds one more undo step.
        binding.iconView.setOnClickListener {
            val currentText = binding.inputEdit.text.toString()
            requestRefine(currentText)
        }
        binding.actionIcon.setOnClickListener {
            undoLastEdit()
        }

        // Fix pad between keyboard and content
        binding.divider.layoutParams.height = keyboardHeight
        binding.divider.requestLayout()
        keyboardWatcher = SoftKeyboardWatcher(activity).apply {
            setGlobalLayoutCallback(object : SoftKeyboardWatcher.KeyboardCallback {
                override fun onKeyboardShow(value: Int) {
                    keyboardHeight = value
                    binding.divider.layoutParams.height = value
                    binding.divider.requestLayout()
                }

                override fun onKeyboardHide() {}
            })
        }

        // Runs after the text watcher is attached, so the counter and submit state match a
        // prefilled personality.
        restoreInitialText()

        // Posted on the input view, so it runs on the main thread after setup has finished.
        binding.inputEdit.postDelayed({
            KeyBoardUtils.showSoftInput(binding.inputEdit)
        }, 200)

        // Bound to viewLifecycleOwner, so it is removed with the view; it is enabled from the
        // start and handles every back press.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })
    }

    private fun handleBackPressed() {
        KeyBoardUtils.hideSoftInput(binding.inputEdit)
        if (hasUnsavedChanges()) {
            showDiscardDialog()
        } else {
            finishActivity()
        }
    }

    /**
     * A null initial value counts as empty. Edits that only change leading or trailing whitespace
     * still count as unsaved, even though save trims them.
     */
    private fun hasUnsavedChanges(): Boolean {
        val currentText = binding.inputEdit.text.toString()
        return currentText != (initialPersonality ?: "")
    }

    private fun showDiscardDialog() {
        StandardCornerDialog.newBuilder()
            .setTitle(getString(ResourceIds.biz_claw_chat_settings_discard_title))
            .setNegativeText(getString(ResourceIds.biz_claw_chat_settings_cancel_btn))
            .setPositiveText(getString(ResourceIds.biz_claw_chat_settings_confirm))
            .setPositiveListener { finishActivity(); true }
            .setNegativeListener { false }
            .show(requireActivity())
    }

    /**
     * No text and no history hides all three buttons. Text with no history shows only avatarImage.
     * Any history shows iconView and actionIcon and hides avatarImage, even when there is text.
     */
    private fun updateActionButtons(hasText: Boolean) {
        val hasHistory = history.isNotEmpty()
        binding.avatarImage.setVisible(hasText && !hasHistory)
        binding.iconView.setVisible(hasHistory)
        binding.actionIcon.setVisible(hasHistory)
    }

    /**
     * A null or empty personality leaves the editor empty, so submit stays disabled.
     */
    private fun restoreInitialText() {
        binding.leftText.text = getString(ResourceIds.biz_claw_personality_modify_tip)
        initialPersonality?.let { personality ->
            if (personality.isNotEmpty()) {
                binding.inputEdit.setText(personality)
            }
        }
    }

    /**
     * Hides every action button so no second request or undo can start while one is running;
     * hideLoading does not bring them back, so callers must call updateActionButtons afterwards.
     */
    private fun showLoading() {
        binding.avatarImage.setVisible(false)
        binding.iconView.setVisible(false)
        binding.actionIcon.setVisible(false)
        binding.subText.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.subText.visibility = View.GONE
    }

    private fun requestRefine(text: String) {
        GalaxyReporter.reportEntranceWithId("龙虾性格设定_AI帮写", clawUserId)
        showLoading()
        // applicationScope outlives this fragment, so each Main block checks view before touching
        // binding.
        App.getInstance().applicationScope.launch(Dispatchers.IO) {
            try {
                val body = JSONObject().apply { put("text", text) }
                NTLog.d("ClawPersonalityEdit", "requestRefine text: $text")

                val request = ApiPaths.Claw.CLAW_PERSONALITY_REFINE.buildJsonRequest(body)
                // A non-successful status, a parse failure or an exception from the call all give
                // null, which the Main block below treats as a failure.
                val result: NGBaseDataBean<ClawPersonalityRefineResponse>? = try {
                    NormalHttpClient.getInstance().getClient().newCall(request).execute().use { response ->
                        if (response.isSuccessful) {
                            JsonUtils.fromJson(
                                response.body?.string(),
                                object : TypeToken<NGBaseDataBean<ClawPersonalityRefineResponse>>() {}
                            )
                        } else {
                            null
                        }
                    }
                } catch (e: Exception) {
                    NTLog.e("executeAndParse", e)
                    null
                }

                withContext(Dispatchers.Main) {
                    if (view == null) return@withContext
                    hideLoading()
                    if (result?.data?.refineText != null) {
                        // Stores the editor text as it is when the response arrives, which may
                        // differ from the text that was sent if the user kept typing.
                        history.add(binding.inputEdit.text.toString())
                        binding.inputEdit.setText(result.data.refineText)
                        updateActionButtons(binding.inputEdit.text.isNotEmpty())
                    } else {
                        updateActionButtons(binding.inputEdit.text.isNotEmpty())
                        // Uses the server message when there is one, otherwise a fixed fallback
                        // text.
                        ToastUtils.showToast(
                            Core.context(),
                            result?.msg ?: "润色失败"
                        )
                    }
                }
            } catch (e: Exception) {
                // Reached by exceptions outside the inner call, for example while building the
                // body or the request.
                NTLog.e("ClawPersonalityEdit", "requestRefine error: ${e.message}")
                withContext(Dispatchers.Main) {
                    if (view == null) return@withContext
                    hideLoading()
                    updateActionButtons(binding.inputEdit.text.isNotEmpty())
                    ToastUtils.showToast(
                        Core.context(),
                        "网络异常，请稍后重试"
                    )
                }
            }
        }
    }

    private fun undoLastEdit() {
        if (history.isNotEmpty()) {
            // Undo is last in, first out. After two refinements the history is [A, B]: the first
            // undo restores B, the second restores A, and the buttons then return to the
            // no-history state.
            val removedText = history.removeAt(history.size - 1)
            binding.inputEdit.setText(removedText)
            updateActionButtons(binding.inputEdit.text.isNotEmpty())
        }
    }

    private fun savePersonality() {
        GalaxyReporter.reportEntranceWithId("龙虾性格设定_保存", clawUserId)
        // Whitespace-only input passes the width check that enables submit, but is rejected here
        // after trimming.
        val personality = binding.inputEdit.text.toString().trim()
        if (personality.isEmpty()) {
            ToastUtils.showToast(Core.context(), "请输入蜜蜂AI设定")
            return
        }
        binding.submitButton.showLoading()
        val info = ClawInfo()
        info.personality = personality
        // The callback's second argument is ignored. On failure only the button spinner stops, and
        // the screen stays open with the text intact.
        ClawSettingsManager.updatePersonality(personality, info, clawUserId) { success, _ ->
            binding.submitButton.hideLoading()
            if (success) {
                KeyBoardUtils.hideSoftInput(binding.inputEdit)
                // Tells other screens about the change through the cache provider; the payload is
                // the JSON of a new ClawInfo that holds only the personality.
                Support.getInstance().cacheProvider
                    .notifyChange(
                        "KEY_CLAW_PROFILE_FIELD_UPDATED",
                        ClawFieldUpdate(
                            "EditClawProfilePersonality",
                            "personality",
                            JsonUtils.toJson(
                                ClawInfo().apply { this.personality = personality }
                            )
                        )
                    )
                finishActivity()
            }
        }
    }

}
