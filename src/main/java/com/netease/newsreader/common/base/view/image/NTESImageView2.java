/*
 * Displays an image clipped to a circle or rounded rectangle, with an optional border,
 * placeholder, foreground, tint and fade-in, and hands all custom drawing to a
 * ShapedImageRenderer. The constructor reads XML attributes into an ImageViewOption, works out the
 * corner radii, then gives that option to the renderer. Every fluent setter takes the option back
 * from the renderer, changes it and stores it again with setOptions, rebuilding the derived
 * geometry whenever the shape or border changes. onSizeChanged fills in the size-dependent values
 * and onDraw runs a fixed sequence of renderer steps. The loading methods send a string to a file,
 * Uri or URL loader and attach a listener that forwards results to LoadCallback and either fades
 * the image in or shows it at once.
 */
package com.netease.newsreader.common.base.view.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.image.internal.ImageOption;
import com.netease.cm.core.module.image.internal.LoadListener;
import com.netease.cm.core.module.image.internal.Size;
import com.netease.cm.core.module.image.internal.Target;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import glide.mediastore.ImageLoaderImpl;
import glide.mediastore.ImageSession;

import app.image.transform.ImageViewOption;
import app.image.transform.ShapedImageRenderer;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import app.res.StyleableIds;

import app.theme.ThemeManager2;

import theme.ThemeManager;

/**
 * Implements DrawCallback so the renderer can call back into onSuperDraw and have the plain
 * ImageView drawing run inside its own pipeline.
 */
public class NTESImageView2 extends ThemeImageView implements IPatchBean, ShapedImageRenderer.DrawCallback {

    private static final String TAG = "NTESImageView2";

    /**
     * Static, so one value is shared by every instance. It stays null until the first onDraw of
     * any instance fills it from that canvas's maximum bitmap width and height, and it is never
     * replaced afterwards.
     */
    public static Size mMaxBitmapSize;

    /**
     * 日间和夜间的图片地址
     */
    private String mDayUrl;
    /**
     * Only loadImageDayAndDark sets these two fields. refreshTheme reloads from them only when
     * both are non-empty.
     */
    private String mDarkUrl;
    /**
     * Set to true when loadImage gets a non-empty URL and again in every listener's onLoadStarted.
     * This class never sets it back to false. While it is true, refreshTheme skips
     * super.refreshTheme.
     */
    private boolean isLoadFromRemote = false;

    /**
     * ==============================================================================================
     * child can use
     */
    protected ShapedImageRenderer mImageViewDrawer;

    /**
     * ==============================================================================================
     * public method
     */
    public interface LoadCallback {
        /**
         * Called from the listener's onLoadStarted, which runs after isLoadFromRemote has been
         * set.
         */
        void onStart();

        /**
         * Called before the fade-or-show choice for the loaded drawable, so the drawable's alpha
         * may not be final yet when this runs.
         */
        void onLoadSuccess2();

        /**
         * Called when the loader reports a failure. Exceptions caught inside loadImage never reach
         * this callback.
         */
        void onLoadFailed2();

    }

    /**
     * May be null. Each listener callback checks it at the moment it fires rather than when the
     * load starts.
     */
    protected LoadCallback mOnLoadListener;

    /**
     * The listeners read this field when they fire, so a listener set or cleared here also affects
     * loads that are already running. Passing null turns notifications off.
     */
    public void setOnLoadListener(LoadCallback loadListener) {
        mOnLoadListener = loadListener;
    }

    public NTESImageView2(Context context) {
        this(context, null);
    }

