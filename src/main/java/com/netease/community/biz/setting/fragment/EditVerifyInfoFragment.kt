/*
 * Shows one of two verification forms, a school area or a work area, chosen from the KEY_PAGE_TYPE
 * argument, and submits it. onViewReady reads the stored profile through ProfileManager and fills
 * both areas from copies of its auth info. It shows only the chosen area and keeps the submit view
 * enabled only while that area reports complete. applyAuthStatus turns the stored authStatus into
 * a tip bar whose click opens the verification guide. submitVerifyInfo sends a ProfileEdit through
 * ProfileEditor under a progress dialog; on success it writes the result back into ProfileManager
 * and shows a follow-up dialog that closes the screen.
 */
package com.netease.community.biz.setting.fragment

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.verify.VerifyGuideHelper
import com.netease.community.verify.VerifyType
import com.netease.community.verify.info.bean.ProfileEdit
import com.netease.community.verify.view.ChangeListener
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.view.ToastUtils
import app.databinding.SchoolWorkAreaBinding
import dialog.DialogHelper
import java.lang.ref.WeakReference
import res.AppLayouts as Layouts
import app.res.ResourceIds
import app.res.ViewIds

class EditVerifyInfoFragment : BaseVDBFragment<SchoolWorkAreaBinding>() {
    override fun getViewId(): Int = ViewIds.edit_verify_info_main_page

    override fun getLayoutId3(): Int = Layouts.fragment_profile_edit_verify

    companion object {
        /**
         * Static weak handle to the fragment whose view was readied last; each onViewReady
         * overwrites it. Being weak, it never keeps a destroyed fragment alive, so callers of
         * instance must handle a null get().
         */
        private var instanceRef: WeakReference<EditVerifyInfoFragment>? = null

        val instance: WeakReference<EditVerifyInfoFragment>?
            get() = instanceRef
    }

    /**
     * Resolved once on first access, which happens in onViewReady, so the arguments are already
     * attached when KEY_PAGE_TYPE is read.
     */
    private val verifyType: VerifyType by lazy {
        createVerifyType()
    }

    override fun onViewReady(root: View?) {
        super.onViewReady(root)
        instanceRef = WeakReference(this)

        when (verifyType) {
            VerifyType.EDUCATION -> {
                binding.submitText.setText("学历信息")
                // workText acts as the submit button here; its enabled state mirrors
                // schoolArea.isComplete() now and on every later change.
                binding.workText.isEnabled = binding.schoolArea.isComplete()
                binding.schoolArea.change = object : ChangeListener {
                    override fun onChange() {
                        binding.workText.isEnabled = binding.schoolArea.isComplete()
                    }
                }
                // 审核结果
                val education = ProfileManager.getData().authInfo?.education
                education?.let { education ->
                    education.authStatus?.let { value ->
                        applyAuthStatus(value)
                        // Status 2 locks the form: the area stops accepting edits and submit is
                        // disabled after the listener above was set.
                        if (value == 2) {
                            binding.schoolArea.setEditEnable(false)
                            binding.workText.isEnabled = false
                        }
                    }
                }
            }

            else -> {
                binding.submitText.setText("职业信息")

                // Any type other than EDUCATION takes this branch, though workArea is shown only
                // for WORK.
                binding.workText.isEnabled = binding.workArea.isComplete()
                // 审核结果
                val workplace = ProfileManager.getData().authInfo?.workplace
                workplace?.let { workplace ->
                    workplace.authStatus?.let { value ->
                        applyAuthStatus(value)
                        if (value == 2) {
                            binding.workArea.setEditEnable(false)
                            binding.workText.isEnabled = false
                        }
                    }
                }

                binding.workArea.change = object : ChangeListener {
                    override fun onChange() {
                        binding.workText.isEnabled = binding.workArea.isComplete()
                    }
                }
            }
        }

        // Both areas are always filled with data; only their visibility depends on verifyType.
        binding.schoolArea.setVisible(verifyType == VerifyType.EDUCATION)
        // The area gets a copy of the stored education object, not the object from
        // ProfileManager.getData() itself.
        val education = ProfileManager.getData().authInfo?.education?.copy()
        binding.schoolArea.initData(education)

        binding.workArea.setVisible(verifyType == VerifyType.WORK)
        val workplace = ProfileManager.getData().authInfo?.workplace?.copy()
        binding.workArea.bindWorkplace(workplace)

        // schoolText closes the screen without saving.
        binding.schoolText.setOnClickListener { v: View ->
            // finishActivity
            finishActivity()
        }

        binding.workText.setOnClickListener { v: View ->
            // saveInfo
            submitVerifyInfo()
        }
    }

