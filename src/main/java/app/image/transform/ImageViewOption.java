/*
 * Holds the drawing settings for a shaped image view: outline radii and bounds, border and
 * inner-border widths and color ids, placeholder color and drawable ids, a foreground color, night
 * alpha and type, a cut type with its vertical offset, and fade and press flags. Most setters
 * return the instance so settings chain, and many pairs of accessors are two names over one field,
 * so writing through either name changes what the other reads. The resolve methods pass a color or
 * drawable resource id through ThemeManager2's resolve call and then read Resources. They fall
 * back to 0, null or fallbackColor when the id is unset, the context or resources is null, or the
 * lookup throws. clampAlpha keeps a running alpha ceiling that is reset when the dark-mode flag
 * passed in differs from the one recorded.
 */
package app.image.transform;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;

import app.res.ColorRes2;
import app.res.DrawableIds;

import app.theme.ThemeManager2;

/**
 * ImageView配置
 */

public class ImageViewOption {
    public static final int STROKE_STYLE_NORMAL = 0;

    /**
     * Values for tintMode, also written by setNightType; clampAlpha reacts to a dark-mode change
     * only under TINT_MODE_ONLY_DEFAULT, while under TINT_MODE_ALWAYS the ceiling stays whatever
     * setMaxAlpha or setDrawableAlpha last stored.
     */
    public static final int TINT_MODE_ALWAYS = 0;
    public static final int TINT_MODE_ONLY_DEFAULT = 1;

    /**
     * Cut-type value kept in padding; when a view's option holds it, ImageContentBounds shifts the
     * content's top and bottom by spacing.
     */
    public static final int PADDING_3 = 3;

    protected float radiusX;
    protected float radiusY;

    protected int strokeWidth;
    protected int strokeColorResId;
    protected int thumbPadding;

    protected float blurRadius;

    protected int shadowColor;
    protected ValueAnimator animator;
    protected float scale = -1;

    protected int borderColor;

    protected int cornerRadius;
    protected int bottomRadius;
    /**
     * Eight floats each, the length of Android's per-corner x/y radii arrays; setRadii,
     * setOuterRadii and setInnerRadii store the caller's array itself, so later writes to that
     * array are seen here.
     */
    protected float[] radii = new float[8];
    protected float[] innerRadii = new float[8];

    /**
     * setBounds/setSrcRectF and setInnerBounds/setBorderRectF replace these objects with the
     * caller's rectangles rather than copying into them.
     */
    protected RectF bounds = new RectF();
    protected RectF innerBounds = new RectF();
    protected Path clipPath = new Path();
    protected Path outerPath = new Path();

    /**
     * padding doubles as the cut type (getCutType/setCutType) and spacing as the fit-center y
     * offset; ImageContentBounds reads both.
     */
    protected int padding = 0;
    protected float spacing = 0f;

    protected int backgroundColor;
    protected int backgroundColorResId;

    protected Xfermode xfermode;
    protected int extraPadding;
    protected boolean rounded;
    protected int fallbackColor;
    protected boolean circle;
    protected boolean inverted;
    protected boolean touchable = true;
    protected boolean fadeEnabled;
    protected int cropWidth;
    /**
     * alpha is also the night-theme alpha; maxAlpha is the ceiling clampAlpha applies, starting
     * fully opaque at 255.
     */
    protected int alpha = 127;
    protected int defaultAlpha = 127;
    /**
     * Dark-mode state captured when the option is built; clampAlpha compares its argument with
     * this and updates it only under TINT_MODE_ONLY_DEFAULT.
     */
    protected boolean darkMode = ThemeManager2.getInstance().isDarkMode();
    protected int shadowAlpha = 85;
    protected int maxAlpha = 255;
    protected int tintMode = TINT_MODE_ALWAYS;

    /**
     * Default placeholder color id, and below it the default placeholder drawable id; resolveColor
     * and resolveDrawable use them unless they are replaced or disabled.
     */
    protected int colorResId = ColorRes2.bee_BlackEE;
    protected int tintColorResId;
    /**
     * One field behind getTintColor/setTintColor and getTintColorResId/setTintColorResId alike,
     * starting at -1; resolveTintColor reads tintColorResId, a separate field.
     */
    @ColorRes
    private int tintColor = -1;
    protected int drawableResId = DrawableIds.base_common_default_icon_small;
    protected boolean colorDisabled;
    protected boolean drawableDisabled;
    protected int strokeStyle = STROKE_STYLE_NORMAL;

