/*
 * Runs an editor screen for a single profile text field. start packs AiRefineEditParams into the
 * launch intent, and onViewReady reads them back into config to set up the input, the counter and
 * the buttons. Typing goes through a TextWatcher that refreshes the counter, the submit state and
 * the AI/undo buttons. A refine posts the text to config.refineApiPath on an IO coroutine, and on
 * the main thread it pushes the previous text onto textHistory for undoRefine to pop. Saving sends
 * trimmed text through ProfileEditor, broadcasts a ClawFieldUpdate and finishes; closing with
 * changed text asks for confirmation first.
 */
package com.netease.community.biz.setting.fragment

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.databinding.ImageTextEditBinding
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.buildJsonRequest
import app.callback2.FragmentIntentHelper
import app.touch.TextWidthUtils
import app.util3.JsonUtils
import analytics.GalaxyReporter
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.biz.pc.ClawFieldUpdate
import com.netease.community.biz.setting.datamodel.item.profile.EditClawProfileIntroduceItemDM
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import http.NormalHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AiRefineTextEditFragment : BaseVDBFragment<ImageTextEditBinding>() {
    companion object {

        /**
         * The params go into the fragment arguments through toBundle. onViewReady must read them
         * back with fromBundle, and it closes the screen if that returns null.
         */
        fun start(context: Context, params: AiRefineEditParams) {
            val intent = FragmentIntentHelper.createIntent(
                context,
                AiRefineTextEditFragment::class.java.name,
                AiRefineTextEditFragment::class.java.name,
                AiRefineEditParams.toBundle(params)
            )
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the texts that successful refines replaced, newest last. Typed edits never go in here.
     * While it is non-empty, the undo and re-refine buttons are shown and the AI button is hidden.
     */
    private val textHistory = ArrayList<String>()
    /**
     * Assigned at the start of onViewReady, before any listener is attached, so every handler
     * below can read it.
     */
    private lateinit var config: AiRefineEditParams

    override fun getLayoutId3() = LayoutRes2.fragment_ai_refine_text_edit

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        finishSingleActivity()

        // If parsing returns null, the activity closes and nothing below is wired up.
        config = AiRefineEditParams.fromBundle(arguments) ?: run {
            finishActivity()
            return
        }

        // init text, tip, hint, height, number, submit button state
        with(binding) {
            hintTwo.text = config.title
            hintOne.text = config.tip
            hintOne.setVisible(config.tip.isNotEmpty())
            inputEdit.hint = config.hint
            inputEdit.maxLines = config.lines
            inputEdit.minLines = config.lines
            // editHeight is converted to pixels by multiplying it by density, so 120 at density
            // 3.0 gives a minHeight of 360.
            inputEdit.minHeight =
                (config.editHeight * inputEdit.resources.displayMetrics.density).toInt()
            inputEdit.setLimitNumber(config.maxLength)
            labelOne.text = "0/${config.maxLength}"

            inputEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val currentText = s?.toString() ?: ""
                    // The counter and the limit check use the value from
                    // TextWidthUtils.getCeilTextWidth, not String.length.
                    val currentChineseLength = TextWidthUtils.getCeilTextWidth(currentText)
                    labelOne.text = "${currentChineseLength}/${config.maxLength}"
                    // With allowEmptySave, a width of 0 enables submit. Otherwise at least 1 is
                    // needed. Both cases cap the width at maxLength.
                    submitButton.isEnabled = if (config.allowEmptySave) {
                        currentChineseLength >= 0 && currentChineseLength <= config.maxLength
                    } else {
                        currentChineseLength >= 1 && currentChineseLength <= config.maxLength
                    }
                    // Button visibility depends on whether the raw text is non-empty, not on the
                    // width value.
                    updateActionButtons(hasText = currentText.isNotEmpty())
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            // setText fires the watcher above, which fills in the counter and the buttons. With
            // empty initial text nothing fires, so the buttons are set directly.
            if (config.initialText.isNotEmpty()) {
                inputEdit.setText(config.initialText)
            } else {
                updateActionButtons(hasText = false)
            }

            titleText.setOnClickListener { handleClose() }
            // This runs after any watcher call from setText, so this value is the submit state the
            // screen opens with.
            submitButton.isEnabled = if (config.allowEmptySave) {
                true
            } else {
                config.initialText.isNotEmpty()
            }

            submitButton.setOnClickListener { saveText() }

            // The AI button and the left button both send the current field text for refining. The
            // right button undoes the last refine.
            avatarImage.setOnClickListener { requestRefine(inputEdit.text.toString()) }
            leftImageText.setOnClickListener { requestRefine(inputEdit.text.toString()) }
            rightImageText.setOnClickListener { undoRefine() }
        }

        // The callback is bound to viewLifecycleOwner, so it goes away with the view. Back presses
        // take the same unsaved-changes path as tapping the title.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleClose()
                }
            })
    }

    /**
     * For example, non-empty text with one history entry hides the AI button and shows left/right.
     * Empty text with no history shows the AI button only when showAiBtnWhenEmpty is set.
     */
    private fun updateActionButtons(hasText: Boolean) {
        val hasHistory = textHistory.isNotEmpty()
        val showBaseButtons = hasHistory

        // the AI button is only offered while there is no refine history to undo
        val showAiButton = if (hasText) {
            !hasHistory
        } else if (config.showAiBtnWhenEmpty) {
            !hasHistory
        } else {
            false
        }

        binding.avatarImage.setVisible(showAiButton)
        binding.rightImageText.setVisible(showBaseButtons)
        binding.leftImageText.setVisible(showBaseButtons)
    }

    private fun handleClose() {
        if (hasUnsavedChanges()) {
            showDiscardDialog()
        } else {
            finishActivity()
        }
    }

    /**
     * The check compares the untrimmed text, so an added trailing space counts as a change. A
     * refine undone back to initialText counts as unchanged.
     */
    private fun hasUnsavedChanges(): Boolean {
        val currentText = binding.inputEdit.text.toString()
        return currentText != config.initialText
    }

    /**
     * All action buttons are hidden while a request runs, so no second refine or undo can start.
     * updateActionButtons brings them back once the request ends.
     */
    private fun showLoadingState() {
        binding.apply {
            avatarImage.setVisible(false)
            leftImageText.setVisible(false)
            rightImageText.setVisible(false)
            labelTwo.visibility = View.VISIBLE
        }
    }

    private fun hideLoadingIndicator() {
        binding.apply {
            labelTwo.visibility = View.GONE
        }
    }

    private fun requestRefine(text: String) {
        if (config.fieldName == "introduction") {
            GalaxyReporter.reportEntranceWithId("\u9f99\u867e\u7b80\u4ecb_AI\u5e2e\u5199", config.userId)
        }
        showLoadingState()
        // The coroutine runs in the application scope, so it can finish after this fragment's view
        // is gone. The main-thread blocks check view before using binding.
        App.getInstance().applicationScope.launch(Dispatchers.IO) {
            try {
                val json = JSONObject().apply {
                    put("text", text)
                }
                NTLog.d("AiRefineTextEdit", "requestRefine text: $text")
                // The request body is a JSON object with a single "text" key holding the current
                // field content.
                val request = config.refineApiPath.buildJsonRequest(json)

                // execute the request and parse the body; any failure yields null
                val result: NGBaseDataBean<AiRefineResponse>? = try {
                    val response = NormalHttpClient.getInstance().getClient().newCall(request).execute()
                    if (response.isSuccessful) {
                        JsonUtils.fromJson(
                            response.body?.string(),
                            object : TypeToken<NGBaseDataBean<AiRefineResponse>>() {}
                        )
                    } else {
                        response.close()
                        null
                    }
                } catch (e: Exception) {
                    NTLog.e("executeAndParse", e)
                    null
                }

                withContext(Dispatchers.Main) {
                    if (view == null) return@withContext
                    hideLoadingIndicator()
                    if (result?.data?.refineText != null) {
                        // The text from before the refine is saved first so undoRefine can restore
                        // it. setText then triggers the watcher, which updates the counter and
                        // submit state.
                        textHistory.add(binding.inputEdit.text.toString())
                        binding.inputEdit.setText(result.data?.refineText)
                        updateActionButtons(hasText = binding.inputEdit.text.isNotEmpty())
                    } else {
                        updateActionButtons(hasText = binding.inputEdit.text.isNotEmpty())
                        // Shows the server's msg when there is one, and a fixed fallback toast
                        // otherwise.
                        ToastUtils.showToast(Core.context(), result?.msg ?: "\u6da6\u8272\u5931\u8d25")
                    }
                }
            } catch (e: Exception) {
                // This catches failures outside the inner try, such as building the JSON or the
                // request, and shows a fixed network-error toast.
                NTLog.e("AiRefineTextEdit", "requestRefine error: ${e.message}")
                withContext(Dispatchers.Main) {
                    if (view == null) return@withContext
                    hideLoadingIndicator()
                    updateActionButtons(hasText = binding.inputEdit.text.isNotEmpty())
                    ToastUtils.showToast(Core.context(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                }
            }
        }
    }

    private fun undoRefine() {
        if (textHistory.isNotEmpty()) {
            // Entries come off last-in first-out. After two refines, two undos bring back the text
            // as it was before the first refine.
            val lastText = textHistory.removeAt(textHistory.lastIndex)
            binding.inputEdit.setText(lastText)
            updateActionButtons(hasText = binding.inputEdit.text.isNotEmpty())
        }
    }

    private fun saveText() {
        if (config.fieldName == "introduction") {
            GalaxyReporter.reportEntranceWithId("\u9f99\u867e\u7b80\u4ecb_\u4fdd\u5b58", config.userId)
        }
        // The trimmed text is what gets broadcast. For "introduction", introSuffix is added only
        // to the copy sent to ProfileEditor, so the ClawFieldUpdate carries the text without it.
        val trimmedText = binding.inputEdit.text.toString().trim()
        var newIntroduce = trimmedText
        if (config.fieldName == "introduction") {
            newIntroduce += EditClawProfileIntroduceItemDM.introSuffix
        }
        ProfileEditor.instance.updateIntroduction(newIntroduce, config.userId) { success, msg ->
            if (!isAdded) return@updateIntroduction
            if (success) {
                ToastUtils.showToast(Core.context(), "\u4fdd\u5b58\u6210\u529f")
                // Listeners on this key receive the item id, the field name and the saved trimmed
                // text.
                Support.getInstance().cacheProvider.notifyChange(
                    "KEY_CLAW_PROFILE_FIELD_UPDATED",
                    ClawFieldUpdate(config.itemId, config.fieldName, trimmedText)
                )
                finishActivity()
            } else {
                // An empty msg is replaced by a fixed fallback text.
                ToastUtils.showToast(
                    Core.context(),
                    msg.ifEmpty { "\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5" }
                )
            }
        }
    }

    private fun showDiscardDialog() {
        // Confirming finishes the activity without saving. The cancel listener leaves the edited
        // text as it is.
        StandardCornerDialog.newBuilder()
            .setTitle(getString(ResourceIds.biz_claw_chat_settings_discard_title))
            .setNegativeText(getString(ResourceIds.biz_claw_chat_settings_cancel_btn))
            .setPositiveText(getString(ResourceIds.biz_claw_chat_settings_confirm))
            .setPositiveListener { _ ->
                finishActivity()
                true
            }
            .setNegativeListener { _ -> false }
            .show(requireActivity())
    }
}
