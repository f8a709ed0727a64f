/*
 * Lets the user choose a student or workplace identity for verification, then opens the
 * info-completion page for that choice. The view model's tabIndex holds the choice, with 1 for
 * student and 2 for workplace. Each click writes that value, logs an entrance event and starts the
 * next screen, and an observer mirrors the value onto the selected state of the two images. The
 * companion keeps a weak reference to the most recently ready instance, so it can be reached
 * without being held in memory.
 */
package com.netease.community.verify

import actionbar.createTitleOnlyBar
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import analytics.GalaxyReporter
import com.netease.community.base.BaseVDBFragment
import com.netease.community.verify.info.CompleteInfoFragment
import app.databinding.VerifyImagesBinding
import app.callback2.FragmentIntentHelper
import app.R.id
import app.R.layout
import topbar.SectionBuilder
import java.lang.ref.WeakReference

@StabilityInferred(parameters = 0)
class VerifyFragment : BaseVDBFragment<VerifyImagesBinding>() {
    private val viewModel: VerifyViewModel by viewModels()
    override fun getLayoutId3(): Int = layout.biz_verify_layout

    override fun createTopBar(): SectionBuilder? {
        return createTitleOnlyBar(this, "")
    }

    override fun getViewId(): Int {
        return app.R.id.verify_role_select_main_page
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        GalaxyReporter.reportPdgvx("认证_选择身份")
        activeFragment = WeakReference(this)
        binding!!.setVerifyInfo(viewModel)
        val data = viewModel.tabIndex
        // The observer is tied to this fragment's lifecycle, so selection updates stop once the
        // fragment is destroyed.
        data.observe(this) { integer -> updateRoleSelection(integer) }
        binding!!.frontImage.setOnClickListener { v -> onStudentRoleClick(v) }
        binding!!.backImage.setOnClickListener { v -> onWorkRoleClick(v) }
        finishSingleActivity()
    }

    /**
     * Any value other than 1 or 2, including null, leaves both images unselected.
     */
    private fun updateRoleSelection(integer: Int?) {
        binding!!.frontImage.isSelected = integer == 1
        binding!!.backImage.isSelected = integer == 2
    }

    private fun onStudentRoleClick(view: View) {
        // setValue is synchronous, so navigateToCompleteInfo below already reads 1 from tabIndex.
        viewModel.tabIndex.setValue(1)
        GalaxyReporter.reportEntrance("选择身份_学生")
        navigateToCompleteInfo()
    }

    private fun onWorkRoleClick(view: View) {
        viewModel.tabIndex.setValue(2)
        GalaxyReporter.reportEntrance("选择身份_职场")
        navigateToCompleteInfo()
    }

    fun navigateToCompleteInfo() {
        startActivity(
            FragmentIntentHelper.createIntent(
                context,
                CompleteInfoFragment::class.java.getName(),
                CompleteInfoFragment::class.java.getName(),
                Bundle().apply {
                    // A null tabIndex is sent as 0. After either role click it is always 1 or 2.
                    putInt("KEY_PARAMS_TYPE", viewModel.tabIndex.value ?: 0)
                    putBoolean("KEY_PARAMS_FIRST", true)
                }
            ))
    }

    companion object {
        private var activeFragment: WeakReference<Fragment>? = null

        fun getActiveFragment(): WeakReference<Fragment>? {
            return activeFragment
        }
    }
}
