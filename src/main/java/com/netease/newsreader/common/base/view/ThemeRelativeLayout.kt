/*
 * Relative layout that keeps one background drawable resource id and reloads it through
 * AppCompatResources whenever refreshTheme runs, so the drawable is resolved again from the
 * current resources. The id is read from the background attribute and replaced by every
 * setBackgroundResource call, with 0 stored as -1, meaning nothing to reload. Each attach gives
 * bindThemeCallbacks a block calling applyTheme(false), which only calls refreshTheme.
 */
package com.netease.newsreader.common.base.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import app.res.StyleableIds
import app.res.bindThemeCallbacks
import com.netease.newsreader.support.Support
import app.theme.ThemeManager2
import app.theme.ThemeRefreshable

/**
 * @description: 支持内置主题的RelativeLayout
 **/
open class ThemeRelativeLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), ThemeRefreshable, ThemeManager2.ThemeListener {

    private var themeBackgroundResId: Int = -1

    init {
        context.obtainStyledAttributes(
                attrs, StyleableIds.ThemeSettingHelper).apply {
            themeBackgroundResId = getResourceId(StyleableIds.ThemeSettingHelper_android_background, -1)
            recycle()
        }
        // In layout editor previews the isThemeRes lookup through Support is skipped, so the
        // attribute id is stored but not applied through setBackgroundResource here.
        if (!isInEditMode) {
            setThemeBackgroundResId(themeBackgroundResId)
        }
    }

    override fun applyTheme(isInitTheme: Boolean) {
        refreshTheme()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindThemeCallbacks {
            applyTheme(false)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun refreshTheme() {
        if (themeBackgroundResId != -1) {
            background = AppCompatResources.getDrawable(context, themeBackgroundResId)
        }
    }

    override fun setBackgroundResource(resid: Int) {
        // Any background resource set from outside becomes the one refreshTheme reloads; 0 clears it.
        this.themeBackgroundResId = if (resid == 0) -1 else resid
        super.setBackgroundResource(resid)
    }

    /**
     * 设置在不同主题下对应的背景图。
     */
    fun setThemeBackgroundResId(resId: Int) {
        // Ids that isThemeRes rejects are ignored and leave both the stored id and the background
        // unchanged.
        if (Support.getInstance().pushManager.cacheProvider.isThemeRes(resId)) {
            themeBackgroundResId = resId
            setBackgroundResource(resId)
        }
    }
}
