/*
 * Lets a group admin pick one of three welcome modes (none, system default or custom text) and
 * submit it. The shared GroupChatViewModel's group info seeds the baseline type and the word.
 * After that, taps on the three option containers and events from the input edit change
 * welcomeType and welcomeWord. A type change runs updateViewsForType, which expands or collapses
 * the custom input and moves the keyboard. Each path ends in updateSaveButton, which compares the
 * current state with originalType. Submitting passes the type and word to
 * GroupJoinSettingViewModel.updateWelcomeWord, and the activity finishes only on success.
 */
package com.netease.newsreader.chat.session.group.manager.welcome

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.extension
import androidx.lifecycle.map
import app.chat.model.GroupChatViewModel
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.bean.GroupWelcomeType
import com.netease.newsreader.chat.session.group.manager.GroupJoinSettingViewModel
import com.netease.newsreader.chat.util.observeWhile
import com.netease.newsreader.common.base.view.ToastUtils
import app.databinding.CommentInputBinding2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.callback2.FragmentIntentHelper
import app.touch.ViewUtils

/**
 * Edits a group's welcome word: reads the current value from the shared GroupChatViewModel for the
 * group id and submits through GroupJoinSettingViewModel.
 */
class GroupChatWelcomeWordFragment : BaseVDBFragment<CommentInputBinding2>() {
    /**
     * Stores the group id under "arg_group_id", the key that onViewCreated and the submit handler
     * both read back. A null id comes back as "".
     */
    companion object Launcher {
        fun launch(context: Context, groupId: String?) {
            val bundle = Bundle()
            bundle.putString("arg_group_id", groupId)
            val intent = FragmentIntentHelper.createIntent(
                context,
                GroupChatWelcomeWordFragment::class.java.name,
                GroupChatWelcomeWordFragment::class.java.name,
                bundle
            )
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
        }
    }

