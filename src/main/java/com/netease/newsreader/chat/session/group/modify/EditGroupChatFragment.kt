/*
 * Lets the user edit a group chat's name, introduction and icon. On setup it copies the group info
 * held by the shared GroupChatViewModel for the "arg_group_id" argument into
 * EditGroupChatViewModel. The two inputs and the picture-selector result then write their edits
 * into that copy, while flags track which fields differ. The flags decide whether closing is
 * intercepted and whether submit is enabled. Submit sends the copy through the
 * GroupJoinSettingViewModel extension; on success the edited fields are pushed back into the
 * shared home state. Navigation depends on whether a FragmentPagePanel has been handed over
 * through onPanelShow or the fragment runs as a standalone page.
 */
package com.netease.newsreader.chat.session.group.modify

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.extension
import com.netease.cm.core.Core
import com.netease.community.biz.home.MainActivity
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.manager.GroupJoinSettingViewModel
import com.netease.newsreader.common.base.view.InputEditView
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import app.chat.model.GroupChatAction
import app.chat.model.GroupChatViewModel
import app.callback2.FragmentIntentHelper
import app.databinding.GroupModifyBinding
import app.listener.ChangeListenerHolder
import app.pager.PanelListener
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutIds
import app.res.ResourceIds as StringIds
import app.theme.ThemeSetter as ThemeSettingsHelper
import app.touch.ViewUtils
import app.bridge3.CommonUiHelper
import topbar2.TopBarUtils

/**
 * Des: 修改群信息
 */
