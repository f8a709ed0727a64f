/*
 * Shows a fixed-height panel that guides the user through adding the home-screen widget, as three
 * swipeable pages with a row of dots marking the current page. One DurationTimer measures how long
 * each page is seen. Lifecycle pause and resume freeze and restart it. Destroy reports the current
 * page's duration. A page change reports the page being left, then restarts timing from zero for
 * the new page. Tapping the icon closes the panel. Tapping the title reports an entrance event for
 * the current page, closes the panel and sends the task to the background.
 */
package com.netease.community.modules.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.common.dialog.panel.PagePanelHelper

import analytics.GalaxyReporter
import app.data.DurationTimer
import app.databinding.GuideStepBinding
import app.databinding.PagerHeaderBinding
import app.res.ResourceIds as AppStrings
import app.res.DrawableIds
import res.AppLayouts
import topbar.SectionBuilder

class BeeWidgetGuideFragment : BaseVDBFragment<PagerHeaderBinding>() {

    /**
     * Index of the page whose time is being measured; it starts at 0 to match the pager's first
     * page and changes only in onPageSelected.
     */
    private var stepIndex = 0
    /**
     * Lazy because getString needs the fragment attached to a context; the first read happens in
     * onViewCreated.
     */
    private val steps:List<GuideStep> by lazy { buildSteps() }
    /**
     * Empty until onViewCreated, so updateDots changes nothing before the view exists.
     */
    private var dotViews = emptyList<View>()
    private val exposureTracker = DurationTimer()

    override fun createTopBar(): SectionBuilder? = null

    override fun getLayoutId3(): Int = AppLayouts.layout_widget_guide_panel

    override fun onDestroy() {
        // 退出时结算当前页
        trackStepExposure(stepIndex)
        super.onDestroy()
    }

    override fun onPause() {
        // onPause 只负责冻结时间，不触发上报
        exposureTracker.pauseAll()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        exposureTracker.resumeAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These three views serve as the page dots; dot i is highlighted for page i, one per guide
        // step.
        dotViews = listOf(binding.dividerView, binding.topLine, binding.bottomLine)
        binding.viewPager.adapter = StepAdapter(steps)
        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updateDots(position)
                    // Selecting the page already being timed returns early, so its duration is not
                    // reported twice or split.
                    if (position == stepIndex) return
                    // 滑动跳转 page:destroy->reset->resume
                    trackStepExposure(stepIndex)
                    exposureTracker.reset()
                    exposureTracker.resumeAll()
                    stepIndex = position
                }
            },
        )
        // Paints the dots for page 0 directly instead of waiting for a page-selected callback.
        updateDots(0)

        binding.iconImage.setOnClickListener {
            with(PagePanelHelper) { dismissParentPanel() }
        }
        binding.titleText.setOnClickListener {
            GalaxyReporter.reportEntrance(getStepButtonText(stepIndex))
            NTLog.i("BeeWidgetGuide", "onClick add: back to launcher, step=$stepIndex")
            with(PagePanelHelper) { dismissParentPanel() }
            // Sends the whole task behind other apps so the user lands on the launcher; nothing
            // happens if the fragment has no activity.
            activity?.moveTaskToBack(true)
        }
    }

    data class GuideStep(
        val title: String,
        val desc: String,
        val boldWord: String,
        val imgRes: Int
    )

    private class StepAdapter(private val steps: List<GuideStep>) : RecyclerView.Adapter<StepAdapter.StepViewHolder>() {

        class StepViewHolder(val binding: GuideStepBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder {
            val binding = GuideStepBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return StepViewHolder(binding)
        }

        override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
            val step = steps[position]
            holder.binding.descView.text = step.title
            holder.binding.titleView.text = createBoldText(step.desc, step.boldWord)
            holder.binding.icon.setImageResource(step.imgRes)
        }

        override fun getItemCount() = steps.size
    }

    private fun buildSteps() = listOf(
        GuideStep(
            title = getString(AppStrings.widget_guide_step_title_1),
            desc = getString(AppStrings.widget_guide_step_desc_1),
            boldWord = getString(AppStrings.widget_guide_step_bold_1),
            imgRes = DrawableIds.icon_widget_guide1,
        ),
        GuideStep(
            title = getString(AppStrings.widget_guide_step_title_2),
            desc = getString(AppStrings.widget_guide_step_desc_2),
            boldWord = getString(AppStrings.widget_guide_step_bold_2),
            imgRes = DrawableIds.icon_widget_guide2,
        ),
        GuideStep(
            title = getString(AppStrings.widget_guide_step_title_3),
            desc = getString(AppStrings.widget_guide_step_desc_3),
            boldWord = getString(AppStrings.widget_guide_step_bold_3),
            imgRes = DrawableIds.icon_widget_guide3,
        )
    )

    /**
     * Pages 0 and 1 get their own labels; any other index, including out-of-range values, falls to
     * the step-3 label, and getStepEventName maps indices the same way.
     */
    private fun getStepButtonText(step: Int) = when (step) {
        0 -> "添加龙虾小组件步骤1_我知道了"
        1 -> "添加龙虾小组件步骤2_我知道了"
        else -> "添加龙虾小组件步骤3_我知道了"
    }

    private fun getStepEventName(step: Int) = when (step) {
        0 -> "添加龙虾小组件步骤1"
        1 -> "添加龙虾小组件步骤2"
        else -> "添加龙虾小组件步骤3"
    }

    /** 停止 DurationTimer 并上报当前页 duration */
    private fun trackStepExposure(step: Int) {
        // On a page change, the caller resets and resumes the timer right after this call, so the
        // reported duration covers only the page being left.
        exposureTracker.pauseAll()
        GalaxyReporter.reportPdgvxDuration("claw_widget_add_guide", getStepEventName(step), exposureTracker)
    }

    private fun updateDots(position: Int) {
        // For example, position 1 gives topLine the selected background and gives dividerView and
        // bottomLine the unselected one.
        dotViews.forEachIndexed { index, view ->
            view.setBackgroundResource(
                when (index) {
                    position -> DrawableIds.bg_widget_guide_dot_selected
                    else -> DrawableIds.bg_widget_guide_dot_unselected
                }
            )
        }
    }

    companion object {
        fun show(context: Context?) {
            // A null context returns without creating a fragment.
            val ctx = context ?: return
            val args = Bundle()
            val fragment = Fragment.instantiate(ctx, BeeWidgetGuideFragment::class.java.name, args)
            // Only this activity type opens the panel; for any other context the fragment is
            // instantiated but never shown.
            if (ctx is com.netease.newsreader.common.base.activity.FragmentActivity) {
                // The panel height is fixed at 548 dp, converted to pixels.
                val height = com.netease.newsreader.support.utils.sys.ScreenUtils.dp2px(548f).toInt()
                com.netease.newsreader.common.dialog.panel.PagePanelHelper.newPanelWithFixedHeight(
                    ctx.supportFragmentManager,
                    fragment as BeeWidgetGuideFragment,
                    args,
                    false,
                    0,
                    height,
                    null
                )
            }
        }
    }

}
