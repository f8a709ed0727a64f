/*
 * Lets a group manager choose how new members may join a group (by application, by a question with
 * an answer, or the normal way) and save that choice. The current group info is read from the
 * shared group view model state. That info fills in the original join type, the question and the
 * decrypted answer. Clicks on the rows set selectedJoinType, whose setter updates the binding and
 * the UI. Input listeners keep the question and answer fields current. The save button's enabled
 * state is worked out again after each change, and submitting sends the choice through the group's
 * join setting extension.
 */
package com.netease.newsreader.chat.session.group.manager.jointype

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.extension
import androidx.lifecycle.map
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.bean.GroupJoinType
import com.netease.newsreader.chat.session.group.manager.GroupJoinSettingViewModel
import com.netease.newsreader.chat.util.observeWhile
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.api.base64.IBase64Api
import crypto.AesCipher
import app.databinding.EditFormBinding
import app.chat.model.GroupChatViewModel
import sdk.toggle.ModuleLoader
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.callback2.FragmentIntentHelper
import app.theme.ThemeSetter

/**
 * Description: 修改群加入条件
 */
class GroupChatManageJoinConditionFragment : BaseVDBFragment<EditFormBinding>() {
    /**
     * The group id goes into the bundle under "arg_group_id", and onViewCreated reads it back
     * under the same key. A null id is later read as an empty string.
     */
    companion object {
        fun start(context: Context, groupId: String?) {
            val bundle = Bundle()
            bundle.putString("arg_group_id", groupId)
            val intent = FragmentIntentHelper.createIntent(
                context,
                GroupChatManageJoinConditionFragment::class.java.name,
                GroupChatManageJoinConditionFragment::class.java.name,
                bundle
            )
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
        }
    }

    /**
     * Question and answer as last taken from the group info or the two input fields. When the
     * question type is selected, both must be non-empty before saving is enabled.
     */
    private var joinQuestion : String? = null
    private var joinAnswer : String? = null
    /**
     * Holds the last availability reported by either input field, so a report from one field
     * replaces the other field's report.
     */
    private var inputAvailable : Boolean = false
    private var pendingChange : Boolean = false
    /**
     * Join type loaded from the group info. The save button compares the selection against it to
     * tell whether anything changed.
     */
    private var originalJoinType : Int = GroupJoinType.APPLICATION.value
    // 切换入群方式时同步绑定数据，有变化才刷新界面
    private var selectedJoinType : Int = GroupJoinType.APPLICATION.value
        set(value) {
            // The change check is taken before the field is overwritten, because after that the
            // old value is lost.
            val changed = field != value
            field = value
            // The binding gets the type on every assignment, even an unchanged one. Keyboard,
            // focus and expand work only runs on a real change.
            binding.setInputType(value)
            if (changed) {
                refreshJoinTypeUi()
            }
        }
    
    /**
     * The application and normal types hide the keyboard and clear focus from both inputs, while
     * the question type opens the keyboard on the question input. The expandable area is open only
     * for the question type.
     */
    private fun refreshJoinTypeUi() {
        when (selectedJoinType) {
            GroupJoinType.APPLICATION.value -> {
                KeyBoardUtils.hideSoftInput(binding.root)
                binding.phoneInput.clearFocus()
                binding.nameInput.clearFocus()
            }

            GroupJoinType.NORMAL.value -> {
                KeyBoardUtils.hideSoftInput(binding.root)
                binding.phoneInput.clearFocus()
                binding.nameInput.clearFocus()
            }

            GroupJoinType.QUESTION.value -> {
                binding.phoneInput.showKeyboard()
            }
        }
        when(selectedJoinType) {
            GroupJoinType.QUESTION.value -> {
                binding.expandableArea.expand(true)
            }
            else -> {
                binding.expandableArea.collapse(true)
            }
        }
        updateSaveButton()
    }

