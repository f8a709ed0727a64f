/*
 * Settings screen where the user either follows the system font scale or picks a fixed size. The
 * switch row and the three-position selector only write fontLevelLiveData; its observer passes any
 * value that differs from the current level to FontManager.setFontLevel. After each change,
 * updateViews brings the switch, the selector's enabled state, the texts and, where needed, the
 * selector position into line with the LiveData value. start opens the screen through an intent
 * built for hosting fragments.
 */
package com.netease.community.biz.font

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.MutableLiveData
import actionbar.createTitleOnlyBar
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.databinding.SwitchFontBinding
import app.R
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.font.FontScaleConstants.SCALE_EXTRA_LARGE
import com.netease.community.biz.font.FontScaleConstants.SCALE_LARGE
import com.netease.community.biz.font.FontScaleConstants.SCALE_MEDIUM
import com.netease.community.biz.font.FontScaleConstants.SCALE_NORMAL
import com.netease.newsreader.common.base.activity.FragmentActivity
import app.theme.ThemeSetter
import topbar.SectionBuilder

class FontScaleFragment : BaseVDBFragment<SwitchFontBinding>() {

    /**
     * Seeded from the manager so that the value delivered when observing starts equals the current
     * level and is not applied again.
     */
    private val fontLevelLiveData = MutableLiveData(FontManager.getInstance().fontLevel)

    override fun getLayoutId3(): Int {
        return R.layout.fragment_font_scale_setting
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // Only this observer talks to FontManager, so the click and selector handlers just set the
        // value.
        fontLevelLiveData.observe(viewLifecycleOwner) {
            // Only apply the level when it differs from the current one
            if (it != FontManager.getInstance().fontLevel) {
                FontManager.getInstance().setFontLevel(it)
            }
        }

        // Switching off follow-system always lands on SCALE_MEDIUM, position 0, not on any custom
        // level chosen before.
        binding.rootLayout.setOnClickListener {
            if (fontLevelLiveData.value == SCALE_NORMAL) {
                fontLevelLiveData.value = SCALE_MEDIUM
                GalaxyReporter.logUcxEvent("字体大小_跟随系统调整关闭");
            } else {
                fontLevelLiveData.value = SCALE_NORMAL
                GalaxyReporter.logUcxEvent("字体大小_跟随系统调整开启");
            }
            updateViews()
        }
        val fontSizeArray = ArrayList<String>()
        fontSizeArray.add("默认")
        fontSizeArray.add("大")
        fontSizeArray.add("超大")
        binding.fontSelector.fontSizeArray = fontSizeArray
        // Returns false so the selector still handles the touch, while the activity's slide is
        // turned off from down until up or cancel, so the drag is not taken as a slide.
        binding.fontSelector.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                (activity as? FragmentActivity)?.disableSlide()
            } else if (
                motionEvent?.action == MotionEvent.ACTION_UP
                || motionEvent?.action == MotionEvent.ACTION_CANCEL
            ) {
                (activity as? FragmentActivity)?.enableSlide()
            }
            false
        }
        // Positions 0, 1 and 2 match the label order and map to medium, large and extra large; any
        // other position leaves the value as it was.
        binding.fontSelector.setOnPositionChangedListener {
            when (it) {
                0 -> {
                    fontLevelLiveData.value = SCALE_MEDIUM
                    GalaxyReporter.logUcxEvent("字体大小_默认");
                }

                1 -> {
                    fontLevelLiveData.value = SCALE_LARGE;
                    GalaxyReporter.logUcxEvent("字体大小_大");
                }

                2 -> {
                    fontLevelLiveData.value = SCALE_EXTRA_LARGE;
                    GalaxyReporter.logUcxEvent("字体大小_超大");
                }
            }
            // Passing true skips setDefaultPosition, because the selector already sits at the
            // position the user picked.
            updateViews(true)
        }

        updateViews()

    }

    private fun updateViews(changeByCustom: Boolean = false) {
        // The switch is on and the selector is disabled only while the level is SCALE_NORMAL.
        val isFollower = fontLevelLiveData.value == SCALE_NORMAL
        binding.switchButton.setCheckedImmediately(isFollower)
        binding.fontSelector.setEnabled(!isFollower)
        binding.subtitleText.setText(if (isFollower) R.string.font_setting_title_follow_sys else R.string.font_setting_title_follow_custom)
        binding.titleText.setText(if (isFollower) R.string.font_setting_sub_title_follow_sys else R.string.font_setting_sub_title_follow_custom)
        if (!changeByCustom) {
            // Every level except large and extra large, SCALE_NORMAL included, maps to position 0.
            binding.fontSelector.setDefaultPosition(
                when (fontLevelLiveData.value) {
                    SCALE_LARGE -> 1
                    SCALE_EXTRA_LARGE -> 2
                    else -> 0
                }
            )
        }
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        // Asks for the switch to be measured and laid out again after the theme has been applied.
        binding.switchButton.requestLayout();
    }

    override fun createTopBar(): SectionBuilder {
        return createTitleOnlyBar(this, getString(R.string.biz_setting_font_scale))
    }

    companion object {
        fun start(context: Context?) {
            // A null context does nothing.
            context ?: return
            context.startActivity(
                FragmentIntentHelper.createIntent(
                    context,
                    FontScaleFragment::class.java.name,
                    FontScaleFragment::class.java.simpleName,
                    null
                )
            )
        }
    }
}