    /**
     * The only constructor, so every option carries the Xfermode passed here; every other setting
     * starts at its field default.
     */
    public ImageViewOption(Xfermode xfermode) {
        this.xfermode = xfermode;
    }

    /**
     * Returns alpha0 limited to 0..maxAlpha, or 0 when drawable is null. If tag differs from the
     * recorded dark mode under TINT_MODE_ONLY_DEFAULT, the ceiling first becomes alpha0 and the
     * new mode is recorded, so that call passes a non-negative alpha0 straight through. E.g. with
     * maxAlpha 200, alpha0 255 gives 200 and alpha0 -10 gives 0; after a mode flip with alpha0 255
     * the ceiling is 255.
     */
    public int clampAlpha(Drawable drawable, boolean tag, int alpha0) {
        int result = 0;
        if (drawable != null) {
            if (tag != darkMode && tintMode == TINT_MODE_ONLY_DEFAULT) {
                // 暗黑状态变化了，重置透明度上限
                maxAlpha = alpha0;
                darkMode = tag;
            }
            // Taking the min before the max means a negative ceiling also yields 0.
            result = Math.max(Math.min(alpha0, maxAlpha), 0);
        }
        return result;
    }

    public int getPadding() {
        return padding;
    }

    public float getSpacing() {
        return spacing;
    }