    // 根据审核结果配置提示文案
    private fun applyAuthStatus(authStatus: Int) {
        // Maps the stored status to a tip bar. 1 needs verification, 2 is under review, 3 is
        // verified (the config also takes verifyType), 4 failed, and any other value gives
        // EmptyTip. Example: 3 yields VerifiedTip(verifyType).
        val verifyTipBarConfig = if (authStatus == 1) {
            // 未审核
            VerifyTipBarConfig.VerifyNeededTip
        } else if (authStatus == 2) {
            // 审核中
            VerifyTipBarConfig.VerifyReviewingTip
        } else if (authStatus == 3) {
            // 已认证
            VerifyTipBarConfig.VerifiedTip(verifyType)
        } else if (authStatus == 4) {
            // 认证失败
            VerifyTipBarConfig.VerifyFailedTip
        } else {
            VerifyTipBarConfig.EmptyTip
        }

        // From here, binding means the tip bar's nested binding, not the fragment's root binding.
        val binding = binding.areaBinding
        binding.root.setVisible(verifyTipBarConfig.visible)
        if (verifyTipBarConfig.visible) {
            binding.root.setBackgroundColor(resources.getColor(verifyTipBarConfig.bgColor))
            binding.avatar.setImageResource(verifyTipBarConfig.leftIcon)
            binding.subtitle.setTextColor(resources.getColor(verifyTipBarConfig.textColor))
            binding.subtitle.setText(verifyTipBarConfig.tipText)
            binding.nameText.setText(verifyTipBarConfig.goText)
            binding.nameText.setTextColor(resources.getColor(verifyTipBarConfig.textColor))
            // A negative rightIcon means the config has no right icon, so the close icon is hidden
            // instead of given an invalid resource.
            if (verifyTipBarConfig.rightIcon < 0) {
                binding.closeIcon.setVisible(false)
            } else {
                binding.closeIcon.setVisible(true)
                binding.closeIcon.setImageResource(verifyTipBarConfig.rightIcon)
            }
            // Tapping the bar starts the verification guide for the current type.
            binding.root.setOnClickListener { v: View ->
                // 去认证
                showVerifyDialog(this.requireContext(), this.verifyType)
            }
        }
    }

    private fun showVerifyDialog(context: Context, verifyType: VerifyType) {
        // When the guide's callback runs, this screen is finished.
        VerifyGuideHelper.jumpToVerify(context, verifyType) {
            finishActivity()
        }
    }

    private fun submitVerifyInfo() {
        // 提交
        showLoading(true)

        // The request carries only the field for the current type; for a type that is neither
        // EDUCATION nor WORK, both stay unset.
        val profileEdit = ProfileEdit()
        // 提交内容不带审核状态
        if (verifyType == VerifyType.EDUCATION) {
            profileEdit.authInfo.education = binding.schoolArea.education.copy(authStatus = null)
        } else if (verifyType == VerifyType.WORK) {
            profileEdit.authInfo.workplace = binding.workArea.workplace.copy(authStatus = null)
        }
        // The local update below runs only on success, storing the submitted data with status 1.
        ProfileEditor.updateProfileEdit(profileEdit) { success: Boolean, msg: String ->
            showLoading(false)

            if (success) {
                // 本地资料同步为提交内容，审核状态置为 1
                val profile = ProfileManager.getData().copy()
                if (verifyType == VerifyType.EDUCATION) {
                    // The object sent in the request gets authStatus 1 here and is stored in the
                    // profile.
                    profile.authInfo.education = profileEdit.authInfo.education?.apply { authStatus = 1 }
                } else if (verifyType == VerifyType.WORK) {
                    profile.authInfo.workplace = profileEdit.authInfo.workplace?.apply { authStatus = 1 }
                }
                ProfileManager.update(profile)

                // 上传成功

                if (context is FragmentActivity) {
                    // Shown only when the context is a FragmentActivity. Both button callbacks
                    // finish the activity and return false.
                    VerifyGuideDialog(
                        VerifyPromptConfig.ContinueVerifyPrompt,
                        this.verifyType,
                        {
                            finishActivity()
                            false
                        },
                        {
                            finishActivity()
                            false
                        }
                    ).showInActivity(context as FragmentActivity)
                }
            } else {
                // 上传失败
                ToastUtils.showToast(context, Core.context().getString(ResourceIds.biz_verify_info_save_failed))
            }
        }
    }

    private fun showLoading(show: Boolean) {
        // Any open progress dialog is dismissed first, so repeated calls never stack dialogs; a
        // new non-cancelable one is shown only when show is true.
        DialogHelper.dismiss(activity, NRProgressDialog::class.java)
        if (show) {
            DialogHelper.progressBuilder().cancelable(false).message(ResourceIds.biz_publish_saving).show(activity)
        }
    }

    private fun createVerifyType(): VerifyType {
        // A missing or empty argument becomes null and falls through to the default.
        val verifyTypeStr = arguments?.getString("KEY_PAGE_TYPE")?.emptyToNull()
        val verifyType = if (verifyTypeStr != null) {
            // valueOf throws IllegalArgumentException if the string names no VerifyType constant.
            VerifyType.valueOf(verifyTypeStr)
        } else {
            // With no argument, the first declared VerifyType constant is used.
            VerifyType.values()[0]
        }
        return verifyType
    }
}
