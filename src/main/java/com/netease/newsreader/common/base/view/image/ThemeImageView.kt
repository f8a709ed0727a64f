/*
 * Image view that remembers its image, background and tint resource IDs so that refreshTheme can
 * apply them again whenever the theme changes. The IDs come from the view's own styleable first,
 * and the android:src and android:background values of ThemeSettingHelper fill any gaps. Initial
 * values go through the checked setters. Theme callbacks are bound on attach, and applyTheme also
 * calls refreshTheme. The clear and update methods change only the stored IDs, which take effect
 * at the next refresh.
 */
package com.netease.newsreader.common.base.view.image

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.support.Support
import app.res.StyleableIds
import app.res.bindThemeCallbacks
import app.theme.ThemeManager2
import app.theme.ThemeRefreshable

@StabilityInferred(parameters = 0)
open class ThemeImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), ThemeRefreshable, ThemeManager2.ThemeListener {

    /**
     * A value of -1 means no resource, and refreshTheme skips it. The same holds for the two
     * fields below.
     */
    private var mDrawableResId = 0
    private var mBackgroundResId = 0
    private var mTintColorId = 0

    init {
        var a = context.obtainStyledAttributes(attrs, StyleableIds.ThemeImageView)
        mDrawableResId = a.getResourceId(StyleableIds.ThemeImageView_src, -1)
        mBackgroundResId = a.getResourceId(StyleableIds.ThemeImageView_background, -1)
        mTintColorId = a.getResourceId(StyleableIds.ThemeImageView_themeTintColor, -1)
        a.recycle()
        a = context.obtainStyledAttributes(attrs, StyleableIds.ThemeSettingHelper)
        // The fallback is read only when the view's own attribute was absent.
        if (mDrawableResId == -1) {
            mDrawableResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_src, -1)
        }
        if (mBackgroundResId == -1) {
            mBackgroundResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_background, -1)
        }
        a.recycle()
        // Outside the layout editor, an ID is applied only when the resource checker accepts it.
        setThemeImageResource(mDrawableResId)
        setThemeBackgroundResId(mBackgroundResId)
    }

    private fun setThemeBackgroundResId(resid: Int) {
        if (isInEditMode) {
            // In the layout editor the checker is bypassed, and only positive IDs are applied.
            if (resid > 0) {
                setBackgroundResource(resid)
            }
            return
        }
        // An invalid ID leaves both the stored value and the current background unchanged.
        if (Support.getInstance().pushManager.resourceChecker.isValidResource(resid)) {
            mBackgroundResId = resid
            setBackgroundResource(mBackgroundResId)
        }
    }

    override fun applyTheme(isInitTheme: Boolean) {
        refreshTheme()
    }

    /**
     * This stops refreshTheme from restoring the background but leaves the current one in place.
     */
    fun clearBackgroundResId() {
        mBackgroundResId = -1
    }

    /**
     * This has the same effect for both the image and the background. Whatever is shown now stays
     * until it is replaced.
     */
    fun clearDefaultTheme() {
        mBackgroundResId = -1
        mDrawableResId = -1
    }

    fun clearSrcResId() {
        mDrawableResId = -1
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }
        // While the view is attached, each theme callback runs refreshTheme again.
        bindThemeCallbacks { refreshTheme() }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun refreshTheme() {

        if (mDrawableResId != -1) {
            // This calls super directly because the ID is already stored.
            super.setImageResource(mDrawableResId)
        }
        if (mBackgroundResId != -1) {
            // The drawable is rebuilt from the ID so that current theme resources are used.
            background = AppCompatResources.getDrawable(context, mBackgroundResId)
        }
        if (mTintColorId != -1) {
            ThemeManager2.getInstance().setImageTint(this, mTintColorId, 0)
        }
    }

    /**
     * Every image resource set here is recorded, including the ones from setThemeImageResource, so
     * refreshTheme shows it again.
     */
    override fun setImageResource(resId: Int) {
        mDrawableResId = resId
        super.setImageResource(mDrawableResId)
    }

    fun setThemeImageResource(resId: Int) {
        if (isInEditMode) {
            if (resId > 0) {
                setImageResource(resId)
            }
            return
        }
        if (Support.getInstance().pushManager.resourceChecker.isValidResource(resId)) {
            mDrawableResId = resId
            setImageResource(mDrawableResId)
        }
    }

    /**
     * The ID is stored but not shown until the next refreshTheme. The same is true of
     * updateSrcResId.
     */
    fun updateBackgroundResId(resid: Int) {
        mBackgroundResId = resid
    }

    fun updateSrcResId(resid: Int) {
        mDrawableResId = resid
    }
}