    /**
     * Color for tintColorResId, the inner-border id. Unlike the other lookups it returns
     * fallbackColor, not 0, when the id is 0 or negative or context or resources is null, while a
     * throwing lookup still returns 0.
     */
    protected int resolveTintColor(Context context, Resources resources) {
        if (context != null && resources != null && tintColorResId > 0) {
            try {
                return resources.getColor(ThemeManager2.getInstance().resolveColorRes(context, tintColorResId));
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return fallbackColor;
    }

    /**
     * The tint NTESImageView2 applies through the theme; -1 means none.
     */
    public int getTintColorResId() {
        return tintColor;
    }

    public ImageViewOption setTintColorResId(int tintColorResId) {
        this.tintColor = tintColorResId;
        return this;
    }

    /**
     * Returns 255 whatever hasDrawable is; getDrawableAlpha calls this, so an override changes
     * both.
     */
    public int resolveAlpha(boolean hasDrawable) {
        return 255;
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Color for backgroundColorResId, the foreground id; 0 stands for an unset id, missing context
     * or a failed lookup, which resolveForegroundColor treats as a cue to use backgroundColor
     * instead.
     */
    protected int resolveBackgroundColor(Context context, Resources resources) {
        if (context != null && resources != null && backgroundColorResId > 0) {
            try {
                return resources.getColor(ThemeManager2.getInstance().resolveColorRes(context, backgroundColorResId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getBackgroundColorResId() {
        return backgroundColorResId;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getTintMode() {
        return tintMode;
    }

    /**
     * Placeholder background: 0 when colorDisabled (setPlaceholderNoBg) is on, else colorResId
     * resolved through the theme, with 0 also for an unset id or a failing lookup.
     */
    public int resolveColor(Context context, Resources resources) {
        if (colorDisabled) {
            return 0;
        }
        if (context != null && resources != null && colorResId > 0) {
            try {
                return resources.getColor(ThemeManager2.getInstance().resolveColorRes(context, colorResId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getColorResId() {
        return colorResId;
    }

    /**
     * Placeholder image: null when drawableDisabled (setPlaceholderNoSrc) is on, the id is not
     * positive, context or resources is null, or the lookup throws; otherwise the resolved
     * drawableResId.
     */
    protected Drawable resolveDrawable(Context context, Resources resources) {
        if (drawableDisabled) {
            return null;
        }
        if (context != null && resources != null && drawableResId > 0) {
            try {
                return resources.getDrawable(ThemeManager2.getInstance().resolveDrawableRes(context, drawableResId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public float[] getInnerRadii() {
        return innerRadii;
    }

    public int getTintColor() {
        return tintColor;
    }

    public int getStrokeStyle() {
        return strokeStyle;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public ImageViewOption setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public ImageViewOption setBackgroundColorResId(int backgroundColorResId) {
        this.backgroundColorResId = backgroundColorResId;
        return this;
    }

    public ImageViewOption setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
        return this;
    }

    /**
     * setRounded, setMaxAlpha, setTintColor and setStrokeStyle return void, so they cannot sit
     * inside a setter chain.
     */
    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    public boolean isRounded() {
        return rounded;
    }

    public ImageViewOption setTouchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public ImageViewOption setStrokeColorResId(int strokeColorResId) {
        this.strokeColorResId = strokeColorResId;
        return this;
    }

    public boolean isTouchable() {
        return touchable;
    }

    /**
     * Stores the array reference; setOuterRadii and getOuterRadii use the same field.
     */
    public ImageViewOption setRadii(float[] radii) {
        this.radii = radii;
        return this;
    }

    public ImageViewOption setInverted(boolean inverted) {
        this.inverted = inverted;
        return this;
    }

    public ImageViewOption setBounds(RectF bounds) {
        this.bounds = bounds;
        return this;
    }

    public boolean isInverted() {
        return inverted;
    }

    public ImageViewOption setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public boolean isColorDisabled() {
        return colorDisabled;
    }

    public ImageViewOption setThumbPadding(int thumbPadding) {
        this.thumbPadding = thumbPadding;
        return this;
    }

    public boolean isDrawableDisabled() {
        return drawableDisabled;
    }

    public ImageViewOption setExtraPadding(int extraPadding) {
        this.extraPadding = extraPadding;
        return this;
    }

    public ImageViewOption setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        return this;
    }

    public ImageViewOption setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public boolean isFadeEnabled() {
        return fadeEnabled;
    }

    public ImageViewOption setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public ImageViewOption setCircle(boolean circle) {
        this.circle = circle;
        return this;
    }

    public ImageViewOption setBottomRadius(int bottomRadius) {
        this.bottomRadius = bottomRadius;
        return this;
    }

    public boolean isCircle() {
        return circle;
    }

    public ImageViewOption setRadiusX(float radiusX) {
        this.radiusX = radiusX;
        return this;
    }

    public ImageViewOption setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public ImageViewOption setRadiusY(float radiusY) {
        this.radiusY = radiusY;
        return this;
    }

    public ImageViewOption setTintMode(int tintMode) {
        this.tintMode = tintMode;
        return this;
    }

    /**
     * Shares the field with setCutType; storing PADDING_3 turns on the spacing shift in
     * ImageContentBounds.
     */
    public ImageViewOption setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public ImageViewOption setColorResId(int colorResId) {
        this.colorResId = colorResId;
        return this;
    }

    /**
     * Same ceiling setDrawableAlpha writes; clampAlpha may replace it on a dark-mode change.
     */
    public void setMaxAlpha(int maxAlpha) {
        this.maxAlpha = maxAlpha;
    }

    public ImageViewOption setColorDisabled(boolean colorDisabled) {
        this.colorDisabled = colorDisabled;
        return this;
    }

    /**
     * Same field as setFitCenterYOffset.
     */
    public ImageViewOption setSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    public ImageViewOption setDrawableDisabled(boolean drawableDisabled) {
        this.drawableDisabled = drawableDisabled;
        return this;
    }

    /**
     * Returned by resolveTintColor, and so by resolveInnerBorderColor, when no inner-border color
     * id applies.
     */
    public ImageViewOption setFallbackColor(int fallbackColor) {
        this.fallbackColor = fallbackColor;
        return this;
    }

    public ImageViewOption setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
        return this;
    }


    public ImageViewOption setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }

    /**
     * Border color for strokeColorResId, also reached through resolveBorderColor; 0 for an unset
     * id, missing context or resources, or a failing lookup.
     */
    protected int resolveStrokeColor(Context context, Resources resources) {
        if (context != null && resources != null && strokeColorResId > 0) {
            try {
                return resources.getColor(ThemeManager2.getInstance().resolveColorRes(context, strokeColorResId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public ImageViewOption setInnerRadii(float[] innerRadii) {
        this.innerRadii = innerRadii;
        return this;
    }

    public int getStrokeColorResId() {
        return strokeColorResId;
    }

    public ImageViewOption setInnerBounds(RectF innerBounds) {
        this.innerBounds = innerBounds;
        return this;
    }

    public float[] getRadii() {
        return radii;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setStrokeStyle(int strokeStyle) {
        this.strokeStyle = strokeStyle;
    }

    public int getThumbPadding() {
        return thumbPadding;
    }

    public ImageViewOption setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public int getExtraPadding() {
        return extraPadding;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getBottomRadius() {
        return bottomRadius;
    }
    // ---- NTESImageView2's shape, border, placeholder, foreground and fade, drawn by
    // ShapedImageRenderer. The border is strokeWidth/strokeColorResId, the inner border's color
    // tintColorResId, the placeholder colorResId/colorDisabled (background) and
    // drawableResId/drawableDisabled (image), the foreground backgroundColor/backgroundColorResId,
    // the night alpha alpha and the night type tintMode, the cut type padding (PADDING_3 centres the
    // image moved down by spacing), the outer radii radii, the source rect bounds and the border
    // rect innerBounds.

    protected boolean xfermodeOff;
    protected boolean coverSrc;
    protected float coverScaleX;
    protected float coverScaleY;
    protected int innerBorderWidth;
    /**
     * Per-corner radii held apart from the radii array; setting them leaves radii untouched.
     */
    protected int cornerTopLeftRadius;
    protected int cornerTopRightRadius;
    protected int cornerBottomRightRadius;
    protected int cornerBottomLeftRadius;
    protected int transfor;
    protected boolean pressedResetAlphaEnable;
    /**
     * The view's alpha before a press dimmed it; -1 while not pressed.
     */
    protected float originalAlpha = -1;
    protected ValueAnimator alphaAnimator;
    protected int width;
    protected int height;
    protected float circleRadius;

    public boolean isXfermodeOff() {
        return xfermodeOff;
    }

    public ImageViewOption setXfermodeOff(boolean xfermodeOff) {
        this.xfermodeOff = xfermodeOff;
        return this;
    }

    public boolean isCoverSrc() {
        return coverSrc;
    }

    public ImageViewOption setCoverSrc(boolean coverSrc) {
        this.coverSrc = coverSrc;
        return this;
    }

    public ImageViewOption setCoverScaleX(float coverScaleX) {
        this.coverScaleX = coverScaleX;
        return this;
    }

    public ImageViewOption setCoverScaleY(float coverScaleY) {
        this.coverScaleY = coverScaleY;
        return this;
    }

    /**
     * setStrokeWidth and setBorderWidth overwrite each other, as do the stroke and border color-id
     * setters, and resolveBorderColor simply calls resolveStrokeColor.
     */
    public int getBorderWidth() {
        return strokeWidth;
    }

    public ImageViewOption setBorderWidth(int borderWidth) {
        this.strokeWidth = borderWidth;
        return this;
    }

    public int getBorderColorResId() {
        return strokeColorResId;
    }

    public ImageViewOption setBorderColorResId(int borderColorResId) {
        this.strokeColorResId = borderColorResId;
        return this;
    }

    protected int resolveBorderColor(Context context, Resources resources) {
        return resolveStrokeColor(context, resources);
    }

    public int getInnerBorderWidth() {
        return innerBorderWidth;
    }

    public ImageViewOption setInnerBorderWidth(int innerBorderWidth) {
        this.innerBorderWidth = innerBorderWidth;
        return this;
    }

    public int getInnerBorderColorResId() {
        return tintColorResId;
    }

    public ImageViewOption setInnerBorderColorResId(int innerBorderColorResId) {
        this.tintColorResId = innerBorderColorResId;
        return this;
    }

    /**
     * Goes through resolveTintColor, so an unset inner-border id yields fallbackColor rather than
     * 0.
     */
    protected int resolveInnerBorderColor(Context context, Resources resources) {
        return resolveTintColor(context, resources);
    }

    public int getCornerTopLeftRadius() {
        return cornerTopLeftRadius;
    }

    public ImageViewOption setCornerTopLeftRadius(int radius) {
        this.cornerTopLeftRadius = radius;
        return this;
    }

    public int getCornerTopRightRadius() {
        return cornerTopRightRadius;
    }

    public ImageViewOption setCornerTopRightRadius(int radius) {
        this.cornerTopRightRadius = radius;
        return this;
    }

    public int getCornerBottomRightRadius() {
        return cornerBottomRightRadius;
    }

    public ImageViewOption setCornerBottomRightRadius(int radius) {
        this.cornerBottomRightRadius = radius;
        return this;
    }

    public int getCornerBottomLeftRadius() {
        return cornerBottomLeftRadius;
    }

    public ImageViewOption setCornerBottomLeftRadius(int radius) {
        this.cornerBottomLeftRadius = radius;
        return this;
    }

    /**
     * Returns the same array as getRadii, not a copy.
     */
    public float[] getOuterRadii() {
        return radii;
    }

    public ImageViewOption setOuterRadii(float[] outerRadii) {
        this.radii = outerRadii;
        return this;
    }

    /**
     * setAlpha and setNightThemeAlpha, like setTintMode and setNightType, write the same field, so
     * whichever runs last wins.
     */
    public int getNightThemeAlpha() {
        return alpha;
    }

    public ImageViewOption setNightThemeAlpha(int nightThemeAlpha) {
        this.alpha = nightThemeAlpha;
        return this;
    }

    public int getNightType() {
        return tintMode;
    }

    public ImageViewOption setNightType(int nightType) {
        this.tintMode = nightType;
        return this;
    }

    /**
     * Same value getPadding returns.
     */
    public int getCutType() {
        return padding;
    }

    public ImageViewOption setCutType(int cutType) {
        this.padding = cutType;
        return this;
    }

    /**
     * Added to the content's top and bottom by ImageContentBounds when the cut type is PADDING_3;
     * the float sum is truncated to int there.
     */
    public ImageViewOption setFitCenterYOffset(float offset) {
        this.spacing = offset;
        return this;
    }

    public boolean isPlaceholderNoBg() {
        return colorDisabled;
    }

    /**
     * Turning this on makes resolveColor return 0.
     */
    public ImageViewOption setPlaceholderNoBg(boolean placeholderNoBg) {
        this.colorDisabled = placeholderNoBg;
        return this;
    }

    public int getPlaceholderBgResId() {
        return colorResId;
    }

    public ImageViewOption setPlaceholderBgResId(int placeholderBgResId) {
        this.colorResId = placeholderBgResId;
        return this;
    }

    public boolean isPlaceholderNoSrc() {
        return drawableDisabled;
    }

    /**
     * Turning this on makes resolveDrawable return null.
     */
    public ImageViewOption setPlaceholderNoSrc(boolean placeholderNoSrc) {
        this.drawableDisabled = placeholderNoSrc;
        return this;
    }

    public int getPlaceholderSrcResId() {
        return drawableResId;
    }

    public ImageViewOption setPlaceholderSrcResId(int placeholderSrcResId) {
        this.drawableResId = placeholderSrcResId;
        return this;
    }

    public int getForegroundColorResId() {
        return backgroundColorResId;
    }

    /**
     * Foreground id and color reuse backgroundColorResId and backgroundColor, so the background
     * and foreground setters are interchangeable.
     */
    public ImageViewOption setForegroundColorResId(int foregroundColorResId) {
        this.backgroundColorResId = foregroundColorResId;
        return this;
    }

    public ImageViewOption setForegroundColor(int foregroundColor) {
        this.backgroundColor = foregroundColor;
        return this;
    }

    /**
     * The foreground drawn over the image: the color of its id when one is set, else the plain
     * color; 0 draws nothing.
     */
    protected int resolveForegroundColor(Context context, Resources resources) {
        // E.g. an id resolving to a nonzero color wins over backgroundColor; an unset id, a failed
        // lookup or an id resolving to 0 (fully transparent) falls back to backgroundColor.
        int color = resolveBackgroundColor(context, resources);
        return color != 0 ? color : backgroundColor;
    }

    public boolean isPressedResetAlphaEnable() {
        return pressedResetAlphaEnable;
    }

    public ImageViewOption setPressedResetAlphaEnable(boolean enable) {
        this.pressedResetAlphaEnable = enable;
        return this;
    }

    public boolean isDrawableAlphaAnimEnable() {
        return fadeEnabled;
    }

    /**
     * Same fadeEnabled flag as setFadeEnabled.
     */
    public ImageViewOption setDrawableAlphaAnimEnable(boolean enable) {
        this.fadeEnabled = enable;
        return this;
    }

    /**
     * The alpha a shown image ends at, where the fade-in stops.
     */
    public int getDrawableAlpha(boolean night) {
        // night reaches resolveAlpha as its hasDrawable argument, which the base method ignores.
        return resolveAlpha(night);
    }

    /**
     * The image's alpha now: the upper bound clampAlpha applies, which the fade-in animates.
     */
    public ImageViewOption setDrawableAlpha(int drawableAlpha) {
        // Writes the same ceiling as setMaxAlpha, so a later clampAlpha call under
        // TINT_MODE_ONLY_DEFAULT with a changed dark-mode flag replaces it.
        this.maxAlpha = drawableAlpha;
        return this;
    }

    public int getTransfor() {
        return transfor;
    }

    public ImageViewOption setTransfor(int transfor) {
        this.transfor = transfor;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public ImageViewOption setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ImageViewOption setHeight(int height) {
        this.height = height;
        return this;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public ImageViewOption setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
        return this;
    }

    /**
     * Aliases for setBounds and setInnerBounds; the rectangle is stored, not copied.
     */
    public ImageViewOption setSrcRectF(RectF srcRectF) {
        return setBounds(srcRectF);
    }

    public ImageViewOption setBorderRectF(RectF borderRectF) {
        return setInnerBounds(borderRectF);
    }
}
