/*
 * Default search popup that supplies its layout and a theme-based background colour, while
 * SearchPopupWindow does the inflating, sizing and placing.
 */
package com.netease.newsreader.chat.search

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import app.R
import app.databinding.PlainBinding as LayoutDefaultSearchPopupBinding
import theme.ThemeManager

class DefaultSearchPopupWindow constructor(
    context: Context,
    locationRootView: ViewGroup,
    locationView: ViewGroup
) : SearchPopupWindow<LayoutDefaultSearchPopupBinding>(context, locationRootView, locationView) {
    override fun getLayoutRes(): Int {
        return R.layout.layout_default_search_popup
    }

    override fun getBackgroundColor(): Int {
        // The base constructor reads this once, so a theme switch only affects popups created
        // afterwards.
        return if (ThemeManager.getInstance().isDarkMode()) {
            Color.parseColor("#EB1D1D1E")
        } else {
            Color.parseColor("#1A000000")
        }
    }
}
