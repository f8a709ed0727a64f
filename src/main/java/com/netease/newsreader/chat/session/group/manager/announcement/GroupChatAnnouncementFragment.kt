/*
 * Shows a group chat's announcement either read-only or in an editor, chosen by the KEY_MODE_EDIT
 * argument that launch writes and onCreate reads. onViewCreated observes the group's shared
 * GroupChatViewModel state, stores the current announcement as originalAnnouncement and renders
 * it. The input listener compares the typed text against that value to keep hasChanges and the
 * save button in step. Saving goes through the GroupJoinSettingViewModel extension, and
 * onBackPressed uses hasChanges to decide between leaving at once and asking first.
 */
package com.netease.newsreader.chat.session.group.manager.announcement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.extension
import androidx.lifecycle.map
import com.netease.cm.core.Core
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.session.basic.holder.ChatMsgContentHelper
import com.netease.newsreader.chat.session.group.manager.GroupJoinSettingViewModel
import com.netease.newsreader.chat.util.observeWhile
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import app.databinding.InputEditBinding
import app.chat.model.GroupChatViewModel
import comment.helper.PressableLinkMovement
import topbar2.TopBarUtils
import app.res.ResourceIds as AppStrings
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.callback2.FragmentIntentHelper
import app.theme.ThemeSetter
import app.touch.ViewUtils

class GroupChatAnnouncementFragment : BaseVDBFragment<InputEditBinding>() {