    /**
     * originalType is the baseline from the server that the save button compares against.
     * welcomeType and welcomeWord are what submit sends. inputFocused holds the last availability
     * flag reported by the input.
     */
    private var originalType: Int = GroupWelcomeType.SYSTEM_DEFAULT.value
    private var welcomeType: Int = GroupWelcomeType.SYSTEM_DEFAULT.value
    private var welcomeWord: String = ""
    private var inputFocused = false

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_im_group_welcome_word
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arg = arguments?.getString("arg_group_id") ?: ""
        val model = GroupChatViewModel.getInstance(arg)
        // Maps the state to its group info and applies distinctUntilChanged, so unrelated state
        // updates do not reset the user's selection.
        model?.state?.map { state ->
            val bean = state.groupChatHome
            bean?.groupInfo
        }?.distinctUntilChanged()?.observeWhile(viewLifecycleOwner) {
            val data = it
            if (data != null) {
                // Both branches yield data.welcomeType. The branch only chooses expand or
                // collapse, called with false here, unlike the true used when the user switches
                // modes.
                val type =
                    if (data.welcomeType == GroupWelcomeType.CUSTOM.value) {
                        binding.expandLayout.expand(false)
                        data.welcomeType
                    } else {
                        binding.expandLayout.collapse(false)
                        data.welcomeType
                    }
                // originalType is set before setWelcomeType so that any updateSaveButton call it
                // triggers compares against the new baseline.
                originalType = type ?: GroupWelcomeType.SYSTEM_DEFAULT.value
                setWelcomeType(type ?: GroupWelcomeType.SYSTEM_DEFAULT.value)
                setWelcomeWord(data.welcomeWord ?: "")
                // The hint resource follows the baseline type, and the hint text shows the current
                // word.
                binding.setHintResId(originalType)
                binding.setHintText(welcomeWord)
            }
            data != null
        }
        setupListeners()
    }

    private fun setupListeners() {
        binding.closeIcon.setOnClickListener {
            KeyBoardUtils.hideSoftInput(binding.root)
            activity?.finish()
        }
        // Shows loading and drops focus before the request. Only the callback hides loading again.
        binding.submitButton.setOnClickListener {
            binding.submitButton.showLoading()
            KeyBoardUtils.hideSoftInput(binding.root)
            binding.inputEdit.clearFocus()
            val groupId = arguments?.getString("arg_group_id") ?: ""
            GroupChatViewModel.getInstance(groupId)
                ?.extension(GroupJoinSettingViewModel::class.java)
                ?.updateWelcomeWord(welcomeType, welcomeWord) { success, message ->
                    binding.submitButton.hideLoading()
                    if (success) {
                        ToastUtils.showToast(
                            Core.context(),
                            getString(ResourceIds.biz_im_group_setup_success)
                        )
                        activity?.finish()
                    } else {
                        // An empty message falls back to the generic error text
                        ToastUtils.showToast(
                            Core.context(),
                            (message ?: "").ifEmpty { Core.context().getString(ResourceIds.biz_im_group_setup_error) }
                        )
                    }
                }
        }
        // Choosing none clears the word. Choosing default sets the word to the default description
        // string. Both hide the counter in titleText.
        binding.moreContainer.setOnClickListener {
            setWelcomeType(GroupWelcomeType.NONE.value)
            setWelcomeWord("")
            ViewUtils.setGone(binding.titleText)
        }
        binding.tipContainer.setOnClickListener {
            setWelcomeType(GroupWelcomeType.SYSTEM_DEFAULT.value)
            setWelcomeWord(Core.context().getString(ResourceIds.biz_im_chat_group_manage_welcome_default_desc))
            ViewUtils.setGone(binding.titleText)
        }
        // Custom keeps the current welcomeWord, for example the default string, until the input
        // reports a change.
        binding.inputContainer.setOnClickListener {
            setWelcomeType(GroupWelcomeType.CUSTOM.value)
            ViewUtils.show(binding.titleText)
        }
        // Copies the edited text into welcomeWord and records availability, then re-checks whether
        // save is allowed.
        binding.inputEdit.setOnAvailableChangeListener { view, available ->
            setWelcomeWord(binding.inputEdit.getText())
            inputFocused = available
            updateSaveButton()
        }
        // Counter text, for example count 12 and available 88 gives "12 / 88".
        binding.inputEdit.setOnTextChangeListener { _, count, available ->
            binding.titleText.setText("$count / $available")
        }
    }

    /**
     * The hint always follows the value. The view changes run only on a real change, so tapping
     * the same option twice does not refocus or reopen the keyboard.
     */
    private fun setWelcomeType(value: Int) {
        val changed = welcomeType != value
        welcomeType = value
        binding.setHintResId(value)
        if (changed) {
            updateViewsForType()
        }
    }

    private fun setWelcomeWord(value: String) {
        welcomeWord = value
    }

    private fun updateViewsForType() {
        // NONE and SYSTEM_DEFAULT both hide the keyboard and collapse. CUSTOM expands and focuses
        // the input. Any other value changes no views, but the save state is still re-evaluated.
        when (welcomeType) {
            GroupWelcomeType.NONE.value -> {
                KeyBoardUtils.hideSoftInput(binding.root)
                binding.inputEdit.clearFocus()
                binding.expandLayout.collapse(true)
            }

            GroupWelcomeType.SYSTEM_DEFAULT.value -> {
                KeyBoardUtils.hideSoftInput(binding.root)
                binding.inputEdit.clearFocus()
                binding.expandLayout.collapse(true)
            }

            GroupWelcomeType.CUSTOM.value -> {
                binding.expandLayout.expand(true)
                binding.inputEdit.run { requestFocus(); showKeyboard() }
            }
        }
        updateSaveButton()
    }

    /**
     * Example: with baseline SYSTEM_DEFAULT and CUSTOM picked, save stays disabled while the word
     * is empty. With baseline CUSTOM, save needs the input to have reported available and a
     * non-empty word. Reselecting the baseline non-custom type disables save.
     */
    private fun updateSaveButton() {
        if (welcomeType == GroupWelcomeType.CUSTOM.value) {
            binding.submitButton.setEnabled((welcomeType != originalType || inputFocused) && !TextUtils.isEmpty(welcomeWord))
        } else {
            binding.submitButton.setEnabled(welcomeType != originalType)
        }
    }
}