    /**
     * Example: original APPLICATION, selected QUESTION, question "a" and empty answer gives a
     * disabled button. With both filled in, the type differs from the original, so the button is
     * enabled. For any other type, the button is enabled only if it differs from the original.
     */
    private fun updateSaveButton() {
        if (selectedJoinType == GroupJoinType.QUESTION.value) {
            binding.submitButton.isEnabled = (selectedJoinType != originalJoinType || inputAvailable || pendingChange) && !TextUtils.isEmpty(joinQuestion) && !TextUtils.isEmpty(
                joinAnswer
            )
        } else {
            binding.submitButton.isEnabled = selectedJoinType != originalJoinType
        }
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        themeSettingsHelper.setViewBackgroundDrawable(binding.submitButton, DrawableIds.base_common_button_bg)
        binding.submitButton.refreshTheme()
        themeSettingsHelper.setViewBackgroundDrawable(binding.secondRow, DrawableIds.biz_im_group_chat_config_selectable_item_bg)
        themeSettingsHelper.setViewBackgroundDrawable(binding.firstRow, DrawableIds.biz_im_group_chat_config_selectable_item_bg)
        themeSettingsHelper.setViewBackgroundDrawable(binding.thirdRow, DrawableIds.biz_im_group_chat_config_selectable_item_bg)
        themeSettingsHelper.setImageDrawable(binding.secondArrow, DrawableIds.biz_im_group_chat_manage_checked_icon)
        themeSettingsHelper.setImageDrawable(binding.firstArrow, DrawableIds.biz_im_group_chat_manage_checked_icon)
        themeSettingsHelper.setImageDrawable(binding.fourthArrow, DrawableIds.biz_im_group_chat_manage_checked_icon)
        binding.nameInput.applyThemeColors()
        binding.phoneInput.applyThemeColors()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Maps the group state to its group info and ignores repeats, so the fields below are
        // reset only when the info itself changes.
        GroupChatViewModel.getInstance(arguments?.getString("arg_group_id") ?: "")?.state?.map {
            it.groupChatHome?.groupInfo
        }?.distinctUntilChanged()?.observeWhile(viewLifecycleOwner) {
            if (it != null) {
                if (it.joinType != GroupJoinType.QUESTION.value) {
                    // Not animated, so the area shows the loaded type at once.
                    binding.expandableArea.collapse(false)
                } else {
                    binding.expandableArea.expand(false)
                }
                // The original is set before the selection, so the setter's button check compares
                // against the loaded type. A missing joinType counts as NORMAL.
                originalJoinType = it.joinType ?: GroupJoinType.NORMAL.value
                selectedJoinType = it.joinType ?: GroupJoinType.NORMAL.value
                joinQuestion = it.joinQuestion
                // The stored answer is Base64-decoded and then AES-decrypted with a fixed key. An
                // empty answer, a missing Base64 module or any exception during decoding all give
                // an empty string.
                joinAnswer = if (!TextUtils.isEmpty(it.joinAnswer)) {
                    try {
                        ModuleLoader.getInstance(IBase64Api::class.java)?.run {
                            AesCipher.decrypt(this.decode(it.joinAnswer!!.toByteArray(Charsets.UTF_8)), "PLACEHOLDER_KEY_".toByteArray(Charsets.UTF_8)).toString(Charsets.UTF_8)
                        } ?: ""
                    } catch (e: Exception) {
                        ""
                    }
                } else {
                    ""
                }
                binding.setInputType(originalJoinType)
                binding.setPrimaryText(joinQuestion)
                binding.setSecondaryText(joinAnswer)
            }
            // Hands observeWhile whether group info was present in this emission.
            return@observeWhile it != null
        }
        binding.closeIcon.setOnClickListener {
            KeyBoardUtils.hideSoftInput(binding.root)
            this@GroupChatManageJoinConditionFragment.activity?.finish()
        }
        // Hides the keyboard and clears focus before the request. The loading state is dropped in
        // the callback on both success and failure.
        binding.submitButton.setOnClickListener {
            binding.submitButton.showLoading()
            KeyBoardUtils.hideSoftInput(binding.root)
            binding.phoneInput.clearFocus()
            binding.nameInput.clearFocus()
            GroupChatViewModel.getInstance(
                arguments?.getString(
                    "arg_group_id"
                ) ?: ""
            )?.extension(GroupJoinSettingViewModel::class.java)
                ?.setJoinType(selectedJoinType, joinQuestion, joinAnswer) { result, error ->
                    binding.submitButton.hideLoading()
                    if (result) {
                        // On success the screen closes. On failure it stays open with the server
                        // error, or a generic message when that error is empty.
                        ToastUtils.showToast(context, Core.context().getString(ResourceIds.biz_im_group_setup_success))
                        this@GroupChatManageJoinConditionFragment.activity?.finish()
                    } else {
                        ToastUtils.showToast(context, error?.ifEmpty { Core.context().getString(ResourceIds.biz_im_group_setup_error) })
                    }
                }

        }
        binding.firstRow.setOnClickListener {
            selectedJoinType = GroupJoinType.APPLICATION.value
        }
        binding.thirdRow.setOnClickListener {
            selectedJoinType = GroupJoinType.QUESTION.value
            // Choosing the question row also opens the keyboard on the question input.
            KeyBoardUtils.showSoftInput(binding.phoneInput)
        }
        binding.secondRow.setOnClickListener {
            selectedJoinType = GroupJoinType.NORMAL.value
        }
        // Each edit stores the current text and the field's availability, then rechecks the save
        // button.
        binding.phoneInput.setOnAvailableChangeListener { textView, available ->
            joinQuestion = binding.phoneInput.getText()
            inputAvailable = available
            updateSaveButton()
        }
        binding.nameInput.setOnAvailableChangeListener { textView, available ->
            joinAnswer = binding.nameInput.getText()
            inputAvailable = available
            updateSaveButton()
        }
    }

    /**
     * Layout inflated for this screen.
     */
    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_im_group_manage_join_condition
    }
}