    companion object {
        /**
         * 发起查看/编辑群公告
         * @param context 上下文
         * @param groupId 群id
         * @param isEdit 是否编辑模式
         */
        fun launch(context: Context, groupId: String?, isEdit: Boolean?) {
            val bundle = Bundle()
            // These keys must match the ones read back in onCreate, onViewCreated and
            // saveAnnouncement.
            bundle.putString("arg_group_id", groupId)
            bundle.putBoolean("KEY_MODE_EDIT", isEdit ?: false)
            val intent: Intent = FragmentIntentHelper.createIntent(
                context,
                GroupChatAnnouncementFragment::class.java.name,
                GroupChatAnnouncementFragment::class.java.name,
                bundle
            )
            // Only an explicit true opens the editor, which comes up from the bottom (the
            // transition CreateGroupChatFragment's editor uses) and shows a close icon; null and
            // false both open the read-only view.
            if (isEdit == true) {
                FragmentIntentHelper.applyTransitionType1(intent)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Baseline for hasChanges: the latest announcement from the view model, or the text just saved
     * successfully.
     */
    private var originalAnnouncement = ""
    private var hasChanges = false
    /**
     * Nullable because arguments can be null; then neither the read-only branch nor the close icon
     * applies.
     */
    private var isEditMode: Boolean? = false

    override fun getLayoutId3() = LayoutRes2.fragment_im_group_announcement

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments this stays null, so the editor views are not hidden below and the icon
        // falls back to the back arrow.
        isEditMode = arguments?.getBoolean("KEY_MODE_EDIT", false)
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        binding.inputView.applyThemeColors()
    }

    /**
     * Always consumes the press. With unsaved edits it shows a confirmation dialog instead of
     * leaving; otherwise it makes the same TopBarUtils.notifyFragment call the dialog's confirm
     * button makes.
     */
    override fun onBackPressed(): Boolean {
        if (hasChanges) {
            showExitDialog()
        } else {
            TopBarUtils.notifyFragment(this, 5, null)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        binding.inputView.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looks up the shared view model by group id, or by an empty string if the id is missing.
        // map plus distinctUntilChanged means the block below runs only when groupChatHome itself
        // changes, not on every other state update.
        GroupChatViewModel.getInstance(arguments?.getString("arg_group_id").orEmpty())?.state
            ?.map { it.groupChatHome }
            ?.distinctUntilChanged()
            ?.observeWhile(viewLifecycleOwner) { homeBean ->
                if (homeBean != null) {
                    // Only an explicit false switches to read-only: the scroll view is shown and
                    // the editor, save button and counter are removed.
                    if (isEditMode == false) {
                        ViewUtils.show(binding.scrollView)
                        ViewUtils.setGone(binding.saveButton)
                        ViewUtils.setGone(binding.inputView)
                        ViewUtils.setGone(binding.footerText)
                    }
                    // The baseline is reset on every new home bean, so a missing announcement
                    // becomes "" and edits are measured against the latest value.
                    originalAnnouncement = homeBean.groupInfo?.announcement.orEmpty()
                    // An empty announcement leaves the input and title untouched. Otherwise the
                    // same text fills the editor and, combined with announcementLink, becomes a
                    // linked span in the title with press feedback turned off.
                    if (!homeBean.groupInfo?.announcement.isNullOrEmpty()) {
                        binding.inputView.setFixedText(homeBean.groupInfo?.announcement)
                        binding.titleText.movementMethod = PressableLinkMovement().apply { pressEffectEnabled = false }
                        val span = ChatMsgContentHelper.buildTextWithLinks(homeBean.groupInfo?.announcement, homeBean.groupInfo?.announcementLink)
                        binding.titleText.text = span
                    }
                }
                homeBean != null
            }

        binding.iconImage.setImageResource(if (isEditMode == true) DrawableIds.base_actionbar_close else DrawableIds.base_actionbar_back)
        binding.iconImage.setOnClickListener {
            // Hides the keyboard, then goes through onBackPressed so the same unsaved-changes
            // check applies.
            binding.inputView.hideKeyboard()
            onBackPressed()
        }

        // Recomputed from the whole text each time. With an original of "abc", typing "abcd" sets
        // hasChanges and enables save, and deleting back to "abc" clears both.
        binding.inputView.setOnAvailableChangeListener { view, available ->
            hasChanges = !TextUtils.equals(originalAnnouncement, binding.inputView.text)
            binding.saveButton.isEnabled = hasChanges
        }
        // For example, 12 characters against a limit of 200 shows "12 / 200".
        binding.inputView.setOnTextChangeListener { view, textCount, maxLength ->
            binding.footerText.text = "$textCount / $maxLength"
        }
        binding.saveButton.setOnClickListener {
            saveAnnouncement()
        }
    }

    private fun saveAnnouncement() {
        binding.inputView.hideKeyboard()
        binding.saveButton.showLoading()
        // Stays dirty until the request succeeds, so a back press while the request is pending
        // still opens the exit dialog.
        hasChanges = true
        GroupChatViewModel.getInstance(arguments?.getString("arg_group_id").orEmpty())?.extension(GroupJoinSettingViewModel::class.java)
            ?.updateAnnouncement(binding.inputView.text!!) { result, errInfo ->
                binding.saveButton.hideLoading()
                if (result) {
                    // The flag is cleared and the saved text becomes the baseline before
                    // onBackPressed runs, so it leaves directly instead of asking.
                    hasChanges = false
                    originalAnnouncement = binding.inputView.text!!
                    ToastUtils.showToast(Core.context(), Core.context().getString(AppStrings.biz_im_group_setup_success))
                    onBackPressed()
                } else {
                    // An empty server message falls back to the generic error string, and the
                    // edited text stays in the input.
                    ToastUtils.showToast(Core.context(), errInfo?.ifEmpty { Core.context().getString(AppStrings.biz_im_group_setup_error) })
                }
            }
    }

    private fun showExitDialog() {
        // Confirming discards the edits through the same notifyFragment call as an unchanged back
        // press. Cancel or dismiss does nothing, leaving the editor open.
        BottomDialogSimple.BottomDialogSimpleBuilder()
            .setPositiveButton(Core.context().getString(AppStrings.exit_edit)) {
                TopBarUtils.notifyFragment(this@GroupChatAnnouncementFragment, 5, null)
            }.setDismissCallback {  }
            .setShowCancel(true)
            .setTitle(Core.context().getString(AppStrings.save_intercept))
            .show(activity?.supportFragmentManager, "simpleTag")
    }
}
