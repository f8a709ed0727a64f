/*
 * A text view that reapplies its theme colours, background and compound drawables by resource id,
 * and sizes its text from a base size times the app font scale held within per-view bounds. The
 * constructor reads theme ids from custom attributes, falling back to the standard Android ones,
 * applies the valid ids, sets the font-scale bounds, records the base text size in pixels and sets
 * the drawables. On attach it observes the view-tree lifecycle: ON_CREATE registers the view with
 * ThemeManager2 and FontManager, and ON_DESTROY removes it, so those managers drive refreshTheme
 * and onScaleChanged. Spans that implement FontScaleListener receive the same bounded scale as the
 * text.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Looper;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.netease.community.biz.font.FontManager;
import com.netease.community.biz.font.FontScaleConstants;
import com.netease.community.biz.font.FontScaleListener;
import com.netease.newsreader.support.Support;

import app.res.StyleableIds;
import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;
import app.theme.ThemeSetter;

public class ThemeTextView extends AppCompatTextView implements ThemeRefreshable, ThemeManager2.ThemeListener, FontScaleListener {
    /**
     * Set to the ThemeManager2 singleton in the constructor and left null in edit mode, so the
     * setThemeXxx setters need a non-edit-mode view.
     */
    private ThemeSetter themeDelegate = null;
    /**
     * Colour and background ids; -1 means unset, and refreshTheme also skips any id that is not
     * positive.
     */
    private int textColorResId;
    private int hintColorResId;
    private int backgroundResId;
    /**
     * -1 means no drawable on that side; all four are passed again on every refresh.
     */
    private int startDrawableResId = -1;
    private int endDrawableResId = -1;
    private int topDrawableResId = -1;
    private int bottomDrawableResId = -1;
    /**
     * Base text size in pixels before scaling; every scaled size is computed from this value.
     */
    float originTextSize = -1f;
    /**
     * Bounds for the font scale; both start at DEFAULT_SCALE, and adjustFontScale may widen them.
     */
    float minFontScale;
    float maxFontScale;
    private int fontScaleType = FontScaleConstants.SCALE_AUTO;
    /**
     * When true, refreshTheme leaves text and hint colours alone but still refreshes the
     * background and drawables.
     */
    private boolean skipThemeColor = false;


    /**
     * The observer may be added on every attach on the main thread; adding it again to the same
     * lifecycle has no effect, and a lifecycle that is already past CREATED delivers ON_CREATE to
     * it when it is added.
     */
    private LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void create() {
            ThemeManager2.getInstance().addListener(ThemeTextView.this);
            FontManager.getInstance().addListener(ThemeTextView.this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void destory() {
            ThemeManager2.getInstance().removeListener(ThemeTextView.this);
            FontManager.getInstance().removeListener(ThemeTextView.this);
        }
    };

    public ThemeTextView(Context context) {
        this(context, null);
    }

    public ThemeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ThemeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both bounds start at DEFAULT_SCALE; the attribute reads below use them as defaults.
        this.minFontScale = maxFontScale = FontManager.DEFAULT_SCALE;
        // In edit mode the view is left unthemed and themeDelegate stays null.
        if (isInEditMode()) {
            return;
        }

        themeDelegate = ThemeManager2.getInstance();

        if (attrs != null) {
            // 处理常规控件属性
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ThemeTextView);
            textColorResId = typedArray.getResourceId(StyleableIds.ThemeTextView_themeTextColor, -1);
            hintColorResId = typedArray.getResourceId(StyleableIds.ThemeTextView_themeTextHintColor, -1);
            backgroundResId = typedArray.getResourceId(StyleableIds.ThemeTextView_background, -1);

            // Absent attributes keep the DEFAULT_SCALE values, so adjustFontScale only treats
            // bounds set in XML as custom.
            minFontScale = typedArray.getFloat(StyleableIds.ThemeTextView_font_min_scale, minFontScale);
            maxFontScale = typedArray.getFloat(StyleableIds.ThemeTextView_font_max_scale, maxFontScale);
            fontScaleType = typedArray.getInt(StyleableIds.ThemeTextView_font_scale_type, fontScaleType);

            typedArray.recycle();

            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ThemeSettingHelper);
            //依次读取各属性，后读取到的已设置属性覆盖之前的值
            startDrawableResId = a.getResourceId(StyleableIds.ThemeSettingHelper_drawableStartCompat, startDrawableResId);
            startDrawableResId = a.getResourceId(StyleableIds.ThemeSettingHelper_drawableLeftCompat, startDrawableResId);
            startDrawableResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_drawableStart, startDrawableResId);
            // The later read wins: if both drawableStartCompat and android:drawableLeft are set,
            // android:drawableLeft is kept.
            startDrawableResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_drawableLeft, startDrawableResId);
            endDrawableResId = a.getResourceId(StyleableIds.ThemeSettingHelper_drawableEndCompat, endDrawableResId);
            endDrawableResId = a.getResourceId(StyleableIds.ThemeSettingHelper_drawableRightCompat, endDrawableResId);
            endDrawableResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_drawableRight, endDrawableResId);
            // For the end side, android:drawableEnd is read last and wins over the right and
            // compat variants.
            endDrawableResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_drawableEnd, endDrawableResId);
            topDrawableResId = a.getResourceId(StyleableIds.ThemeSettingHelper_drawableTopCompat, topDrawableResId);
            topDrawableResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_drawableTop, topDrawableResId);
            bottomDrawableResId = a.getResourceId(StyleableIds.ThemeSettingHelper_drawableBottomCompat, bottomDrawableResId);
            bottomDrawableResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_drawableBottom, bottomDrawableResId);

            //若TextView上没有主题属性，则读取TextView的属性
            if (textColorResId == -1) {
                textColorResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_textColor, -1);
            }

            if (hintColorResId == -1) {
                hintColorResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_textColorHint, -1);
            }
            if (backgroundResId == -1) {
                backgroundResId = a.getResourceId(StyleableIds.ThemeSettingHelper_android_background, -1);
            }
            //统一使用像素
            originTextSize = a.getDimensionPixelSize(StyleableIds.ThemeSettingHelper_android_textSize, -1);
            a.recycle();

            //资源id有效时才设置
            if (Support.getInstance().getPushManager().getResourceChecker().isValidResId(textColorResId)) {
                setThemeTextColorResId(textColorResId);
            }

            if (Support.getInstance().getPushManager().getResourceChecker().isValidResId(hintColorResId)) {
                setThemeTextHintColorResId(hintColorResId);
            }

            if (Support.getInstance().getPushManager().getResourceChecker().isValidResId(backgroundResId)) {
                setThemeBackgroundResId(backgroundResId);
            }
        }
        // This runs after the attributes, so bounds set in XML switch the type to SCALE_SMALL.
        adjustFontScale();

        // With no attributes or no android:textSize, the base size is the current pixel size from
        // the style.
        if (originTextSize == -1) {
            //这样获取的大小值是被转化为像素之后的。
            originTextSize = getTextSize();
        }
        // Also runs without attributes, where all four ids are -1.
        ThemeManager2.getInstance().setTextDrawablesWithPadding(this, getCompoundDrawablePadding(), startDrawableResId, topDrawableResId, endDrawableResId, bottomDrawableResId);
    }

    /**
     * The posted form of the main-thread registration in onAttachedToWindow.
     */
    private void addLifecycleObserver() {
        LifecycleOwner viewTreeLifecycleOwner = ViewTreeLifecycleOwner.get(this);
        if (viewTreeLifecycleOwner != null) {
            viewTreeLifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    public float getOriginTextSize() {
        return originTextSize;
    }

    @ColorRes
    public int getTextColorResId() {
        return textColorResId;
    }

    public void resetBackgroundResId() {
        // With -1, refreshTheme stops setting the background.
        this.backgroundResId = -1;
    }

    public void setBackgroundResIdRaw(int id) {
        // Only the id changes; it is applied at the next refreshTheme.
        backgroundResId = id;
    }

    public void setTextColorResIdRaw(int id) {
        // Only the id changes; it is applied at the next refreshTheme unless skipThemeColor is
        // set.
        textColorResId = id;
    }

    @Override
    public void refreshTheme() {
        if (!skipThemeColor) {
            if (textColorResId != -1 && textColorResId > 0) {
                ThemeManager2.getInstance().setTextColor(this, textColorResId);
            }
            if (hintColorResId != -1 && hintColorResId > 0) {
                ThemeManager2.getInstance().setHintColor(this, hintColorResId);
            }
        }
        if (backgroundResId != -1 && backgroundResId > 0) {
            ThemeManager2.getInstance().setViewBackgroundDrawable(this, backgroundResId);
        }
        // Drawables are re-applied on every refresh, whatever skipThemeColor is.
        ThemeManager2.getInstance().setTextDrawablesWithPadding(this, getCompoundDrawablePadding(), startDrawableResId, topDrawableResId, endDrawableResId, bottomDrawableResId);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // Left and right are stored as start and end, so later refreshes re-apply these ids
        // through ThemeManager2.
        this.startDrawableResId = left;
        this.endDrawableResId = right;
        this.topDrawableResId = top;
        this.bottomDrawableResId = bottom;
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        ThemeManager2.getInstance().setTextDrawablesWithPadding(this, getCompoundDrawablePadding(), startDrawableResId, topDrawableResId, endDrawableResId, bottomDrawableResId);
    }

    public void setFontMaxScale(float maxScale) {
        // Each bound setter adjusts the bounds and then rescales right away with FontManager's
        // current scale.
        maxFontScale = maxScale;
        adjustFontScale();
        onScaleChanged(FontManager.getInstance().getCurrentScale());
    }

    public void setFontMinScale(float minScale) {
        minFontScale = minScale;
        adjustFontScale();
        onScaleChanged(FontManager.getInstance().getCurrentScale());
    }

    public void setFontScaleType(int type) {
        fontScaleType = type;
        if (type == FontScaleConstants.SCALE_AUTO) {
            // SCALE_AUTO resets both bounds to default, so adjustFontScale leaves the type as AUTO
            // and the scale is pinned to DEFAULT_SCALE.
            minFontScale = maxFontScale = FontManager.DEFAULT_SCALE;
        }
        adjustFontScale();
        onScaleChanged(FontManager.getInstance().getCurrentScale());
    }

    public void setSkipThemeColor(boolean skipThemeColor) {
        this.skipThemeColor = skipThemeColor;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            FontScaleListener[] spans = spannable.getSpans(0, spannable.length(), FontScaleListener.class);
            // This clamp matches onScaleChanged, so spans in new text get their scale before they
            // are laid out.
            float scale = FontManager.getInstance().getCurrentScale() > maxFontScale ? maxFontScale : Math.max(FontManager.getInstance().getCurrentScale(), minFontScale);
            for (FontScaleListener scaleListener : spans) {
                scaleListener.onScaleChanged(scale);
            }
        }
        super.setText(text, type);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The new size becomes the base in pixels, and the shown size is that base times the
        // bounded current scale; for example, 14 sp at a scaled density of 2 gives a base of 28
        // px, and with a scale of 1.2 the text is 33.6 px.
        originTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        onScaleChanged(FontManager.getInstance().getCurrentScale());
    }

    public void setThemeBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
        themeDelegate.setViewBackgroundDrawable(this, backgroundResId);
    }

    public void setThemeTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
        themeDelegate.setTextColor(this, textColorResId);
    }

    public void setThemeTextHintColorResId(int hintColorResId) {
        this.hintColorResId = hintColorResId;
        themeDelegate.setHintColor(this, hintColorResId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        // Lifecycle observers must be added on the main thread, so an attach on another thread
        // posts the same registration; without a lifecycle owner the view never registers with
        // either manager.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LifecycleOwner viewTreeLifecycleOwner = ViewTreeLifecycleOwner.get(this);
            if (viewTreeLifecycleOwner != null) {
                viewTreeLifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
            }
        } else {
            this.post(ThemeTextView.this::addLifecycleObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean performLongClick() {
        // Long clicks are refused on an unsized view or on empty text; an IllegalStateException
        // from the platform handler also counts as not handled.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return false;
        }
        try {
            return super.performLongClick();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void onScaleChanged(float scale) {
        // The scale is clamped into [minFontScale, maxFontScale]; with bounds 0.9 and 1.3, a scale
        // of 1.5 gives 1.3 and a scale of 0.8 gives 0.9.
        float realScale = scale > maxFontScale ? maxFontScale : Math.max(scale, minFontScale);
        if (getText() instanceof Spannable) {
            Spannable spannable = (Spannable) getText();
            FontScaleListener[] spans = spannable.getSpans(0, spannable.length(), FontScaleListener.class);
            for (FontScaleListener scaleListener : spans) {
                scaleListener.onScaleChanged(realScale);
            }
        }
        // Calling super skips this class's setTextSize, which would otherwise overwrite
        // originTextSize with the scaled size and compound the scale on each change.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originTextSize * realScale);
    }

    @Override
    public void applyTheme(boolean isNightMode) {
        // The argument is ignored; colours come from ThemeManager2 inside refreshTheme.
        refreshTheme();
    }

    private void adjustFontScale() {
        // Any non-default bound forces SCALE_SMALL; a bound still at default is then widened to
        // SMALL_SCALE or LARGE_SCALE. For example, an XML maximum with a default minimum keeps
        // that maximum and sets the minimum to SMALL_SCALE.
        if (minFontScale != FontManager.DEFAULT_SCALE || maxFontScale != FontManager.DEFAULT_SCALE) {
            fontScaleType = FontScaleConstants.SCALE_SMALL;
        }
        if (fontScaleType == FontScaleConstants.SCALE_SMALL) {
            minFontScale = minFontScale == FontManager.DEFAULT_SCALE ? FontManager.SMALL_SCALE : minFontScale;
            maxFontScale = maxFontScale == FontManager.DEFAULT_SCALE ? FontManager.LARGE_SCALE : maxFontScale;
        }
    }
}
