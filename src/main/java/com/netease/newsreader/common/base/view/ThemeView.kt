/*
 * View that keeps one background drawable resource id and reloads it through AppCompatResources
 * whenever refreshTheme runs. Unlike the layouts, it registers with ThemeManager2 directly. On
 * attach it adds a lifecycle observer to the view tree's lifecycle owner, and that observer adds
 * this view as a theme listener on ON_CREATE and removes it on ON_DESTROY. The id comes from the
 * background attribute and from setBackgroundResource or setThemeBackgroundResId, with -1 meaning
 * no background to reload.
 */
package com.netease.newsreader.common.base.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.res.StyleableIds
import com.netease.newsreader.support.Support
import app.theme.ThemeManager2
import app.theme.ThemeRefreshable

/**
 * @description: 支持动态换肤的View
 **/
open class ThemeView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr), ThemeRefreshable, ThemeManager2.ThemeListener {

    private var themeBackgroundResId: Int = -1

    /**
     * Ties the listener registration to the owner's lifecycle rather than to attach and detach, so
     * a detached view stays registered until the owner is destroyed.
     */
    private val lifecycleObserver: LifecycleObserver = object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun create() {
            // An observer added to a lifecycle already past CREATED receives ON_CREATE at once, so
            // the listener is added on the first attach.
            ThemeManager2.getInstance().addListener(this@ThemeView)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destory() {
            ThemeManager2.getInstance().removeListener(this@ThemeView)
        }

    }

    init {
        context.obtainStyledAttributes(
                attrs, StyleableIds.ThemeSettingHelper).apply {
            themeBackgroundResId = getResourceId(StyleableIds.ThemeSettingHelper_android_background, -1)
            recycle()
        }
        setThemeBackgroundResId(themeBackgroundResId)
    }

    override fun applyTheme(isInitTheme: Boolean) {
        refreshTheme()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a lifecycle owner in the view tree, no observer is added and this view is not
        // added as a ThemeManager2 listener here.
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleObserver)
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
        // The stored id is updated after the superclass call; it ends equal to the last id passed,
        // with 0 stored as -1.
        super.setBackgroundResource(resid)
        // Any background resource set from outside becomes the one refreshTheme reloads; 0 clears it.
        this.themeBackgroundResId = if (resid == 0) -1 else resid
    }

    /**
     * 设置在不同主题下对应的背景图。
     */
    fun setThemeBackgroundResId(resId: Int) {
        // Ids that isThemeRes rejects are ignored, leaving the stored id and background unchanged.
        if (Support.getInstance().pushManager.cacheProvider.isThemeRes(resId)) {
            themeBackgroundResId = resId
            setBackgroundResource(resId)
        }
    }
}
