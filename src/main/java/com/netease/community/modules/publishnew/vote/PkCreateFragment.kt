/*
 * Screen for creating or editing a two-sided PK vote, made of a title plus a red and a blue
 * option. A caller builds the launch Intent with createIntent, passing an optional existing
 * VoteInfo, and reads the outcome with parseResult. The two extra keys must match what this
 * fragment reads and writes. onViewCreated wires the listeners first and fills the fields from the
 * arguments afterwards, so the text watchers also run for prefilled text and keep the counters and
 * the submit button in sync. Submitting puts a new VoteInfo into the activity result and finishes.
 * Back presses and the close control go through confirmExit, which compares the fields against the
 * original.
 */
package com.netease.community.modules.publishnew.vote

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.core.view.isVisible
import app.databinding.EditFormBinding4
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.callback2.FragmentIntentHelper
import analytics.GalaxyReporter
import app.touch.TextWidthUtils
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.vote.bean.VoteInfo
import com.netease.community.modules.vote.bean.VoteItem
import com.netease.community.utils.DialogUtils
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.base.view.MyEditText
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ToastUtils

class PkCreateFragment : BaseVDBFragment<EditFormBinding4>() {
    /**
     * Holds the VoteInfo passed in when editing and stays null for a new vote. confirmExit uses it
     * as the baseline for deciding whether anything changed.
     */
    private var voteInfo: VoteInfo? = null

    companion object {
        /**
         * The info is stored under "arg_vote_info" only when it is non-null. The presence of that
         * key is what populateFromArguments and the delayed auto-focus in setupListeners check.
         */
        fun createIntent(context: Context, voteInfo: VoteInfo?): Intent {
            val fragmentClass = PkCreateFragment::class.java.name
            val fragmentTag = PkCreateFragment::class.java.name
            val args = Bundle().apply {
                voteInfo?.let {
                    putSerializable("arg_vote_info", it)
                }
            }
            return FragmentIntentHelper.createIntent(context, fragmentClass, fragmentTag, args).apply {
                FragmentIntentHelper.applyTransitionType1(this)
            }
        }

        /**
         * Reads the "result_pk_vote_info" extra that submitPk writes. It returns null when the
         * result has no data, or when the extra is absent or not a VoteInfo.
         */
        fun parseResult(activityResult: ActivityResult): VoteInfo? {
            return activityResult.data
                ?.getSerializableExtra("result_pk_vote_info") as? VoteInfo
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_publish_pk_create_layout
    }

    /**
     * Shared by the red and blue option fields, with the views supplied lazily through the binding
     * property references. The title field uses an inline watcher with the same logic that writes
     * to hintText instead.
     */
    private fun createCounterWatcher(
        editText: () -> MyEditText,
        counterProvider: () -> MyTextView
    ): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The counter shows the getCeilTextWidth value against 15. For example, a value of
                // 7 shows "7/15".
                val currentLength = TextWidthUtils.getCeilTextWidth(s)
                val counterText = counterProvider.invoke()
                counterText.text = "$currentLength/15"
                // The counter is visible only while the field has focus and is non-empty. The
                // focus listeners apply the same rule when focus moves without any text change.
                counterText.isVisible = editText.invoke().hasFocus() && currentLength > 0
                refreshSubmitState()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        finishSingleActivity()
        setupListeners()
        // This runs after setupListeners, so the setText calls inside fire the watchers and the
        // submit state reflects the prefilled values.
        populateFromArguments()
        registerBackCallback()
    }

