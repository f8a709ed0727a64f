/*
 * Single-field text editor for profile values: nickname, introduction, an ID, a group nickname and
 * two claw variants. Launcher writes the page type name into the arguments, and pageType parses it
 * lazily to choose an EditTipConfig that drives every label, limit and hint. onViewReady applies
 * that config and installs a TextWatcher, which keeps the counter, the save button and the clear
 * button in step with the input. The save button runs onConfirmClick, then submitText, which
 * routes the trimmed text to ProfileEditor or the group chat view model. onSaveResult then toasts
 * the message, publishes a claw field update where one applies, and closes the screen on success.
 */
package com.netease.community.biz.setting.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.extension
import app.profileimage.UploadResultListener
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.biz.pc.ClawFieldUpdate
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.config.vmext.GroupChatConfigVME
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import app.databinding.ProfileEditBinding
import dialog.DialogHelper
import app.chat.model.GroupChatViewModel
import app.callback2.FragmentIntentHelper
import app.R
import app.touch.TextWidthUtils

/**
 * 个人资料文本编辑界面
 */
@StabilityInferred(parameters = 0)
class ProfileEditTextFragment : BaseVDBFragment<ProfileEditBinding>() {

    override fun getLayoutId3(): Int {
        return R.layout.fragment_profile_edit_text
    }

    /**
     * A missing or empty KEY_PAGE_TYPE falls back to the first constant, INTRODUCTION. Any other
     * name that matches no constant makes valueOf throw IllegalArgumentException.
     */
    private val pageType: ProfileEditTextPageType by lazy {
        arguments?.getString("KEY_PAGE_TYPE")?.emptyToNull()?.let {
            ProfileEditTextPageType.valueOf(it)
        } ?: ProfileEditTextPageType.values()[0]
    }

    /**
     * Built once on first access. Only the two claw types take their starting text from the
     * KEY_INITIAL_TEXT argument, and an absent value becomes the empty string.
     */
    private val pageConfig: EditTipConfig by lazy {
        when (pageType) {
            ProfileEditTextPageType.NICKNAME -> {
                EditTipConfig.ProfileNickEditConfig()
            }
            ProfileEditTextPageType.INTRODUCTION -> {
                EditTipConfig.ProfileIntroEditConfig()
            }
            ProfileEditTextPageType.BEE_ID -> {
                EditTipConfig.BeeIdEditConfig()
            }
            ProfileEditTextPageType.GROUP_NICKNAME -> {
                EditTipConfig.GroupNickEditConfig()
            }
            ProfileEditTextPageType.CLAW_NICKNAME -> {
                EditTipConfig.NickEditConfig(arguments?.getString("KEY_INITIAL_TEXT").orEmpty())
            }
            ProfileEditTextPageType.CLAW_INTRODUCTION -> {
                EditTipConfig.IntroEditConfig(arguments?.getString("KEY_INITIAL_TEXT").orEmpty())
            }
        }
    }

