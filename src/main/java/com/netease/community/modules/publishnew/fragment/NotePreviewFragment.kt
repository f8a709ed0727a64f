/*
 * Shows a preview of the note being published, with two pages in a ViewPager2 tied to a TabLayout:
 * a detail-page preview and a cover preview. The activity-scoped CoverCropViewModel loads the
 * cover once when the view is ready and again each time the cover tab is selected. Clicking the
 * title runs publishNote. It takes the viewpoint text from the publish manager singleton and
 * checks it against a 3000-character limit and a 50-topic limit. Only when both checks pass does
 * it finish the activity and, 300 ms later, notify cache listeners on KEY_PUBLISH_PREVIEW_PUBLISH
 * so that a listening editor page can do the real publish.
 */
package com.netease.community.modules.publishnew.fragment

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import analytics.GalaxyReporter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.publishnew.PublishManager as ReaderPublishManager
import com.netease.community.modules.publishnew.utils.TopicTextUtils
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import app.databinding.TabPagerBinding2
import app.R
import app.storage.MemoryCache2
import app.theme.ThemeSetter
import app.text2.TimeUtils

/**
 * 预览 fragment，包含详情页、封面页的预览
 */
class NotePreviewFragment : BaseVDBFragment<TabPagerBinding2>() {

    /**
     * activityViewModels gives every fragment in the same activity the same instance, so cover
     * data loaded here is visible to the other pages.
     */
    private val viewModel by activityViewModels<CoverCropViewModel>()
    private var pagerAdapter: PublishPreviewPagerAdapter? = null

    override fun getLayoutId3(): Int {
        return R.layout.fragment_note_preview
    }

    /**
     * The pager and tabs are set up before the listeners and the first cover load, so the tab
     * clicks and the page callback are in place when data arrives.
     */
    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        setupViewPager()
        bindClickListeners()
        loadPreviewData()
    }

    private fun setupViewPager() {
        pagerAdapter = PublishPreviewPagerAdapter(this)
        // Swiping is off, so pages change only through tab taps, which TabLayoutMediator forwards
        // to the pager.
        binding.pager.isUserInputEnabled = false
        binding.pager.adapter = pagerAdapter
        // With only two pages, an offscreen limit of 1 keeps both pages created while either one
        // is shown.
        binding.pager.offscreenPageLimit = 1
        // attach() needs the adapter set first, which is why this call comes after the adapter
        // assignment.
        TabLayoutMediator(binding.tabs, binding.pager) { tab: TabLayout.Tab, i: Int ->
            configureTab(tab, i)
        }.attach()
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 1 is the cover page, so the cover is reloaded each time it is shown.
                // Every other position is reported as the detail preview.
                if (position == 1) {
                    viewModel.loadCover()
                    GalaxyReporter.reportEntrance("图文预览页_封面预览")
                } else {
                    GalaxyReporter.reportEntrance("图文预览页_详情页预览")
                }
            }
        })
    }

    private fun configureTab(tab: TabLayout.Tab, i: Int) {
        // Index 0 is the detail tab and 1 the cover tab. Any other index gets an empty title.
        val text = when (i) {
            0 -> "详情页预览"
            1 -> "封面预览"
            else -> ""
        }
        tab.text = text
    }

    private fun loadPreviewData() {
        viewModel.loadCover()
    }

    private fun bindClickListeners() {
        binding.icon.setOnClickListener {
            activity?.finish()
        }
        binding.title.setOnClickListener {
            publishNote()
            GalaxyReporter.reportEntrance("图文预览页_发布笔记")
        }
        // A positive scheduled-release time in MemoryCache2 replaces the title with the scheduled
        // tip plus the time formatted as month, day, weekday and hour:minute. A value of 0 or less
        // keeps the layout's own text.
        if (MemoryCache2.getLong("KEY_PUBLISH_SCHEDULED_RELEASE") > 0) {
            binding.title.text = Core.context()
                .getString(R.string.rec_post_tip_scheduled) + "  " + TimeUtils.formatTime(
                MemoryCache2.getLong("KEY_PUBLISH_SCHEDULED_RELEASE"),
                "M月d日 E HH:mm"
            )
        }
    }

    private fun publishNote() {
        val param = ReaderPublishManager.getInstance().getPublishParam()
        val viewpoint = param?.requestParams?.viewpoint
        // A missing param or a null viewpoint counts as length 0 and passes. For example, 3001
        // characters shows the over-limit toast formatted with 3000, and the note is not
        // published.
        if ((viewpoint?.length ?: 0) > 3000) {
            ToastUtils.showToast(
                context,
                String.format(
                    Core.context().getString(R.string.biz_publish_out_prompt),
                    3000
                )
            )
            return
        }

        val contentText = param?.requestParams?.viewpoint ?: ""
        // The topic check runs only after the length check passes, and uses the same viewpoint
        // text with null treated as empty.
        if (TopicTextUtils.countTopics(contentText) > 50) {
            ToastUtils.showToastFromRes(
                context,
                R.string.biz_publish_topic_out_max_count_toast
            )
            return
        }

        // The activity is finished first. The event is posted 300 ms later on the main looper and
        // uses only the Support singleton, so it does not touch this fragment's views after they
        // are gone.
        activity?.finish()
        Handler(Looper.getMainLooper()).postDelayed({
            postPublishEvent()
        }, 300)
    }

    /**
     * The notification carries no value. Listeners react to the key alone.
     */
    private fun postPublishEvent() {
        val cacheProvider = Support.getInstance().cacheProvider
        cacheProvider.notifyChange("KEY_PUBLISH_PREVIEW_PUBLISH", null)
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        // The first color is for unselected tabs and the second for the selected tab. Only the
        // default color of each resolved ColorStateList is used.
        binding.tabs.setTabTextColors(
            themeSettingsHelper.resolveColorStateList(
                context,
                R.color.bee_Black99
            ).defaultColor,
            themeSettingsHelper.resolveColorStateList(
                context,
                R.color.bee_Black33
            ).defaultColor
        )
    }

    companion object
}