    private fun registerBackCallback() {
        // Bound to viewLifecycleOwner, so the callback is removed with the view. Being enabled
        // from the start, it routes back presses to confirmExit instead of closing directly.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                confirmExit()
            }
        })
    }

    private fun refreshSubmitState() {
        val title = binding.secondEdit.text.toString().trim()
        val red = binding.pkRedEditText.text.toString().trim()
        val blue = binding.pkBlueEditText.text.toString().trim()
        // Whitespace-only input counts as empty after trim. Red and blue being identical is not
        // checked here; submitPk checks it on tap.
        val enabled = title.isNotEmpty() && red.isNotEmpty() && blue.isNotEmpty()
        binding.valueText.isEnabled = enabled
    }

    // Closes right away when nothing was changed, otherwise asks before discarding.
    private fun confirmExit() {
        // When editing, the prompt appears only if the title or either item name differs from the
        // original. The compare uses untrimmed text, ignores item types and pairs names by list
        // position. For a new vote, any non-empty field triggers the prompt.
        val shouldDiscard = voteInfo?.let {
            val current = VoteInfo(
                voteName = binding.secondEdit.text.toString(),
                voteType = "pk",
                voteItems = listOf(
                    VoteItem(itemType = "red", itemName = binding.pkRedEditText.text.toString()),
                    VoteItem(itemType = "blue", itemName = binding.pkBlueEditText.text.toString())
                )
            )
            // Example: original title "A" with names ["x","y"], current title "A" with red "x" and
            // blue "y". The lists are equal, so the screen closes without asking.
            !(current.voteName == it.voteName && current.voteItems?.map { item -> item.itemName } == it.voteItems?.map { item -> item.itemName })
        } ?: (binding.secondEdit.text.isNotEmpty() || binding.pkRedEditText.text.isNotEmpty() || binding.pkBlueEditText.text.isNotEmpty())

        if (shouldDiscard) {
            DialogUtils.showConfirmDialog(
                requireActivity(),
                getString(ResourceIds.biz_publish_vote_exit_title),
                posText = getString(ResourceIds.biz_publish_vote_exit_confirm),
                negText = getString(ResourceIds.app_cancel),
                posFunc = {
                    closeWithResult()
                    false
                },
                negFunc = { false }
            )
        } else {
            // Nothing to lose, so the screen closes immediately with no result set.
            closeWithResult()
        }
    }

    private fun populateFromArguments() {
        (arguments?.getSerializable("arg_vote_info") as? VoteInfo)?.let { info ->
            voteInfo = info
            binding.secondEdit.setText(info.voteName ?: "")
            // The first item of each type is used. If there is none, that field stays empty.
            val redItem = info.voteItems?.firstOrNull { it.itemType == "red" }
            val blueItem = info.voteItems?.firstOrNull { it.itemType == "blue" }
            redItem?.let { binding.pkRedEditText.setText(it.itemName ?: "") }
            blueItem?.let { binding.pkBlueEditText.setText(it.itemName ?: "") }
        }
    }

    private fun setupListeners() {
        binding.secondEdit.setLimitNumber(15)
        binding.secondEdit.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    val currentLength = TextWidthUtils.getCeilTextWidth(s)
                    binding.hintText.text = "$currentLength/15"
                    binding.hintText.isVisible = binding.secondEdit.hasFocus() && currentLength > 0
                    refreshSubmitState()
                }
            }
        )
        // Recomputes the title counter's visibility on focus change, because the text watcher only
        // fires on edits.
        binding.secondEdit.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
            val currentLength = TextWidthUtils.getCeilTextWidth(binding.secondEdit.text)
            binding.hintText.isVisible = hasFocus && currentLength > 0
        }
        // Shows a toast with the limit value the field reports once input reaches its limit.
        binding.secondEdit.setLimitListener { maxCount: Int ->
            ToastUtils.showToast(context, "标题最多${maxCount}字")
        }

        binding.secondEdit.setLimitNumber(15)
        binding.pkRedEditText.setLimitNumber(15)
        binding.pkRedEditText.setLimitListener { maxCount: Int ->
            ToastUtils.showToast(context, "选项最多${maxCount}字")
        }
        binding.pkRedEditText.addTextChangedListener(
            createCounterWatcher(binding::pkRedEditText, binding::pkRedCounter)
        )
        binding.pkRedEditText.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
            val currentLength = TextWidthUtils.getCeilTextWidth(binding.pkRedEditText.text)
            binding.pkRedCounter.isVisible = hasFocus && currentLength > 0
        }

        binding.pkBlueEditText.addTextChangedListener(
            createCounterWatcher(binding::pkBlueEditText, binding::pkBlueCounter)
        )
        binding.pkBlueEditText.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
            val currentLength = TextWidthUtils.getCeilTextWidth(binding.pkBlueEditText.text)
            binding.pkBlueCounter.isVisible = hasFocus && currentLength > 0
        }

        binding.pkBlueEditText.setLimitNumber(15)
        binding.pkBlueEditText.setLimitListener { maxCount: Int ->
            ToastUtils.showToast(context, "选项最多${maxCount}字")
        }

        binding.labelText.setOnClickListener {
            confirmExit()
        }

        binding.valueText.setOnClickListener {
            submitPk()
        }

        // Sets the initial button state, which is disabled for an empty new vote. For editing, the
        // watchers update it again once populateFromArguments fills the fields.
        refreshSubmitState()

        // Only a new vote gets automatic focus on the title. The keyboard opens only if the focus
        // request succeeds, 100 ms after this call.
        if (arguments?.getSerializable("arg_vote_info") == null) {
            binding.secondEdit.postDelayed({
                if (binding.secondEdit.requestFocus()) {
                    KeyBoardUtils.showSoftInput(binding.secondEdit)
                }
            }, 100L)
        }
        // Tapping bottomLayout moves focus to the red field, and tapping rootLayout moves it to
        // the blue field, each opening the keyboard on success.
        binding.bottomLayout.setOnClickListener {
            if (binding.pkRedEditText.requestFocus()) {
                KeyBoardUtils.showSoftInput(binding.pkRedEditText)
            }
        }
        binding.rootLayout.setOnClickListener {
            if (binding.pkBlueEditText.requestFocus()) {
                KeyBoardUtils.showSoftInput(binding.pkBlueEditText)
            }
        }
    }

    /**
     * Hides the keyboard before finishing. It sets no result itself, so a close without submitPk
     * leaves the caller with no result data.
     */
    private fun closeWithResult() {
        PublishHelper.hideKeyboard(requireActivity())
        requireActivity().finish()
    }

    private fun submitPk() {
        GalaxyReporter.reportEntrance("发起PK_确定")
        val title = binding.secondEdit.text.toString().trim()
        val red = binding.pkRedEditText.text.toString().trim()
        val blue = binding.pkBlueEditText.text.toString().trim()
        // The comparison is exact and case-sensitive after trimming. For example, red " yes" and
        // blue "yes" are rejected, while "Yes" and "yes" pass.
        if (red == blue) {
            ToastUtils.showToast(context, "红蓝方观点不能重复")
            return
        }

        // A fresh VoteInfo is built from the trimmed texts only. Fields of the original voteInfo
        // other than these are not carried into the result.
        val voteInfo = VoteInfo(
            voteName = title,
            voteType = "pk",
            voteItems = listOf(
                VoteItem(null, red, "red"),
                VoteItem(null, blue, "blue")
            )
        )

        // Sets RESULT_OK with the extra under the key parseResult reads, before closeWithResult
        // finishes the activity.
        requireActivity().setResult(
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("result_pk_vote_info", voteInfo)
            }
        )
        closeWithResult()
    }
}
