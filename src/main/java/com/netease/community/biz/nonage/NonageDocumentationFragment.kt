/*
 * Shows the fragment_nonage_documentation layout under a title-only top bar; tapping its first
 * text view opens NonageActivateFragment.
 */
package com.netease.community.biz.nonage

import android.content.Context
import android.view.View
import actionbar.createTitleOnlyBar
import app.callback2.FragmentIntentHelper
import app.databinding.StatusTextBinding
import res.AppLayouts as LayoutRes2
import com.netease.community.base.BaseVDBFragment
import topbar.SectionBuilder

class NonageDocumentationFragment: BaseVDBFragment<StatusTextBinding>() {
    companion object Launcher {
        /**
         * Unlike the launcher on the deactivate screen, this one takes a non-null context, so
         * every caller must supply one.
         */
        fun start(context: Context) {
            context.startActivity(FragmentIntentHelper.createIntent(
                context,
                NonageDocumentationFragment::class.java.name,
                NonageDocumentationFragment::class.java.simpleName,
                null
            ))
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_nonage_documentation
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        binding3.firstText.setOnClickListener {
            NonageActivateFragment.start(context)
        }
    }

    /**
     * The title-only bar is built with null as its second argument, as on the other screens in
     * this package.
     */
    override fun createTopBar(): SectionBuilder {
        return createTitleOnlyBar(this, null)
    }
}