    public NTESImageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * In edit mode the method returns early and mImageViewDrawer stays null. Every guarded method
     * then does nothing, and onDraw falls back to ImageView drawing.
     */
    public NTESImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }
        // Chooses DST_IN on API 27 (O_MR1) and below and DST_OUT on API 28 and above. The renderer
        // receives whichever mode was chosen through this option.
        ImageViewOption optionBuilder = new ImageViewOption(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 ?
                new PorterDuffXfermode(PorterDuff.Mode.DST_IN) :
                new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The order matters. Attributes must be read first, because initOtherValues depends on the
        // circle flag and the corner values. The renderer is created last, so it receives a
        // finished option.
        initAttrValues(context, attrs, optionBuilder);
        initOtherValues(optionBuilder);
        initImageViewDrawer(optionBuilder);
    }

    /**
     * Outside circle mode the inner border width is forced to 0. Because of this, isCircle(false)
     * discards any inner width, and a later isCircle(true) does not bring it back.
     */
    protected void initOtherValues(ImageViewOption optionBuilder) {
        //不是圆形模式就设置内边框宽度为0
        if (!optionBuilder.isCircle()) {
            optionBuilder.setInnerBorderWidth(0);
        }
        calculateRadii(optionBuilder);
    }

    /**
     * Fills two 8-entry arrays holding an x,y pair for each corner. A uniform cornerRadius above 0
     * takes priority over the four per-corner values. The outer radii add half the border width,
     * because the border rectangle is inset by half its width. For example, corner 10 with border
     * 4 gives inner 10 and outer 12. Circle mode leaves both arrays as they are.
     */
    protected void calculateRadii(ImageViewOption optionBuilder) {
        if (optionBuilder.isCircle()) {
            return;
        }
        float[] innerRadii = optionBuilder.getInnerRadii();
        float[] outerRadii = optionBuilder.getOuterRadii();
        int borderWidth = optionBuilder.getBorderWidth();

        if (optionBuilder.getCornerRadius() > 0) {
            // Uses innerRadii.length for both arrays, so outerRadii must be at least as long as
            // innerRadii.
            for (int i = 0; i < innerRadii.length; i++) {
                innerRadii[i] = optionBuilder.getCornerRadius();
                outerRadii[i] = optionBuilder.getCornerRadius() + borderWidth / 2f;
            }
        } else {
            // The pairs are stored in the order top-left, top-right, bottom-right, bottom-left.
            // The four-argument cornerRadius method takes its parameters as top-left, top-right,
            // bottom-left, bottom-right, which is a different order.
            innerRadii[0] = innerRadii[1] = optionBuilder.getCornerTopLeftRadius();
            innerRadii[2] = innerRadii[3] = optionBuilder.getCornerTopRightRadius();
            innerRadii[4] = innerRadii[5] = optionBuilder.getCornerBottomRightRadius();
            innerRadii[6] = innerRadii[7] = optionBuilder.getCornerBottomLeftRadius();
            outerRadii[0] = outerRadii[1] = optionBuilder.getCornerTopLeftRadius() + borderWidth / 2f;
            outerRadii[2] = outerRadii[3] = optionBuilder.getCornerTopRightRadius() + borderWidth / 2f;
            outerRadii[4] = outerRadii[5] = optionBuilder.getCornerBottomRightRadius() + borderWidth / 2f;
            outerRadii[6] = outerRadii[7] = optionBuilder.getCornerBottomLeftRadius() + borderWidth / 2f;
        }

        optionBuilder.setInnerRadii(innerRadii)
                .setOuterRadii(outerRadii);
    }

    protected void initImageViewDrawer(ImageViewOption optionBuilder) {
        // The view is passed twice, once as the host and once as the DrawCallback used for
        // onSuperDraw.
        mImageViewDrawer = new ShapedImageRenderer(this, this);
        mImageViewDrawer.setOptions(optionBuilder);
    }


    /**
     * With null attrs, as when the view is built from code, every option keeps its ImageViewOption
     * default. Only attributes actually present are visited, and each one is read with the current
     * option value as its fallback.
     */
    protected void initAttrValues(Context context, AttributeSet attrs, ImageViewOption optionBuilder) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.NTESImageView2);
        // getIndexCount covers only the attributes set in XML or a style. Each attribute matches
        // at most one branch, and continue skips the rest.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);

            if (attr == StyleableIds.NTESImageView2_iv_is_xfermode_off) {
                optionBuilder.setXfermodeOff(typedArray.getBoolean(StyleableIds.NTESImageView2_iv_is_xfermode_off, optionBuilder.isXfermodeOff()));
                continue;
            }


            if (attr == StyleableIds.NTESImageView2_iv_is_circle) {
                optionBuilder.setCircle(typedArray.getBoolean(StyleableIds.NTESImageView2_iv_is_circle, optionBuilder.isCircle()));
                continue;
            }


            if (attr == StyleableIds.NTESImageView2_iv_is_cover_src) {
                optionBuilder.setCoverSrc(typedArray.getBoolean(StyleableIds.NTESImageView2_iv_is_cover_src, optionBuilder.isCoverSrc()));
                continue;
            }


            if (attr == StyleableIds.NTESImageView2_iv_border_width) {
                // getDimensionPixelSize converts the dimension to whole pixels, so fractional dp
                // values are rounded before they are stored.
                optionBuilder.setBorderWidth(typedArray.getDimensionPixelSize(StyleableIds.NTESImageView2_iv_border_width, optionBuilder.getBorderWidth()));
                continue;
            }


            if (attr == StyleableIds.NTESImageView2_iv_border_color) {
                // Stores a resource id, not a resolved color.
                optionBuilder.setBorderColorResId(typedArray.getResourceId(StyleableIds.NTESImageView2_iv_border_color, optionBuilder.getBorderColorResId()));
                continue;
            }


            if (attr == StyleableIds.NTESImageView2_iv_inner_border_width) {
                optionBuilder.setInnerBorderWidth(typedArray.getDimensionPixelSize(StyleableIds.NTESImageView2_iv_inner_border_width, optionBuilder.getInnerBorderWidth()));
                continue;
            }


            if (attr == StyleableIds.NTESImageView2_iv_inner_border_color) {
                optionBuilder.setInnerBorderColorResId(typedArray.getResourceId(StyleableIds.NTESImageView2_iv_inner_border_color, optionBuilder.getInnerBorderColorResId()));
                continue;
            }


            if (attr == StyleableIds.NTESImageView2_iv_corner_radius) {
                // A uniform radius set here overrides any per-corner attribute in calculateRadii,
                // whatever order the attributes appear in.
                optionBuilder.setCornerRadius(typedArray.getDimensionPixelSize(StyleableIds.NTESImageView2_iv_corner_radius, optionBuilder.getCornerRadius()));
                continue;
            }


            if (attr == StyleableIds.NTESImageView2_iv_corner_top_left_radius) {
                optionBuilder.setCornerTopLeftRadius(typedArray.getDimensionPixelSize(StyleableIds.NTESImageView2_iv_corner_top_left_radius, optionBuilder.getCornerTopLeftRadius()));
                continue;
            }


            if (attr == StyleableIds.NTESImageView2_iv_corner_top_right_radius) {
                optionBuilder.setCornerTopRightRadius(typedArray.getDimensionPixelSize(StyleableIds.NTESImageView2_iv_corner_top_right_radius, optionBuilder.getCornerTopRightRadius()));
                continue;
            }


            if (attr == StyleableIds.NTESImageView2_iv_corner_bottom_left_radius) {
                optionBuilder.setCornerBottomLeftRadius(typedArray.getDimensionPixelSize(StyleableIds.NTESImageView2_iv_corner_bottom_left_radius, optionBuilder.getCornerBottomLeftRadius()));
                continue;
            }


            if (attr == StyleableIds.NTESImageView2_iv_corner_bottom_right_radius) {
                optionBuilder.setCornerBottomRightRadius(typedArray.getDimensionPixelSize(StyleableIds.NTESImageView2_iv_corner_bottom_right_radius, optionBuilder.getCornerBottomRightRadius()));
                continue;
            }


            if (attr == StyleableIds.NTESImageView2_iv_night_theme_alpha) {
                optionBuilder.setNightThemeAlpha(typedArray.getInt(StyleableIds.NTESImageView2_iv_night_theme_alpha, optionBuilder.getNightThemeAlpha()));
                continue;
            }

            if (attr == StyleableIds.NTESImageView2_night_type) {
                optionBuilder.setNightType(typedArray.getInt(StyleableIds.NTESImageView2_night_type, optionBuilder.getNightType()));
                continue;
            }

            if (attr == StyleableIds.NTESImageView2_cut_type) {
                optionBuilder.setCutType(typedArray.getInt(StyleableIds.NTESImageView2_cut_type, optionBuilder.getCutType()));
                continue;
            }

            if (attr == StyleableIds.NTESImageView2_place_holder_no_bg) {
                optionBuilder.setPlaceholderNoBg(typedArray.getBoolean(StyleableIds.NTESImageView2_place_holder_no_bg, optionBuilder.isPlaceholderNoBg()));
                continue;
            }

            if (attr == StyleableIds.NTESImageView2_place_holder_bg) {
                optionBuilder.setPlaceholderBgResId(typedArray.getResourceId(StyleableIds.NTESImageView2_place_holder_bg, optionBuilder.getPlaceholderBgResId()));
                continue;
            }

            if (attr == StyleableIds.NTESImageView2_place_holder_no_src) {
                optionBuilder.setPlaceholderNoSrc(typedArray.getBoolean(StyleableIds.NTESImageView2_place_holder_no_src, optionBuilder.isPlaceholderNoSrc()));
                continue;
            }

            if (attr == StyleableIds.NTESImageView2_place_holder_src) {
                optionBuilder.setPlaceholderSrcResId(typedArray.getResourceId(StyleableIds.NTESImageView2_place_holder_src, optionBuilder.getPlaceholderSrcResId()));
                continue;
            }

            if (attr == StyleableIds.NTESImageView2_iv_foreground_color) {
                optionBuilder.setForegroundColorResId(typedArray.getResourceId(StyleableIds.NTESImageView2_iv_foreground_color, optionBuilder.getForegroundColorResId()));
                continue;
            }

            if (attr == StyleableIds.NTESImageView2_iv_is_pressed_reset_alpha_enable) {
                optionBuilder.setPressedResetAlphaEnable(typedArray.getBoolean(StyleableIds.NTESImageView2_iv_is_pressed_reset_alpha_enable, optionBuilder.isPressedResetAlphaEnable()));
                continue;
            }

            if (attr == StyleableIds.NTESImageView2_iv_is_drawable_alpha_anim_enable) {
                optionBuilder.setDrawableAlphaAnimEnable(typedArray.getBoolean(StyleableIds.NTESImageView2_iv_is_drawable_alpha_anim_enable, optionBuilder.isDrawableAlphaAnimEnable()));
                continue;
            }


            if (attr == StyleableIds.NTESImageView2_iv_transfor) {
                optionBuilder.setTransfor(typedArray.getInt(StyleableIds.NTESImageView2_iv_transfor, optionBuilder.getTransfor()));
                continue;
            }

            if (attr == StyleableIds.NTESImageView2_iv_tint_color) {
                optionBuilder.setTintColorResId(typedArray.getResourceId(StyleableIds.NTESImageView2_iv_tint_color, optionBuilder.getTintColorResId()));
                continue;
            }


        }
        // The TypedArray must be recycled after the loop and must not be used after this call.
        typedArray.recycle();
    }


    /**
     * Reads width, height and circle radius, which are only set in onSizeChanged, so values
     * computed before the first layout use whatever the option already held. In circle mode it
     * builds a square centred in the view. For example, 200x100 with radius 50 gives
     * (50,0,150,100). Otherwise the rectangle covers the full bounds.
     */
    protected void initSrcRectF(ImageViewOption optionBuilder) {
        if (optionBuilder == null) {
            return;
        }
        RectF rectF = new RectF();
        if (optionBuilder.isCircle()) {
            rectF.set(optionBuilder.getWidth() / 2f - optionBuilder.getCircleRadius(),
                    optionBuilder.getHeight() / 2f - optionBuilder.getCircleRadius(),
                    optionBuilder.getWidth() / 2f + optionBuilder.getCircleRadius(),
                    optionBuilder.getHeight() / 2f + optionBuilder.getCircleRadius());
        } else {
            rectF.set(0f, 0f, optionBuilder.getWidth(), optionBuilder.getHeight());
        }
        optionBuilder.setSrcRectF(rectF);
    }

    /**
     * Insets the rectangle by half the border width so a stroke of that width stays inside the
     * view. For example, border 4 on a 100x80 view gives (2,2,98,78). In circle mode the method
     * returns before doing anything, so the previous border rectangle is kept.
     */
    protected void initBorderRectF(ImageViewOption optionBuilder) {
        if (optionBuilder == null) {
            return;
        }
        if (optionBuilder.isCircle()) {
            return;
        }
        RectF rectF = new RectF();
        rectF.set(optionBuilder.getBorderWidth() / 2f, optionBuilder.getBorderWidth() / 2f,
                optionBuilder.getWidth() - optionBuilder.getBorderWidth() / 2f, optionBuilder.getHeight() - optionBuilder.getBorderWidth() / 2f);
        optionBuilder.setBorderRectF(rectF);
    }

    /**
     * Gives the fraction of each side left after removing the border on both edges. For example,
     * width 100 with border 5 gives 0.9. With width 0 the float division gives NaN or an infinity
     * instead of throwing.
     */
    private void initCoverScaleXY(ImageViewOption optionBuilder) {
        float originalWidth = optionBuilder.getWidth() * 1.0f;
        float originalHeight = optionBuilder.getHeight() * 1.0f;
        float coverSrcScaleX = (originalWidth - optionBuilder.getBorderWidth() * 2f) / originalWidth;
        float coverSrcScaleY = (originalHeight - optionBuilder.getBorderWidth() * 2f) / originalHeight;
        optionBuilder.setCoverScaleX(coverSrcScaleX)
                .setCoverScaleY(coverSrcScaleY);
    }

    /**
     * Returns null when there is no renderer, as in edit mode.
     */
    public ImageViewOption getImageViewOption() {
        if (mImageViewDrawer == null) {
            return null;
        }
        return mImageViewDrawer.getOptions();
    }

    /**
     * 设置内边框宽度
     */
    public NTESImageView2 innerBorderWidth(int innerBorderWidth) {
        // Only stores the width. A non-circle view keeps it until the next isCircle call runs
        // initOtherValues and sets it to 0.
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setInnerBorderWidth(innerBorderWidth);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 是否裁剪显示为圆形
     */
    public NTESImageView2 isCircle(boolean isCircle) {
        // Rebuilds every derived value in dependency order: inner border and radii first, then the
        // border rectangle, source rectangle and cover scale. Width, height and circle radius
        // still come from the last onSizeChanged.
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setCircle(isCircle);
            initOtherValues(optionBuilder);
            initBorderRectF(optionBuilder);
            initSrcRectF(optionBuilder);
            initCoverScaleXY(optionBuilder);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 是否覆盖图片的内容
     */
    public NTESImageView2 isCoverSrc(boolean isCoverSrc) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setCoverSrc(isCoverSrc);
            // Recomputes the source rectangle and cover scale from the size stored at the last
            // onSizeChanged.
            initSrcRectF(optionBuilder);
            initCoverScaleXY(optionBuilder);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 设置是否在图片显示时有透明度变化的动画效果
     */
    public NTESImageView2 isDrawableAlphaAnimEnable(boolean isDrawableAlphaAnimEnable) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setDrawableAlphaAnimEnable(isDrawableAlphaAnimEnable);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 设置是否在点击时重置透明度
     */
    public NTESImageView2 isPressedResetAlphaEnable(boolean isPressedAlphaEnable) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setPressedResetAlphaEnable(isPressedAlphaEnable);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 设置裁剪类型
     */
    public NTESImageView2 cutType(int cutType) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setCutType(cutType);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 是否关闭xfermode
     */
    public NTESImageView2 isXfermodeOff(boolean xfermodeOff) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setXfermodeOff(xfermodeOff);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 夜间模式透明度
     */
    public NTESImageView2 nightThemeAlpha(int nightThemeAlpha) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setNightThemeAlpha(nightThemeAlpha);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 夜间模式类型
     */
    public NTESImageView2 nightType(int nightType) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setNightType(nightType);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }


    /**
     * 设置统一的圆角半径
     */
    public NTESImageView2 cornerRadius(int cornerRadius) {
        // Sets the four per-corner values to 0 so the uniform value is the only source. Passing 0
        // sends calculateRadii to the per-corner branch, which gives square corners.
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setCornerRadius(cornerRadius);
            optionBuilder.setCornerTopLeftRadius(0);
            optionBuilder.setCornerTopRightRadius(0);
            optionBuilder.setCornerBottomLeftRadius(0);
            optionBuilder.setCornerBottomRightRadius(0);
            calculateRadii(optionBuilder);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 设置四个圆角半径
     */
    public NTESImageView2 cornerRadius(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            // Sets the uniform radius to 0 so calculateRadii reads the four per-corner values. The
            // array order it produces is TL, TR, BR, BL.
            optionBuilder.setCornerRadius(0);
            optionBuilder.setCornerTopLeftRadius(topLeft);
            optionBuilder.setCornerTopRightRadius(topRight);
            optionBuilder.setCornerBottomLeftRadius(bottomLeft);
            optionBuilder.setCornerBottomRightRadius(bottomRight);
            calculateRadii(optionBuilder);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 设置左上角圆角半径
     */
    public NTESImageView2 cornerTopLeftRadius(int cornerTopLeftRadius) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            // Sets the uniform radius to 0, while the other corners keep their stored per-corner
            // values. For example, cornerRadius(8) followed by this call with 4 leaves the
            // top-left corner at 4 and the other three at 0, because cornerRadius(int) had already
            // set them to 0.
            optionBuilder.setCornerRadius(0);
            optionBuilder.setCornerTopLeftRadius(cornerTopLeftRadius);
            calculateRadii(optionBuilder);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }


    /**
     * 设置右上角圆角半径
     */
    public NTESImageView2 cornerTopRightRadius(int cornerTopRightRadius) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setCornerRadius(0);
            optionBuilder.setCornerTopRightRadius(cornerTopRightRadius);
            calculateRadii(optionBuilder);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 设置左下角圆角半径
     */
    public NTESImageView2 cornerBottomLeftRadius(int cornerBottomLeftRadius) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setCornerRadius(0);
            optionBuilder.setCornerBottomLeftRadius(cornerBottomLeftRadius);
            calculateRadii(optionBuilder);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 设置右下角圆角半径
     */
    public NTESImageView2 cornerBottomRightRadius(int cornerBottomRightRadius) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setCornerRadius(0);
            optionBuilder.setCornerBottomRightRadius(cornerBottomRightRadius);
            calculateRadii(optionBuilder);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }


    /**
     * 设置边框宽度
     */
    public NTESImageView2 borderWidth(int borderWidth) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            // The outer radii, border rectangle, source rectangle and cover scale all depend on
            // the border width, so all of them are rebuilt here.
            optionBuilder.setBorderWidth(borderWidth);
            calculateRadii(optionBuilder);
            initBorderRectF(optionBuilder);
            initSrcRectF(optionBuilder);
            initCoverScaleXY(optionBuilder);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }


    /**
     * 设置边框颜色的资源id
     *
     * @param borderColorResId borderColorResId
     */
    public NTESImageView2 borderColorResId(int borderColorResId) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            // Stores only the resource id. Nothing here redraws the view.
            optionBuilder.setBorderColorResId(borderColorResId);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }


    /**
     * 加载图片
     *
     * @param console  控制器
     * @param imageUrl 图片地址
     */
    public void loadImage(ImageSession console, String imageUrl) {
        // Fading defaults to true.
        loadImage(console, imageUrl, true);
    }

    /**
     * 加载图片
     *
     * @param console    控制器
     * @param imageUrl   图片地址
     * @param shouldFade isFadeIn
     */
    public void loadImage(ImageSession console, String imageUrl, boolean shouldFade) {
        // Returns at once for a finishing or destroyed Activity and leaves the current drawable in
        // place. A null or empty URL clears the drawable and sets its alpha to 0.
        if (isContextDie()) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            clearImageDrawable(true);
            return;
        }
        try {
            // Set before dispatch, so it is true even if the load then fails or throws.
            isLoadFromRemote = true;
            if (imageUrl.startsWith("/")) {
                loadImageFromFile(console, new File(imageUrl), false);
            } else if (imageUrl.startsWith("content://") || imageUrl.startsWith("file://")) {
                loadImageFromUri(console, Uri.parse(imageUrl));
            } else {
                buildOption(console, imageUrl, shouldFade).display(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadImage(String imageUrl) {
        // With a null session, buildOption creates a new ImageSession from this view's context.
        loadImage(null, imageUrl);
    }

    public void loadImage(String imageUrl, boolean isFadeIn) {
        loadImage(null, imageUrl, isFadeIn);
    }

    /**
     * Only Activity contexts are checked. Any other context type always counts as alive.
     */
    protected boolean isContextDie() {
        boolean contextIsDie = false;
        if (getContext() instanceof Activity) {
            Activity activity = ((Activity) getContext());
            boolean isActivityDestroy = activity.isDestroyed();
            boolean isActivityFinish = activity.isFinishing();
            contextIsDie = isActivityDestroy || isActivityFinish;
        }

        return contextIsDie;
    }

    /**
     * Returns a builder that has not been displayed yet, so the caller must call display(this), as
     * loadImage and loadImageCustom do. The transformations come from the renderer at the moment
     * the builder is made.
     */
    public ImageOption.Builder<?> buildOption(ImageSession console, String imageUrl, boolean shouldFade) {
        if (console == null) {
            console = new ImageSession(getContext());
        }

       ImageLoaderImpl.ImageOptionParams params = new ImageLoaderImpl.ImageOptionParams(console, imageUrl)
               .setShouldResize(shouldFade)
               .setTransformations(mImageViewDrawer.getTransformations(getContext()));

        return ImageLoaderImpl.getInstance().loadImage2(params).listener(createLoadListener());
    }

    /**
     * Builds a new listener for each request. It captures the view, not the callback, so
     * mOnLoadListener is read again each time a callback fires. Both boolean callbacks return
     * false.
     */
    protected  <T> LoadListener<T> createLoadListener(){
        return new LoadListener<T>(){
            @Override
            public boolean onLoadFailed(T s, Target target, Failure failure) {
                if (mOnLoadListener != null) {
                    mOnLoadListener.onLoadFailed2();
                }
                return false;
            }

            @Override
            public void onLoadStarted() {
                // This also covers loads started through buildOptionFromUri, loadImageFromFile and
                // loadImageCustom, which do not set the flag themselves.
                isLoadFromRemote = true;
                if (mOnLoadListener != null) {
                    mOnLoadListener.onStart();
                }
            }


            @Override
            public boolean onLoadSuccess(T s, Target target, Drawable drawable, boolean fromCache) {

                if (mOnLoadListener != null) {
                    mOnLoadListener.onLoadSuccess2();
                }
                if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
                    // An image from cache, or any image when fading is disabled, is shown at once.
                    // The method cancels a running animation, sets the alpha to getCurrentAlpha
                    // and redraws. Otherwise the renderer's alpha animation runs, so a cache hit
                    // never fades.
                    if (!mImageViewDrawer.getOptions().isDrawableAlphaAnimEnable() || fromCache) {
                        cancelDrawableAlphaAnim().drawableAlpha(getCurrentAlpha()).invalidate();
                    } else if (mImageViewDrawer != null) {
                        mImageViewDrawer.startAlphaAnimation();
                    }
                }

                return false;
            }
        };
    }


    /**
     * shouldFade true maps to DISK_NET and false maps to MEMORY_DISK_NET. The disk cache strategy
     * is ALL in both cases.
     */
    public ImageOption.Builder<Uri> buildOptionFromUri(ImageSession console, Uri fileUri, boolean shouldFade) {
        if (console == null) {
            console = new ImageSession(getContext());
        }

        return console.getImageWorker()
                .load(fileUri)
                .transform(mImageViewDrawer.getTransformations(getContext()))
                .loaderStrategy(shouldFade ? LoaderStrategy.DISK_NET : LoaderStrategy.MEMORY_DISK_NET)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(createLoadListener())
                ;
    }

    public void loadImageFromUri(ImageSession console, Uri fileUri, boolean shouldFade) {
        if (isContextDie()) {
            return;
        }
        // A null Uri clears the drawable and sets its alpha to 0, as an empty URL does in
        // loadImage.
        if (fileUri == null) {
            clearImageDrawable(true);
            return;
        }
        NTLog.i(TAG, "loadImageFromUri:" + fileUri.toString());
        // Does not set isLoadFromRemote before dispatch. The listener's onLoadStarted sets it.
        buildOptionFromUri(console, fileUri, shouldFade).display(this);
    }

    public void loadImageFromUri(ImageSession console, Uri fileUri) {
        loadImageFromUri(console, fileUri, false);
    }

    public void loadImageByResId(int resId) {
        loadImageByResId(resId, false);
    }

    public void loadImageByResId(int resId, boolean isFade) {
        // A resource id of 0 or below clears the drawable and sets its alpha to 0.
        if (resId <= 0) {
            clearImageDrawable(true);
            return;
        }
        if (isFade) {
            // This branch attaches no load listener. LoadCallback is not notified, and the
            // fade-or-show logic in createLoadListener does not run for it.
            new ImageSession(getContext()).getImageWorker().load(Integer.valueOf(resId)).transform(mImageViewDrawer.getTransformations(getContext())).display(this);
        } else {
            // The non-fading path sets the resource synchronously. It first stops any running
            // animation and restores the non-animated alpha, so the new image is not left partly
            // transparent.
            cancelDrawableAlphaAnim().drawableAlpha(getCurrentAlpha());
            setThemeImageResource(resId);
        }
    }

    /**
     * load Custom
     *
     * @param console Console
     * @param url     url
     * @param isFade  isFade
     * @param config  config
     */
    public void loadImageCustom(ImageSession console, String url, boolean isFade, Function1<ImageOption.Builder, Unit> config) {
        if (isContextDie()) {
            return;
        }
        // Only null clears the drawable. An empty string is passed on to buildOption, unlike in
        // loadImage.
        if (url == null) {
            clearImageDrawable(true);
            return;
        }
        if (console == null) {
            console = new ImageSession(getContext());
        }
        NTLog.i(TAG, "loadImageCustom:" + url);
        ImageOption.Builder<?> builder = buildOption(console, url, isFade);
        if (config != null) {
            // config runs after buildOption has set the transformations and listener and before
            // display, so it can change or replace either of them.
            config.invoke(builder);
        }
        builder.display(this);
    }

    public void loadImageFromFile(ImageSession console, File file, boolean shouldFade) {
        // A size of 0,0 means no explicit size is requested.
        loadImageFromFile(console, file, shouldFade, 0, 0);
    }

    public void loadImageFromFile(ImageSession console, File file, boolean shouldFade, int sizeW, int sizeH) {
        if (isContextDie()) {
            return;
        }

        if (file == null) {
            clearImageDrawable(true);
            return;
        }

        if (console == null) {
            console = new ImageSession(getContext());
        }

        NTLog.i(TAG, "loadImageFromFile:" + file.getAbsolutePath());
        ImageOption.Builder<File> option = console.getImageWorker()
                .load(file)
                .transform(mImageViewDrawer.getTransformations(getContext()))
                .loaderStrategy(shouldFade ? LoaderStrategy.DISK_NET : LoaderStrategy.MEMORY_DISK_NET)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(createLoadListener());

        // Size is applied only when both sides are non-zero. For example, (300,0) is ignored.
        if (sizeW != 0 && sizeH != 0) {
            option.size(sizeW, sizeH);
        }

        option.display(this);
    }

    /**
     * Stores the alpha without redrawing. Callers chain invalidate() themselves, as the success
     * listener does.
     */
    public NTESImageView2 drawableAlpha(int alpha) {

        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setDrawableAlpha(alpha);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    public NTESImageView2 cancelDrawableAlphaAnim() {

        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            mImageViewDrawer.cancelAnimation();
        }
        return this;
    }

    /**
     * Returns the non-animated alpha, using false, that the option holds. Returns 0 when there is
     * no renderer. This is the value restored whenever a fade is skipped.
     */
    protected int getCurrentAlpha() {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            return mImageViewDrawer.getOptions().getDrawableAlpha(false);
        }
        return 0;
    }

    public void clearImageDrawable(boolean isNeedInvalidate) {
        // true sets the alpha to 0 and false keeps the current non-animated alpha. In both cases
        // any running animation is cancelled first.
        cancelDrawableAlphaAnim().drawableAlpha(isNeedInvalidate ? 0 : getCurrentAlpha());
        // Goes through the overridden setImageDrawable, so imageDrawableListener receives null.
        setImageDrawable(null);
    }


    /**
     * 设置前景色
     *
     * @param color color
     */
    public NTESImageView2 foregroundColor(int color) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();

            // The raw color and the color resource id exclude each other. This setter sets the id
            // to 0 and foregroundColorResId sets the raw color to 0.
            optionBuilder.setForegroundColorResId(0);
            optionBuilder.setForegroundColor(color);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 设置前景色的Id
     *
     * @param colorResId colorResId
     */
    public NTESImageView2 foregroundColorResId(int colorResId) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();

            optionBuilder.setForegroundColorResId(colorResId);
            optionBuilder.setForegroundColor(0);

            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 设置占位背景的资源id
     *
     * @param placeholderBgResId placeholderBgResId
     */
    public NTESImageView2 placeholderBgResId(int placeholderBgResId) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();

            // An id of 0 or below also sets the no-background flag. For example, 0 turns the
            // placeholder background off.
            optionBuilder.setPlaceholderNoBg(placeholderBgResId <= 0);
            optionBuilder.setPlaceholderBgResId(placeholderBgResId);

            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 设置是否不显示占位背景
     *
     * @param placeholderNoBg placeholderNoBg
     */
    public NTESImageView2 placeholderNoBg(boolean placeholderNoBg) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();

            optionBuilder.setPlaceholderNoBg(placeholderNoBg);
            // Always sets the resource id to 0. placeholderNoBg(false) therefore leaves no
            // background resource until placeholderBgResId is called.
            optionBuilder.setPlaceholderBgResId(0);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 设置占位图片的资源id
     *
     * @param placeholderSrcResId placeholderSrcResId
     */
    public NTESImageView2 placeholderSrcResId(int placeholderSrcResId) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();

            // An id of 0 or below also sets the no-source flag, in the same way placeholderBgResId
            // does for the background.
            optionBuilder.setPlaceholderNoSrc(placeholderSrcResId <= 0);
            optionBuilder.setPlaceholderSrcResId(placeholderSrcResId);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 设置是否不显示占位图片
     *
     * @param placeholderNoSrc placeholderNoSource
     */
    public NTESImageView2 placeholderNoSrc(boolean placeholderNoSrc) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();

            optionBuilder.setPlaceholderNoSrc(placeholderNoSrc);
            // Always sets the source resource id to 0, whatever flag is passed.
            optionBuilder.setPlaceholderSrcResId(0);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 设置处理的方式
     *
     * @param transformation transformation
     */
    public NTESImageView2 transfor(int transformation) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setTransfor(transformation);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }

    /**
     * 设置tint
     *
     * @param colorResId colorResId
     */
    public NTESImageView2 tintColor(int colorResId) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            // refreshTheme then applies the tint through ThemeManager2 unless the id is -1. It
            // also reloads the day and dark URLs when both are stored.
            optionBuilder.setTintColorResId(colorResId);
            mImageViewDrawer.setOptions(optionBuilder);
            refreshTheme();
        }
        return this;
    }

    /**
     * 设置适配FitCenter时候的垂直偏移位置
     *
     * @param offsets 垂直偏移量
     */
    public NTESImageView2 fitCenterYOffset(float offsets) {
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            optionBuilder.setFitCenterYOffset(offsets);
            mImageViewDrawer.setOptions(optionBuilder);
        }
        return this;
    }


    /**
     * ==============================================================================================
     * protected method
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the shared maximum bitmap size from the first canvas drawn by any instance.
        if (mMaxBitmapSize == null) {
            mMaxBitmapSize = new Size(canvas.getMaximumBitmapWidth(), canvas.getMaximumBitmapHeight());
        }
        if (mImageViewDrawer == null || mImageViewDrawer.getOptions() == null) {
            super.onDraw(canvas);
            return;
        }
        // The placeholder color is resolved once and passed into getDrawableColor, so the
        // background and drawable steps use the same values. The steps are protected, so
        // subclasses can replace any one of them while keeping this order.
        int placeholderColor = mImageViewDrawer.resolveColor(false);
        int drawableColor = mImageViewDrawer.getDrawableColor(getDrawable(), false, placeholderColor);
        onDrawBefore(canvas);
        onDrawPlaceholder(canvas, placeholderColor, drawableColor);
        onDrawDrawable(canvas, drawableColor);
        // Always passes false for isNight.
        onDrawForeGround(canvas, false);
        onDrawAfter(canvas);
    }


    protected void onDrawBefore(Canvas canvas) {
        if (mImageViewDrawer == null || mImageViewDrawer.getOptions() == null) {
            return;
        }
        // Runs first, before anything else is painted for this view.
        mImageViewDrawer.beginLayer(canvas);
    }

    protected void onDrawPlaceholder(Canvas canvas, int placeholderColor, int drawableColor) {
        if (mImageViewDrawer == null || mImageViewDrawer.getOptions() == null) {
            return;
        }
        // Paints the placeholder background using the colors resolved in onDraw.
        mImageViewDrawer.drawTintedBackground(canvas, placeholderColor, drawableColor);
    }

    protected void onDrawDrawable(Canvas canvas, int drawableColor) {
        if (mImageViewDrawer == null || mImageViewDrawer.getOptions() == null) {
            return;
        }
        // Draws the image using the alpha and color state held by the renderer.
        mImageViewDrawer.drawWithAlpha(canvas, drawableColor);
    }

    protected void onDrawForeGround(Canvas canvas, boolean isNight) {
        if (mImageViewDrawer == null || mImageViewDrawer.getOptions() == null) {
            return;
        }
        // Draws the border stroke after the image so the border sits on top.
        mImageViewDrawer.drawStrokeBorder(canvas);
    }

    protected void onDrawAfter(Canvas canvas) {
        if (mImageViewDrawer == null || mImageViewDrawer.getOptions() == null) {
            return;
        }
        // Last renderer call in the sequence, made after the border is drawn.
        mImageViewDrawer.draw(canvas);
    }

    /**
     * 直接调用父类的onDraw
     *
     * @param canvas canvas
     */
    @Override
    @SuppressLint("WrongCall")
    public void onSuperDraw(Canvas canvas) {
        // Gives the renderer a way to run ImageView.onDraw without going through this class's
        // override, which would recurse back into the renderer. The lint check is suppressed
        // because onDraw is called directly.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mImageViewDrawer != null && mImageViewDrawer.getOptions() != null) {
            ImageViewOption optionBuilder = mImageViewDrawer.getOptions();
            // The circle radius is half the shorter side, so 200x100 gives 50. It is set before
            // the rectangles because initSrcRectF reads it.
            optionBuilder.setWidth(w)
                    .setHeight(h)
                    .setCircleRadius(Math.min(optionBuilder.getWidth(), optionBuilder.getHeight()) / 2f);
            // Rebuilds the border rectangle, source rectangle and cover scale from the new size,
            // as isCircle and borderWidth do.
            initBorderRectF(optionBuilder);
            initSrcRectF(optionBuilder);
            initCoverScaleXY(optionBuilder);
            mImageViewDrawer.setOptions(optionBuilder);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mImageViewDrawer != null) {
            // Stops the renderer's animation before the view detaches.
            mImageViewDrawer.stopAnimation();
        }
        super.onDetachedFromWindow();
    }


    /**
     * Data binding adapter for the iv_tint_color attribute. It stores the id and redraws but does
     * not call refreshTheme, so the ThemeManager2 tint is applied only at the next refreshTheme. A
     * null view makes it return early.
     */
    @BindingAdapter(value = {"iv_tint_color"}, requireAll = false)
    public static void autoTintColor(NTESImageView2 view, @ColorRes int color) {
        if (view == null) {
            return;
        }
        ImageViewOption options = view.mImageViewDrawer.getOptions();
        options.setTintColorResId(color);
        view.invalidate();
    }

    /**
     * At most one listener is kept. A new one replaces the old, and null removes it.
     */
    public void setImageDrawableListener(DrawableChangeListener imageDrawableListener) {
        this.imageDrawableListener = imageDrawableListener;
    }

    /**
     * Called after every setImageDrawable, including clears that pass null.
     */
    private DrawableChangeListener imageDrawableListener;

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // Calls super first, so the listener sees the view already holding the new drawable.
        super.setImageDrawable(drawable);
        if (imageDrawableListener != null) {
            imageDrawableListener.onDrawableChanged(drawable);
        }
    }


    public void loadImageTheme(String day, String dark) {
        // Uses ThemeManager and does not store the URLs, so refreshTheme will not reload them. An
        // empty dark URL falls back to the day URL, even in dark mode.
        if (ThemeManager.getInstance().isDarkMode() && !TextUtils.isEmpty(dark)) {
            loadImage(dark);
        } else {
            loadImage(day);
        }
    }

    public void loadImageDayAndDark(String day, String dark) {
        // The URLs are stored before loading, so a later refreshTheme can choose again between day
        // and dark. Both must be non-empty for that reload to happen.
        mDayUrl = day;
        mDarkUrl = dark;
        //无论当前是日间还是夜间,ImageUrl都记录日间和夜间对应的url
        if (ThemeManager2.getInstance().isDarkMode() && !TextUtils.isEmpty(dark)) {
            loadImage(dark);
        } else {
            loadImage(day);
        }
    }

    @Override
    public void setPressed(boolean isPressed) {
        if (mImageViewDrawer != null) {
            // The renderer adjusts the alpha for the pressed state before the framework updates
            // that state.
            mImageViewDrawer.applyAlpha(isPressed);
        }
        super.setPressed(isPressed);
    }

    @Override
    public void refreshTheme() {
        // Runs in this order: the parent refresh (only when no remote load has been flagged), a
        // day or dark reload, tint, and a forced redraw.
        if (!isLoadFromRemote) super.refreshTheme();
        if (!TextUtils.isEmpty(mDayUrl) && !TextUtils.isEmpty(mDarkUrl)) {
            loadImageDayAndDark(mDayUrl, mDarkUrl);
        }
        // A tint id of -1 means no tint is applied.
        if (mImageViewDrawer.getOptions().getTintColorResId() != -1){
            ThemeManager2.getInstance().setImageTint(this, mImageViewDrawer.getOptions().getTintColorResId(), 0);
        }

        invalidate();//需要强制重绘一次
    }

    /**
     *设置自定义的夜间模式下颜色filter
     */
    public void setNightColorFilter(int color){
        // Only hands the color to the renderer and does not redraw. Without a renderer the call
        // does nothing.
        if (mImageViewDrawer !=null){
            mImageViewDrawer.applyColorFilter(color);
        }
    }
}
