/*
 * Shows example verification images in a panel, choosing the workplace or school variant from the
 * fragment arguments. Both the cover and the action button only dismiss the parent panel, so they
 * behave the same. The workplace case replaces both example images and the subtitle, while the
 * school case keeps the layout's own images and changes only the subtitle.
 */
package com.netease.community.verify

import actionbar.createTitleOnlyBar
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import app.databinding.ImageCardBinding4
import app.R.drawable
import app.R.layout
import app.R.string
import topbar.SectionBuilder

@StabilityInferred(parameters = 1)
class VerifyExampleFragment : BaseVDBFragment<ImageCardBinding4>() {
    override fun getLayoutId3(): Int = layout.biz_verify_example_layout

    override fun createTopBar(): SectionBuilder? {
        return createTitleOnlyBar(this, getString(string.verify_example_title))
    }

    private fun onCloseButtonClick(view: View) {
        with(PagePanelHelper) { dismissParentPanel() }
    }

    private fun onCloseIconClick(view: View) {
        with(PagePanelHelper) { dismissParentPanel() }
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        binding.cover.setOnClickListener { v: View ->
            onCloseButtonClick(v)
        }
        binding.actionButton.setOnClickListener { v: View ->
            onCloseIconClick(v)
        }

        if (isWorkAuth()) {
            binding.ratioImageSecond.setImageResource(drawable.verify_example_work_right)
            binding.ratioImage.setImageResource(drawable.verify_example_work_error)
            binding.subtitleText.setText(Core.context().getString(string.verify_work_example_error))
        } else {
            binding.subtitleText.setText(Core.context().getString(string.verify_school_example_error))
        }
    }

    // Auth type 2 selects the workplace examples; without arguments the type defaults to 1.
    fun isWorkAuth(): Boolean {
        // getInt returns 0 when arguments exist but lack the key, so the fallback to 1 applies
        // only when there is no arguments bundle at all. Any value other than 2 gives false.
        return (arguments?.getInt("PARAM_AUTH_TYPE") ?: 1) == 2
    }
}
