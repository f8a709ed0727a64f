/*
 * A frame layout that paints a rounded card behind its children, with a fill, an outline stroke
 * and a shadow. The layout keeps shadowRadius of space on every side by growing its padding and
 * any fixed layout size. needHardware picks the rendering path. When it is set, the view uses a
 * hardware layer, and the shadow is rendered into a bitmap that becomes the background whenever
 * the size changes. Otherwise the view uses a software layer, and drawShadow sets a shadow layer
 * on shadowPaint. contentRect is shared: the constructor fixes its left and top, onLayout updates
 * its right and bottom, and the fill and stroke draw into it. Colours are stored as resource ids
 * and resolved through ThemeManager2 at each draw.
 */
package com.netease.newsreader.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.newsreader.common.base.view.ThemeFrameLayout;

import app.res.ColorRes2;
import app.res.StyleableIds;
import app.theme.ThemeManager2;

/**
 * <pre>
 *     desc   : 用于绘制浅色模式和深色模式通用阴影
 * </pre>
 */

public class ShadowFrameLayout extends ThemeFrameLayout implements ThemeManager2.ThemeListener {
    /**
     * Pixels; used both as the shadow blur and as the inset on all four sides.
     */
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    /**
     * The corner radius for every rounded rectangle drawn here.
     */
    private float cornerRadius;
    private float strokeWidth;

    /**
     * These hold colour resource ids, not ARGB values. They are turned into colours for the
     * current theme at draw time.
     */
    @ColorRes
    private int shadowColor;
    @ColorRes
    private int strokeColor;
    @ColorRes
    private int backgroundColor;

    /**
     * Chooses between the bitmap-background shadow and the software-layer paint path.
     */
    private boolean needHardware;

    /**
     * Left and top are fixed at shadowRadius; right and bottom stay 0 until the first onLayout.
     */
    private RectF contentRect;
    private Paint paint;
    /**
     * A separate paint, so the shadow layer stays off the paint used for the fill and stroke.
     */
    private Paint shadowPaint;

    public ShadowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        // ViewGroups skip onDraw unless this flag is cleared, and the card is painted in onDraw.
        setWillNotDraw(false);
        if (needHardware) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        contentRect = new RectF(shadowRadius, shadowRadius, 0, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The padding grows by shadowRadius on each side so the children sit inside the card, e.g.
        // radius 8 and padding 4 give 12.
        setPadding(getPaddingLeft() + (int) shadowRadius,
                getPaddingTop() + (int) shadowRadius,
                getPaddingRight() + (int) shadowRadius,
                getPaddingBottom() + (int) shadowRadius);
    }

    private Bitmap createShadowBitmap(int width, int height) {
        // Returns null for an empty size; onSizeChanged then leaves the background unchanged.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A local rectangle inset on every side, e.g. 200x100 with radius 10 gives (10, 10, 190,
        // 90).
        RectF contentRect = new RectF(shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius);
        shadowPaint.setColor(ThemeManager2.getInstance().resolveColorStateList(getContext(), shadowColor).getDefaultColor());
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, getResources().getColor(ThemeManager2.getInstance().resolveColorRes(getContext(), shadowColor)));
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, shadowPaint);
        canvas.save();
        return bitmap;
    }

    /**
     * Fills contentRect with backgroundColor. If the colour lookup throws, the error is printed
     * and the paint keeps its previous colour.
     */
    private void drawFill(@NonNull Canvas canvas, @NonNull Paint paint) {
        paint.setMaskFilter(null);
        paint.setStyle(Paint.Style.FILL);
        try {
            paint.setColor(getResources().getColor(ThemeManager2.getInstance().resolveColorRes(getContext(), backgroundColor)));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        canvas.drawRoundRect(contentRect.left, contentRect.top,
                contentRect.right, contentRect.bottom,
                cornerRadius, cornerRadius, paint);
    }

    /**
     * The canvas is not used here. In software mode this only sets the shadow layer on the given
     * paint; in hardware mode it does nothing.
     */
    private void drawShadow(@NonNull Canvas canvas, @NonNull Paint paint) {
        if(!needHardware) {
            try {
                paint.setShadowLayer(cornerRadius, shadowDx, shadowDy, getResources().getColor(ThemeManager2.getInstance().resolveColorRes(getContext(), shadowColor)));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Outlines the same rectangle as the fill. With the default strokeWidth of 0, Paint draws a
     * one-pixel hairline.
     */
    private void drawStroke(@NonNull Canvas canvas, @NonNull Paint paint) {
        paint.setMaskFilter(null);
        paint.setStyle(Paint.Style.STROKE);
        try {
            paint.setColor(getResources().getColor(ThemeManager2.getInstance().resolveColorRes(getContext(), strokeColor)));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(contentRect.left, contentRect.top,
                contentRect.right, contentRect.bottom,
                cornerRadius, cornerRadius, paint);
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // With no attributes, every field keeps its Java default: zero sizes, colour ids of 0 and
        // needHardware false.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ShadowFrameLayout);
        try {
            shadowDx = typedArray.getDimension(StyleableIds.ShadowFrameLayout_shadowDx, 0);
            shadowDy = typedArray.getDimension(StyleableIds.ShadowFrameLayout_shadowDy, 0);
            shadowRadius = typedArray.getDimension(StyleableIds.ShadowFrameLayout_shadowRadius, 0);
            cornerRadius = typedArray.getDimension(StyleableIds.ShadowFrameLayout_cornerRadius, 0);
            strokeWidth = typedArray.getDimension(StyleableIds.ShadowFrameLayout_strokeWidth, 0);

            shadowColor = typedArray.getResourceId(StyleableIds.ShadowFrameLayout_shadowColor, ColorRes2.biz_view_shadow_color);
            strokeColor = typedArray.getResourceId(StyleableIds.ShadowFrameLayout_strokeColor, Color.BLACK);
            backgroundColor = typedArray.getResourceId(StyleableIds.ShadowFrameLayout_backgroundColor, ColorRes2.black00_00);
            needHardware = typedArray.getBoolean(StyleableIds.ShadowFrameLayout_needHardware, false);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void applyTheme(boolean isDarkTheme) {
        // Only a switch to the light theme requests a new layout.
        if (!isDarkTheme) {
            requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill is drawn before the stroke so the outline lies on top. ViewGroup draws its
        // children after onDraw, so the card stays behind them.
        super.onDraw(canvas);
        drawShadow(canvas, shadowPaint);
        drawFill(canvas, paint);
        drawStroke(canvas, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The coordinates are local to the view, e.g. left 0, right 200 and radius 10 give
        // contentRect.right 190.
        contentRect.right = right - left - shadowRadius;
        contentRect.bottom = bottom - top - shadowRadius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap background is used only on the hardware path, and it is rebuilt at every size
        // change.
        if(!needHardware) {
            return;
        }
        if (w > 0 && h > 0) {
            Bitmap bitmap = createShadowBitmap(w, h);
            if (bitmap != null) {
                setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Explicit sizes grow by twice the shadowRadius so the card keeps the requested size
        // inside the shadow margin, e.g. width 100 with radius 8 becomes 116. The radius is
        // truncated before doubling, and the params object is changed in place.
        if (params != null) {
            if (params.width != ViewGroup.LayoutParams.MATCH_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT)
                params.width += (int) shadowRadius * 2;

            if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT)
                params.height += (int) shadowRadius * 2;
        }
        super.setLayoutParams(params);
    }
}