    private fun getConfig() = pageConfig

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        if (getConfig().disableSlidOut) {
            finishSingleActivity()
        }
        binding.coverImage.setOnClickListener {
            onBackClick(it)
        }
        // Exactly one of the two counters is shown, but the watcher writes both, so changing
        // numTipStyle needs no change to the watcher.
        binding.numTip.setVisible(getConfig().numTipStyle == EditTipStyle.BOTTOM)
        binding.numTipRight.setVisible(getConfig().numTipStyle == EditTipStyle.RIGHT)
        binding.tip.setVisible(!TextUtils.isEmpty(getConfig().tip))
        binding.tip.text = getConfig().tip
        binding.tip.textSize = getConfig().tipTextSize
        binding.tip.setTextColor(Core.context().getColor(getConfig().tipTextColor))
        binding.labelSeven.text = getConfig().title
        binding.introduceTip.setVisible(!TextUtils.isEmpty(getConfig().introduce))
        binding.introduceTip.text = getConfig().introduce
        binding.nameInput.apply {
            maxLines = getConfig().lines
            minLines = getConfig().lines
            hint = getConfig().hint
            setLimitListener {
                onLimitExceeded(it)
            }
        }
        binding.labelFive.text = getConfig().saveBtnText
        binding.labelFive.setOnClickListener {
            onConfirmClick(it)
        }
        // BEE_ID gets the character filter and no setLimitNumber call, so only the watcher's
        // min/max range check bounds its length. Every other type gets maxLength as its hard
        // limit.
        if (pageType == ProfileEditTextPageType.BEE_ID) {
            binding.nameInput.addFilter(BeeIdInputFilter())
        }else{
            binding.nameInput.setLimitNumber(getConfig().maxLength)
        }
        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // BEE_ID measures length in characters, and the other types use
            // TextWidthUtils.getCeilTextWidth. For example, a BEE_ID with minLength 2 and
            // maxLength 20: "ab" gives len 2, counter "2/20" and save enabled, while empty text
            // gives 0 and save disabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s?.toString() ?: ""
                if (pageType == ProfileEditTextPageType.BEE_ID) {
                    binding.numTip.text =
                        text.length.toString() + "/" + getConfig().maxLength
                    binding.numTipRight.text =
                        text.length.toString() + "/" + getConfig().maxLength
                } else {
                    binding.numTip.text =
                        TextWidthUtils.getCeilTextWidth(text).toString() + "/" + getConfig().maxLength
                    binding.numTipRight.text =
                        TextWidthUtils.getCeilTextWidth(text).toString() + "/" + getConfig().maxLength
                }
                val len = if (pageType == ProfileEditTextPageType.BEE_ID) {
                    text.length
                } else {
                    TextWidthUtils.getCeilTextWidth(text)
                }
                val isValid =
                    len <= getConfig().maxLength && len >= getConfig().minLength
                binding.labelFive.isEnabled = isValid
                // The clear button appears only when the config allows clearing and the input is
                // not empty.
                binding.clean.setVisible(getConfig().cleanable && len > 0)
                // When the input wraps past the configured line count, the toast fires only if
                // this change inserted characters. The deletion that follows removes the character
                // before a collapsed cursor and triggers this watcher again with count 0. That
                // repeat shows no second toast and keeps trimming while the input is still over
                // the limit.
                if (binding.nameInput.lineCount > getConfig().lines) {
                    if (count > 0) {
                        ToastUtils.showToast(Core.context(), "已达到最大行数限制")
                    }
                    val selectionEnd = binding.nameInput.selectionEnd
                    if (selectionEnd > 0) {
                        val cursor = binding.nameInput.selectionStart
                        binding.nameInput.text.delete(selectionEnd - 1, cursor)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // For a group nickname, the current nickname comes from the view model for arg_group_id. A
        // null anywhere in that chain yields the empty string.
        val initialText = if (pageType == ProfileEditTextPageType.GROUP_NICKNAME) {
            val nickInGroup = GroupChatViewModel.getInstance(arguments?.getString("arg_group_id").orEmpty())?.state?.value?.groupChatHome?.selfNickInGroup
            nickInGroup ?: ""
        } else {
            getConfig().initialText
        }
        // The watcher is already attached at this point, so setting the initial text also computes
        // the counter, the save button state and the clear button before any typing.
        binding.nameInput.text = SpannableStringBuilder(initialText)
        KeyBoardUtils.showSoftInput(binding.nameInput)
        binding.clean.setVisible(
            getConfig().cleanable && binding.nameInput.text.isNotEmpty()
        )
        binding.clean.setOnClickListener {
            onCleanClick(it)
        }
    }

    private fun onBackClick(view: View?) {
        finishActivity()
    }

    /**
     * 字数超过限制
     */
    private fun onLimitExceeded(limitNum: Int) {
        // An empty limitMsg turns this toast off. Otherwise limitMsg is used as a format string
        // that receives limitNum.
        if (TextUtils.isEmpty(getConfig().limitMsg)) {
            return
        }
        ToastUtils.showToast(
            Core.context(),
            String.format(getConfig().limitMsg, limitNum)
        )
    }

    /**
     * BEE_ID first asks for confirmation, showing the trimmed ID in the title, and submits only
     * from the positive button without opening a progress dialog. Other types show progress and
     * submit at once.
     */
    private fun onConfirmClick(view: View?) {
        if (pageType == ProfileEditTextPageType.BEE_ID) {
            StandardCornerDialog.newBuilder()
                .setTitle(
                    Core.context()
                        .getString(
                            R.string.biz_setting_profile_beeId_edit_tip,
                            binding.nameInput.text.trim().toString()
                        )
                )
                .setSubtitle(Core.context().getString(R.string.biz_setting_profile_beeId_edit_sub_tip))
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setPositiveListener { view ->
                    submitText()
                    return@setPositiveListener false
                }
                .show(activity)
        } else {
            showProgress(true)
            submitText()
        }


    }

    private fun onCleanClick(view: View) {
        binding.nameInput.setText("")
    }

    /**
     * Any open NRProgressDialog is dismissed first; when show is false, that dismissal is the
     * whole effect.
     */
    private fun showProgress(show: Boolean) {
        DialogHelper.dismiss(activity, NRProgressDialog::class.java)
        if (!show) {
            return
        }
        DialogHelper.progress()
            .cancelable(false)
            .message(R.string.biz_publish_saving)
            .show(activity)
    }

    /**
     * Every branch submits the trimmed input. The two nickname types share updateNickname and the
     * two introduction types share updateIntroduction, and these pairs differ only in their config
     * and in the field name used by onSaveResult. editUserId is null when KEY_EDIT_CLAW_USER_ID is
     * absent or empty, and BEE_ID does not use it.
     */
    private fun submitText() {
        val editUserId = arguments?.getString("KEY_EDIT_CLAW_USER_ID")?.emptyToNull()
        when(pageType) {
            ProfileEditTextPageType.NICKNAME -> {
                ProfileEditor.updateNickname(
                    binding.nameInput.text.trim().toString(),
                    editUserId,
                    onSaveResult
                )
            }
            ProfileEditTextPageType.INTRODUCTION -> {
                ProfileEditor.updateIntroduction(
                    binding.nameInput.text.trim().toString(),
                    editUserId,
                    onSaveResult
                )
            }
            ProfileEditTextPageType.BEE_ID -> {
                ProfileEditor.updateBeeId(binding.nameInput.text.trim().toString(), onSaveResult)
            }
            ProfileEditTextPageType.GROUP_NICKNAME -> {
                // If no view model or extension exists for the group ID, nothing is submitted and
                // no result callback arrives.
                GroupChatViewModel.getInstance(arguments?.getString("arg_group_id").orEmpty())
                    ?.extension(GroupChatConfigVME::class.java)?.setNickName(
                        binding.nameInput.text.trim().toString(),
                        wrapResult(onSaveResult)
                    )
            }
            ProfileEditTextPageType.CLAW_NICKNAME -> {
                ProfileEditor.updateNickname(
                    binding.nameInput.text.trim().toString(),
                    editUserId,
                    onSaveResult
                )
            }
            ProfileEditTextPageType.CLAW_INTRODUCTION -> {
                ProfileEditor.updateIntroduction(
                    binding.nameInput.text.trim().toString(),
                    editUserId,
                    onSaveResult
                )
            }
        }
    }

    /**
     * Adapts a two-argument lambda callback to UploadResultListener. A null or empty msg is
     * replaced with "设置失败" so that the toast always has text.
     */
    private fun wrapResult(listener: UploadResultListener): (suc: Boolean, msg: String?) -> Unit {
        return { suc: Boolean, msg: String? ->
            listener.onResult(suc, msg?.emptyToNull() ?: "设置失败")
        }
    }

    /**
     * Failure toasts the message, dismisses progress and leaves the screen open for another
     * attempt. Success with a non-empty KEY_CLAW_ITEM_ID publishes a ClawFieldUpdate under
     * KEY_CLAW_PROFILE_FIELD_UPDATED before finishing. For example, CLAW_NICKNAME with item "42"
     * and input " Bob " sends ("42", "nick", "Bob").
     */
    private val onSaveResult = UploadResultListener { suc, msg ->
        ToastUtils.showToast(Core.context(), msg)
        showProgress(false)
        if (suc) {
            val clawItemId = arguments?.getString("KEY_CLAW_ITEM_ID")
            if (!clawItemId.isNullOrEmpty()) {
                val editValue = binding.nameInput.text.trim().toString()
                // Only the claw types map to a fixed field name; every other type reuses the item
                // ID itself as the field.
                val editField = when (pageType) {
                    ProfileEditTextPageType.CLAW_NICKNAME -> "nick"
                    ProfileEditTextPageType.CLAW_INTRODUCTION -> "introduction"
                    else -> clawItemId
                }
                Support.getInstance().getCacheProvider().notifyChange(
                    "KEY_CLAW_PROFILE_FIELD_UPDATED",
                    ClawFieldUpdate(clawItemId, editField, editValue)
                )
            }
            finishActivity()
        }
    }

    companion object Launcher {
        fun start(context: Context, type: ProfileEditTextPageType) {
            startWithBundle(context, type, null)
        }

        /**
         * The caller's bundle, when given, is modified in place to carry KEY_PAGE_TYPE. The enum
         * name stored there must match a constant for valueOf in pageType to parse it back.
         */
        fun startWithBundle(
            context: Context,
            type: ProfileEditTextPageType,
            bundle: Bundle?
        ) {
            val intent = FragmentIntentHelper.createIntent(
                context,
                ProfileEditTextFragment::class.java.name,
                ProfileEditTextFragment::class.java.name,
                (bundle ?: Bundle()).apply {
                    putString("KEY_PAGE_TYPE", type.name)
                })
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
        }
    }
}
