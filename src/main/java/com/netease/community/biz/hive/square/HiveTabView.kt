/*
 * A tab in a sliding tab layout that shows either a square icon or a hive name cut down to a width
 * limit. The icon is used for the hive whose hiveCode is HIVE_CODE_SQUARE. Selection, truncation
 * and a square-tab check supplied by the caller decide the background alpha and the gradient over
 * a truncated title. setSelected and refreshTheme both end in updateAlpha, which calls
 * updateShade. data should be set before setData and refreshTheme, because both use it to tell
 * whether this is the square tab.
 */
package com.netease.community.biz.hive.square

import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.netease.community.utils.GradientUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import com.netease.cm.ui.slidetablayout.TabItem
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.newsreader.chat.util.setVisible

import app.databinding.IconTextBinding

import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2

import app.theme.ThemeManager2

import app.touch.TextWidthUtils

class HiveTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : FrameLayout(context, attrs, defStyleAttr), TabItem {
    var data: HiveInfo? = null
    private val binding: IconTextBinding
    /**
     * Set by setTabText; only a truncated title gets the gradient shade.
     */
    private var titleTruncated = false

    /**
     * Gradient color used while not selected; 0 until setShadeColorWhenNotSelected is called.
     */
    private var shadeColor = 0
    private var position = -1
    private fun updateShade() {
        if (titleTruncated) {
            // Selected tabs use the theme's bee_hive_shader color and unselected tabs use
            // shadeColor, so the fade matches the tab's current background.
            binding.arrowIcon.setBackgroundDrawable(if (isSelected) GradientUtils.createGradientDrawable(ThemeManager2.getInstance().resolveColorStateList(context, ColorRes2.bee_hive_shader).defaultColor, 0, GradientDrawable.Orientation.RIGHT_LEFT, 0, 0, 0, 0, false) else GradientUtils.createGradientDrawable(shadeColor, 0, GradientDrawable.Orientation.RIGHT_LEFT, 0, 0, 0, 0, false))
            binding.arrowIcon.setVisible(true)
        } else {
            binding.arrowIcon.setVisible(false)
        }
    }

    private fun setTabText(text: String) {
        val length = TextWidthUtils.getTextWidth(text)
        // Width is measured in TextWidthUtils units. A character is kept only if it still fits
        // within 3.0; the first one that overflows ends the title, so a prefix is kept.
        if (length > 3.0) {
            var to = ""
            for (s1 in text) {
                if (TextWidthUtils.getTextWidth(to + s1) <= 3.0) {
                    to += s1
                } else {
                    break
                }
            }
            binding.labelText.text = to
            titleTruncated = true
        } else {
            binding.labelText.text = text
            titleTruncated = false
        }
    }

    fun setData(text: String) {
        // This branch choice relies on data already being set.
        if (isSquareTab()) {
            binding.iconImage.setVisible(true)
            binding.labelText.setVisible(false)
            binding.iconImage.loadImageByResId(DrawableIds.ic_hive_square_more)
        } else {
            binding.iconImage.setVisible(false)
            binding.labelText.setVisible(true)
            setTabText(text)
        }
    }

    private var isSquareTabChecker: () -> Boolean = { false }

    private fun updateAlpha() {
        // Full alpha when selected or when the checker reports that the square tab is current;
        // otherwise the background is dimmed to 100 of 255.
        if (isSelected || isSquareTabChecker()) {
            binding.containerLayout.background?.alpha = 255
        } else {
            binding.containerLayout.background?.alpha = 100
        }
        updateShade()
    }


    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // updateAlpha then calls updateShade, which shows the arrow again when the title is
        // truncated and hides it otherwise, so in the end its visibility follows titleTruncated.
        binding.arrowIcon.setVisible(!isSelected)
        updateAlpha()
    }

    /**
     * 针对被截断的 tab，设置未选中时的阴影颜色
     */
    fun setShadeColorWhenNotSelected(color: Int) {
        shadeColor = color
        updateShade()
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    override fun onPageScrolled(position: Int, positionOffset: Float) {

    }

    fun isSquareTab(): Boolean {
        // A tab without data is never the square tab.
        val code = data?.hiveCode ?: return false
        return code == "HIVE_CODE_SQUARE"
    }

    fun setIsCurrentInSquareTab(getter: () -> Boolean) {
        // The getter is called again on every updateAlpha and refreshTheme, so it can report the
        // current page without being set again.
        isSquareTabChecker = getter
    }

    override fun getTabView(): View = this

    override fun refreshTheme() {
        val currentIsSquare = isSquareTabChecker()
        // The background is set again before updateAlpha, so the alpha is applied to the current
        // drawable.
        ThemeManager2.getInstance().setViewBackgroundDrawable(binding.containerLayout, DrawableIds.bg_hive_tab_item)
        if (isSquareTab()) {
            binding.labelText.setThemeTextColorResId(ColorRes2.base_tab_text_square_color_nodark)
        } else {
            binding.labelText.setThemeTextColorResId(if (currentIsSquare) ColorRes2.base_tab_text_color else ColorRes2.base_tab_text_color)
        }
        updateAlpha()
    }

    companion object {}

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), LayoutRes2.layout_hive_tab_item_view, this, true)
    }
}
