/*
 * Shows a school or work information form chosen by the view model's stepType, which is read from
 * the fragment arguments. Submitting saves the chosen area's data through ProfileEditor, then
 * mirrors it into ProfileManager's data and moves to verify step 2. The companion's helpers take
 * the fragment explicitly, and onChange keeps the submit button enabled only while the current
 * area is complete.
 */
package com.netease.community.verify.info

import analytics.GalaxyReporter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.databinding.VerifyInfoBinding6
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.setting.fragment.ProfileEditor
import com.netease.community.utils.DimensionUtils
import com.netease.community.verify.VerifyStep2Fragment
import com.netease.community.verify.info.bean.ProfileEdit
import com.netease.community.verify.view.ChangeListener
import com.netease.newsreader.common.base.view.ToastUtils
import java.lang.ref.WeakReference

class CompleteInfoFragment : BaseVDBFragment<VerifyInfoBinding6>(), ChangeListener {
    private val viewModel: CompleteInfoViewModel by viewModels()

    override fun getViewId(): Int
        = ViewIds.verify_complete_info_main_page

    override fun getLayoutId3(): Int
        = LayoutRes2.biz_verify_info_layout

    companion object {
        /**
         * Points weakly at the latest instance, replaced in each onViewReady; only this class can
         * assign it.
         */
        var fragmentRef: WeakReference<Fragment>? = null
            private set

        /**
         * Avatar taps forward event code 1 through the base fragment's sendEvent.
         */
        private fun onStep3Click(fragment: CompleteInfoFragment, v: View?) {
            fragment.sendEvent(1)
        }

        /**
         * Type 1 shows the school area and type 2 the work area; any other value, including null
         * or 0, hides both and leaves the title texts as they were.
         */
        private fun updateStepUi(fragment: CompleteInfoFragment, type: Int?) {
            when(type) {
                1 -> {
                    fragment.binding.phoneText.setText(ResourceIds.biz_verify_choose_school_title)
                    fragment.binding.nameText.setText(ResourceIds.biz_verify_choose_school_sub_title)
                    fragment.binding.schoolArea.visibility = View.VISIBLE
                    fragment.binding.workArea.visibility = View.GONE
                }
                2 -> {
                    fragment.binding.phoneText.setText(ResourceIds.biz_verify_choose_work_title)
                    fragment.binding.nameText.setText(ResourceIds.biz_verify_choose_work_sub_title)
                    fragment.binding.schoolArea.visibility = View.GONE
                    fragment.binding.workArea.visibility = View.VISIBLE
                }
                else -> {
                    fragment.binding.schoolArea.visibility = View.GONE
                    fragment.binding.workArea.visibility = View.GONE
                }
            }
        }

        private fun onSubmitClick(fragment: CompleteInfoFragment, view: View?) {
            fragment.binding.submitButton.showLoading()
            val profileEdit = ProfileEdit()
            // If stepType is neither 1 nor 2, eventStr stays empty and profileEdit carries neither
            // field, yet both are still reported and submitted.
            var eventStr = ""
            when(fragment.viewModel.stepType.value) {
                1 -> {
                    eventStr = "\u586b\u5199\u8d44\u6599_\u9662\u6821\u4fe1\u606f_\u4e0b\u4e00\u6b65"
                    profileEdit.authInfo.education = fragment.binding.schoolArea.education
                }
                2 -> {
                    eventStr = "\u586b\u5199\u8d44\u6599_\u804c\u4e1a\u4fe1\u606f_\u4e0b\u4e00\u6b65"
                    profileEdit.authInfo.workplace = fragment.binding.workArea.workplace
                }
            }

            GalaxyReporter.reportEntrance(eventStr)

            // The loading state shown above lasts until this callback reaches onProfileSaved.
            ProfileEditor.instance
                    .updateProfileEdit(
                            profileEdit
                    ) { success, msg ->
                        onProfileSaved(
                                fragment,
                                profileEdit,
                                success,
                                msg
                        )
                    }
        }

        private fun onProfileSaved(
                fragment: CompleteInfoFragment,
                profileEdit: ProfileEdit,
                success: Boolean,
                msg: String
        ) {
            fragment.binding.submitButton.hideLoading()
            val profileStore = ProfileManager
            // The copy takes both fields from the edit, so the field not set for this step is
            // overwritten too; the store changes only on success.
            val copy = profileStore.getData().copy()
            val authInfo = copy.authInfo
            authInfo.education = profileEdit.authInfo.education
            authInfo.workplace = profileEdit.authInfo.workplace
            if (success) profileStore.update(copy)
            if (success) {
                fragment.goToVerifyStep2()
            } else {
                // Failure shows a fixed resource string rather than the callback's message.
                ToastUtils.showToast(fragment.context, Core.context().getString(ResourceIds.biz_verify_info_save_failed))
            }
        }
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        GalaxyReporter.reportPdgvx("\u8ba4\u8bc1_\u586b\u5199\u8d44\u6599")
        fragmentRef = WeakReference(this)
        binding.info = this.viewModel

        // Registered before postValue below, so the posted step type reaches updateStepUi.
        viewModel.stepType.observe(this, {
            updateStepUi(this, it)
        })

        val str = "1/3"
        val spannableString = SpannableString(str)
        // Indices 1 to 3 cover "/3", which gets this color and a 15sp size; the leading "1" keeps
        // the default style.
        spannableString.setSpan(ForegroundColorSpan(resources.getColor(ColorRes2.milk_black99)), 1, 3, 0)
        spannableString.setSpan(AbsoluteSizeSpan(DimensionUtils.spToPx(context, 15f).toInt()), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.hintText.text = spannableString

        // getInt gives 0 for a missing key, so stepType becomes 0 and both areas hide; it is null
        // only when there are no arguments.
        val type = arguments?.getInt("KEY_PARAMS_TYPE")
        viewModel.stepType.postValue(type)

        binding.avatar.setOnClickListener {
            onStep3Click(this, it)
        }
        binding.submitButton.setOnClickListener {
            onSubmitClick(this, it)
        }

        // Both areas call onChange as the user edits, which re-checks whether submit is allowed.
        binding.schoolArea.change = this
        binding.workArea.change = this
    }

    fun goToVerifyStep2() {
        // Null without arguments, false if the key is absent.
        val isFirst = arguments?.getBoolean("KEY_PARAMS_FIRST")
        // Every value other than 1 maps to 2, e.g. 0 or null gives 2.
        val type = when(viewModel.stepType.value) {
            1 -> 1
            else -> 2
        }
        VerifyStep2Fragment.start(context, "FROM_COMPLETE_INFO", type, isFirst)
    }

    /**
     * The button is enabled only for the current step's area: with step 1, a complete work area
     * alone still disables it.
     */
    override fun onChange() {
        when {
            viewModel.stepType.value == 2 && binding.workArea.isComplete() -> {
                binding.submitButton.setLBEnable(true)
            }
            viewModel.stepType.value == 1 && binding.schoolArea.isComplete() -> {
                binding.submitButton.setLBEnable(true)
            }
            else -> {
                binding.submitButton.setLBEnable(false)
            }
        }
    }
}
