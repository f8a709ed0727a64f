/*
 * Shows a private-note feed as a child fragment under a header whose image closes the screen and
 * whose text carries the current private count. When the view is created, it reports the page,
 * puts in the feed built by the private rec use cases with the secret flag set, and watches
 * profile LiveData so that each update rewrites the header. start launches an activity intent
 * built from this class name.
 */
package com.netease.community.biz.pc.feed.privateRec

import android.content.Context
import android.os.Bundle
import android.view.View
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.databinding.ImageTextBinding
import app.feed.tabs.FeedFragmentFactory
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.text2.StringUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData

class PrivateRecFragment : BaseVDBFragment<ImageTextBinding>() {
    override fun getLayoutId3(): Int = LayoutRes2.fragment_self_private_rec

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        GalaxyReporter.reportPdgvx("私密笔记")

        // replace swaps out whatever the container already holds, so a second feed is not stacked
        // on the first.
        val tran = childFragmentManager.beginTransaction()
        tran.replace(
            ViewIds.fragment_container,
            FeedFragmentFactory.FeedUseCaseBuilders.RecFeedUseCaseBuilders.privateRecUseCases().createFragment(context, "SELF_PRIVATE_REC_LIST", "私密笔记", Bundle().apply {
                // The secret flag goes to createFragment in this Bundle.
                putBoolean("KEY_IS_SECRET", true)
            })
        ).commit()

        binding.image.setOnClickListener(::onEntryClick)

        // Binding the observer to viewLifecycleOwner removes it with the view, so a recreated view
        // does not get a second observer.
        ProfileManager.getLiveData().observe(viewLifecycleOwner) {
            updatePrivacyCount(it)
        }
    }

    private fun onEntryClick(v: View) {
        finishActivity()
    }

    private fun updatePrivacyCount(profile: ProfileData) {
        // A null count becomes zero, which leaves the bare title; a count of 12 gives the title
        // followed by the StringUtils.formatCount form in brackets.
        val count = profile.privacyRecCount ?: 0L
        binding.text.text = if (count > 0) {
            "私密笔记(${StringUtils.formatCount(count)})"
        } else "私密笔记"
    }

    companion object {
        fun start(context: Context) {
            val className = PrivateRecFragment::class.java.name
            val intent = FragmentIntentHelper.createIntent(context, className, className, null)
            context.startActivity(intent)
        }
    }
}