class EditGroupChatFragment : BaseVDBFragment<GroupModifyBinding>(), PanelListener,
    BaseBottomDialog.DismissChecker,
    InputEditView.OnAvailableChangeListener {

    /**
     * Set only by onPanelShow; while null, back and exit go through TopBarUtils.notifyFragment
     * instead of the panel.
     */
    private var panel: FragmentPagePanel? = null

    /**
     * Recomputed from the three change flags whenever an input or the icon changes; it drives
     * shouldInterceptClose and the exit prompt in onBackPressed.
     */
    private var saveEnabled = false//是否有未保存的更改
    private var nameChanged = false
    private var introChanged = false
    private var iconChanged = false

    private val viewModel by viewModels<EditGroupChatViewModel>()
    /**
     * Identifies this instance both to the picture selector and to ChangeListenerHolder, so
     * onListenerChange can ignore results carrying any other key.
     */
    private val listenerKey = hashCode().toString()

    companion object {
        // The intent names this fragment's class, and the optional bundle is expected to carry
        // "arg_group_id".
        fun launch(context: Context, bundle: Bundle?) {
            val intent = FragmentIntentHelper.createIntent(
                context,
                EditGroupChatFragment::class.java.name,
                EditGroupChatFragment::class.java.name,
                bundle
            )
            FragmentIntentHelper.applyTransitionType1(intent)
            FragmentIntentHelper.applyStatusBarType3(intent)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutIds.layout_edit_group_chat_view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setModifyInfo(viewModel)
        initViews()
    }

    private fun initViews() {
        finishSingleActivity()

        // A missing argument becomes "", and whatever getInstance returns for that id is handled
        // through the safe calls below.
        val id = arguments?.getString("arg_group_id") ?: ""
        val groupChatViewModel = GroupChatViewModel.getInstance(id)
        groupChatViewModel?.state?.value?.groupChatHome?.groupInfo?.let {
            // Edits go to this copy, so the shared home state changes only when onSubmitSuccess
            // dispatches UpdateHome.
            viewModel.groupInfo = it.copy()
        }

        // Each prefill is skipped for empty values, leaving the view's own default in place.
        if (!TextUtils.isEmpty(viewModel.groupInfo?.icon)) {
            binding.secondaryImage.loadImage(viewModel.groupInfo?.icon)
        }

        if (!TextUtils.isEmpty(viewModel.groupInfo?.name)) {
            binding.secondInput.setFixedText(viewModel.groupInfo?.name)
        }

        if (!TextUtils.isEmpty(viewModel.groupInfo?.introduction)) {
            binding.firstInput.setFixedText(viewModel.groupInfo?.introduction)
        }

        // The top icon acts as a back button, hiding both keyboards before delegating to
        // onBackPressed.
        binding.iconView.setOnClickListener {
            binding.secondInput.hideKeyboard()
            binding.firstInput.hideKeyboard()

            onBackPressed()
        }


        // Both inputs report to onAvailableChange, which re-derives the change flags and the
        // submit button state.
        binding.secondInput.setOnAvailableChangeListener(this)
        // Shows the count against the limit, for example "12 / 20".
        binding.secondInput.setOnTextChangeListener { _, textCount, maxCount ->
            binding.rightLabel.text = "${textCount} / ${maxCount}"

        }

        binding.firstInput.setOnAvailableChangeListener(this)
        binding.firstInput.setOnTextChangeListener { _, textCount, maxCount ->
            binding.leftLabel.text = "${textCount} / ${maxCount}"

        }

        binding.submitButton.setOnClickListener {
            binding.secondInput.hideKeyboard()
            binding.firstInput.hideKeyboard()

            // Returning before showLoading avoids a spinner with no request, and makes the !! on
            // groupInfo below safe.
            if (viewModel.groupInfo == null) {
                return@setOnClickListener
            }

            // The loading state ends only in onSubmitSuccess or showSubmitError, both of which
            // also make the panel draggable again.
            binding.submitButton.showLoading()

            //编辑不可滑动
            panel?.setDraggable(false)

            nameChanged = true
            introChanged = true
            // The group is looked up again from the arguments; if no instance or extension is
            // found, the request is never sent.
            GroupChatViewModel.getInstance(
                arguments?.getString("arg_group_id") ?: ""
            )?.extension(GroupJoinSettingViewModel::class.java)
                ?.modifyGroupInfo(viewModel.groupInfo!!) { success, errorMsg ->
                    if (success) {
                        // 修改成功
                        onSubmitSuccess()
                    } else {
                        // 修改失败
                        showSubmitError(errorMsg)
                    }
                }

        }

        // The chosen picture comes back asynchronously through onListenerChange under listenerKey.
        binding.imageContainer.setOnClickListener {
            binding.secondInput.hideKeyboard()
            binding.firstInput.hideKeyboard()
            CommonUiHelper.showPictureSelector(activity, listenerKey)
        }

        //监听群头像更新
        ChangeListenerHolder.getManager().addListener(listenerKey, this)
    }

    /**
     * Submit requires a non-empty name regardless of which fields changed.
     */
    private fun hasGroupName() = !TextUtils.isEmpty(viewModel.groupInfo?.name)

    /**
     * Inside MainActivity the panel is left directly, without the close interception; elsewhere
     * the host is notified through TopBarUtils.
     */
    private fun onExitClick(view: View?) {
        if (requireActivity() is MainActivity) {
            panel?.goBackDirect()
        } else {
            TopBarUtils.notifyFragment(this, 5, null)
        }
    }

    /**
     *  弹起键盘
     */
    override fun onResume() {
        super.onResume()

        // Focuses the name input with the keyboard up each time the page resumes.
        binding.secondInput.showKeyboard()
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSettingsHelper, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        themeSettingsHelper.setTextColor(binding.hintText, ColorRes2.milk_black33)
        themeSettingsHelper.setTextColor(binding.titleText, ColorRes2.milk_black33)

        themeSettingsHelper.setViewBackgroundDrawable(binding.submitButton, DrawableIds.base_common_button_bg)
        // The button's text selector follows the current dark-mode setting.
        val textColor =
            if (themeSettingsHelper.isDarkMode) ColorRes2.night_milk_white_selector else ColorRes2.milk_white_selector
        binding.submitButton.setTextColor(textColor)

        binding.secondInput.applyThemeColors()
        binding.firstInput.applyThemeColors()

        // Fills the icon view with a theme-dependent colour, which a loaded icon image then
        // replaces.
        ViewUtils.loadImageRes(
            binding.secondaryImage,
            if (themeSettingsHelper.isDarkMode) ColorRes2.night_milk_blackEE else ColorRes2.milk_blackEE
        )
        themeSettingsHelper.setImageDrawable(binding.primaryImage, DrawableIds.biz_im_group_chat_create_camera)


        binding.submitButton.refreshTheme()

    }

    override fun onPause() {
        super.onPause()
        binding.secondInput.hideKeyboard()
        binding.firstInput.hideKeyboard()
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.panel = dialog
    }

    /**
     * Unregisters from ChangeListenerHolder, pairing with the registration made in initViews.
     */
    override fun onDestroyView() {
        ChangeListenerHolder.getManager().removeListener(listenerKey, this)
        super.onDestroyView()
    }

    /**
     * True while changes are unsaved, so a close goes to the panel's exit prompt (onCloseRequested).
     */
    override fun shouldInterceptClose(dialog: BaseBottomDialog?): Boolean {
        return saveEnabled
    }

    override fun onDialogShow(dialog: BaseBottomDialog?) {
        binding.secondInput.hideKeyboard()
        binding.firstInput.hideKeyboard()

        ChangeListenerHolder.getManager().removeListener(listenerKey, this)

        super.onDialogShow(dialog)
    }


    /**
     * Example: stored name "Team" with input "Team A" sets nameChanged, writes "Team A" into the
     * copy and enables submit, since the name is non-empty.
     */
    override fun onAvailableChange(inputView: View?, txtAvailable: Boolean) {
        nameChanged = !TextUtils.equals(viewModel.groupInfo?.name, binding.secondInput.text)
        if (nameChanged) {
            viewModel.groupInfo?.name = binding.secondInput.text
        }


        introChanged = !TextUtils.equals(viewModel.groupInfo?.introduction, binding.firstInput.text)
        if (introChanged) {
            viewModel.groupInfo?.introduction = binding.firstInput.text
        }

        saveEnabled = iconChanged || nameChanged || introChanged
        // Submit is enabled only when the name is non-empty and at least one field has changed.
        binding.submitButton.isEnabled = hasGroupName() && (iconChanged ||nameChanged || introChanged)
    }


    override fun onSlide(panel: View, slideOffset: Float, submitting: Boolean) {
        return super.onSlide(panel, slideOffset, submitting)
    }

    override fun onStateChanged(panel: View, state: Int, isDragGesture: Boolean) {
        super.onStateChanged(panel, state, isDragGesture)
    }

    /**
     * Always returns true, so the back press is consumed; without a panel, unsaved changes trigger
     * the exit prompt first.
     */
    override fun onBackPressed(): Boolean {
        if (panel != null) {
            panel?.goBackOrDismiss()
        } else {
            if (saveEnabled) {
                showExitDialog()
            } else {
                TopBarUtils.notifyFragment(this, 5, null)
            }
        }
        return true
    }

    /**
     * Only non-empty string results carrying this fragment's key are handled.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        if (TextUtils.equals(key, listenerKey) && value is String && !TextUtils.isEmpty(value)) {
            // The comparison must run before the icon field is overwritten below, because it needs
            // the previous value.
            iconChanged = !TextUtils.equals(viewModel.groupInfo?.icon, value)
            saveEnabled = iconChanged || nameChanged || introChanged
            binding.submitButton.isEnabled = hasGroupName() && (iconChanged || nameChanged || introChanged)

            viewModel.groupInfo?.icon = value
            // Posting defers the image load to the view's message queue rather than running it
            // inside this callback.
            binding.secondaryImage.post {
                binding.secondaryImage.loadImage(value)
            }
        }
    }

    /**
     * Clearing the flags first means the close at the end is no longer intercepted as unsaved.
     */
    fun onSubmitSuccess() {
        saveEnabled = false
        iconChanged = false
        nameChanged = false
        introChanged = false

        binding.submitButton.hideLoading()

        //编辑结束可滑动
        panel?.setDraggable(true)

        // Re-fixes both inputs to the saved values.
        binding.secondInput.setFixedText(viewModel?.groupInfo?.name)
        binding.firstInput.setFixedText(viewModel?.groupInfo?.introduction)

        val groupId = arguments?.getString("arg_group_id") ?: ""
        val groupChatViewModel = GroupChatViewModel.getInstance(groupId)

        //编辑成功修改home
        groupChatViewModel?.dispatch(
            GroupChatAction.UpdateHome(
                groupChatViewModel.state.value?.groupChatHome?.copy(
                    groupInfo = groupChatViewModel.state.value?.groupChatHome?.groupInfo?.copy(
                        name = viewModel.groupInfo?.name,
                        introduction = viewModel.groupInfo?.introduction,
                        icon = viewModel.groupInfo?.icon,
                    )
                )
            )
        )

        // When the panel is null, the elvis falls through to notifying the host instead.
        panel?.goBackOrDismiss() ?: TopBarUtils.notifyFragment(this, 5, null)
    }

    /**
     * A null or empty message falls back to the generic edit-error string.
     */
    fun showSubmitError(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(context, Core.context().getString(StringIds.biz_im_group_edit_error))
        } else {
            ToastUtils.showToast(context, msg)
        }

        binding.submitButton.hideLoading()

        //编辑结束可滑动
        panel?.setDraggable(true)
    }

    /**
     * The positive button leaves without saving through onExitClick; cancel keeps the user on the
     * page.
     */
    fun showExitDialog() {
        BottomDialogSimple.BottomDialogSimpleBuilder()
            .setPositiveButton(Core.context().getString(StringIds.exit_edit)) { onExitClick(it) }
            .setShowCancel(true)
            .setTitle(Core.context().getString(StringIds.save_intercept))
            .show(
                activity?.supportFragmentManager, "simpleTag"
            )
    }


}
