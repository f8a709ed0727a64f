/*
 * Clips every child of the frame to a rounded rectangle that sits inside the padding. Corner radii
 * come from styled attributes and are turned into a path whenever the size changes. Each child is
 * drawn into an offscreen layer, then masked with a Porter-Duff mode: up to API 27 it draws the
 * rounded path with DST_IN to keep what is inside, and later it draws the rect-minus-rounded-path
 * with DST_OUT to erase what is outside.
 */
package com.netease.community.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.StyleableIds;
import app.text2.StringUtils;

public class RoundLayout extends FrameLayout {

    private Path roundPath;
    private Path clipPath;
    private RectF bounds;
    /**
     * Eight values, an x and y radius for each corner, in the order Path.addRoundRect expects:
     * top-left, top-right, bottom-right, bottom-left.
     */
    private float[] radii = new float[8];

    /**
     * Chosen once per instance and must match the branch in drawChild: DST_IN needs the inside
     * shape, DST_OUT the outside shape.
     */
    private Xfermode xfermode = Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
            ? new PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            : new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);


    public RoundLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        roundPath = new Path();
        clipPath = new Path();
        bounds = new RectF();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.RoundLayout);
        // 圆角半径
        float defaultRadius = typedArray.getFloat(StyleableIds.RoundLayout_rectangle_radius, 0);

        // 各个圆角半径
        String radiusAll = typedArray.getString(StyleableIds.RoundLayout_rectangle_radius_all);
        // Both attributes are read before recycling, since the TypedArray cannot be used
        // afterwards.
        typedArray.recycle();

        // Converted once and copied into all eight slots, so a single radius rounds every corner
        // equally.
        defaultRadius = ScreenUtils.dp2px(defaultRadius);

        for (int i = 0; i < radii.length; i++) {
            radii[i] = defaultRadius;
        }

        // When DataUtils.valid rejects the list, the uniform radius stays in place.
        if (!DataUtils.valid(radiusAll)) {
            return;
        }

        // 切割各个圆角半径
        String[] radiusSplit = radiusAll.split(",");
        // Entries fill slots in order. Extra entries past eight are ignored and missing ones keep
        // the default, e.g. "8,8,8,8" sets the x and y radii of the top-left and top-right corners
        // only. Each entry is parsed as an integer before conversion.
        for (int i = 0; i < radiusSplit.length && i < radii.length; i++) {
            radii[i] = ScreenUtils.dp2px(StringUtils.parseIntOrZero(radiusSplit[i]));
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The offscreen layer limits the xfermode to this child's pixels, so content behind the
        // layout is not erased; the restore at the end composites it back.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        boolean drawChild = super.drawChild(canvas, child, drawingTime);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            canvas.save();
            canvas.drawPath(roundPath, paint);
            canvas.restore();
        } else {
            // clipPath is rebuilt on every draw as the bounds minus the rounded shape, then reset
            // so the shapes do not pile up across draws.
            clipPath.addRect(bounds, Path.Direction.CCW);
            clipPath.op(roundPath, Path.Op.DIFFERENCE);
            canvas.save();
            canvas.drawPath(clipPath, paint);
            canvas.restore();
            clipPath.reset();
        }
        paint.setXfermode(null);
        canvas.restore();
        return drawChild;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are inset by padding, e.g. w=200 with 10 px horizontal padding gives left 10,
        // right 190. Before the first size change the bounds are empty.
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.right = w - getPaddingRight();
        bounds.bottom = h - getPaddingBottom();
        // Reset first so the old shape is dropped before the new rounded rect is added.
        roundPath.reset();
        roundPath.addRoundRect(bounds, radii, Path.Direction.CW);
    }

}
