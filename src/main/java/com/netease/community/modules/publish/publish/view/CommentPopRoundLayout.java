/*
 * A FrameLayout that draws its content into an offscreen layer and then paints clipPath over it
 * with a DST_IN paint. The path outlines a rounded rectangle inset by arrowSize plus a triangular
 * arrow at the top or bottom. Radius, arrow size and direction come from styled attributes, and
 * the third constructor argument is kept as arrowIndex. updateClipPath rebuilds the path on each
 * layout change, since the path depends on the measured size.
 */
package com.netease.community.modules.publish.publish.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.res.DimenIds;
import app.res.StyleableIds;

/**
 * 仿照iOS，加入箭头的卡片布局
 */
public class CommentPopRoundLayout extends FrameLayout implements
        View.OnLayoutChangeListener {

    private static final Xfermode clipXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * 边框宽度
     */
    private int borderWidth = 0;

    /**
     * 箭头索引
     */
    private int arrowIndex = 0;
    /**
     * 圆角
     */
    private int radius = 16;

    /**
     * 箭头的大小
     */
    private int arrowSize;

    private Paint paint;

    private Path clipPath;

    /**
     * 箭头的形状
     */
    private Path arrowPath;
    private Path arrowPathTransformed;
    private int arrowDirect = 0;

    private Matrix arrowMatrix;

    /**
     * Passes only attrs to FrameLayout; defStyle is not applied as a style but becomes arrowIndex.
     */
    public CommentPopRoundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Builds a downward triangle from the implicit start (0,0) to (2*arrowSize,0) and
     * (arrowSize,arrowSize); the left shift doubles arrowSize.
     */
    private void resetArrowPath() {
        arrowPath.reset();

        arrowPath.lineTo(arrowSize << 1, 0);
        arrowPath.lineTo(arrowSize, arrowSize);

        arrowPath.close();
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        this.arrowIndex = defStyle;
        TypedArray ta = context.obtainStyledAttributes(attrs,
                StyleableIds.IOSPopWindowLayout);
        arrowDirect = ta.getInt(StyleableIds.IOSPopWindowLayout_arrowDirect, 0);
        radius = ta.getDimensionPixelSize(StyleableIds.IOSPopWindowLayout_radiusSize,
                getResources().getDimensionPixelSize(DimenIds.biz_tie_comment_pop_window_radius));
        arrowSize = ta.getDimensionPixelSize(StyleableIds.IOSPopWindowLayout_arrowSize,
                getResources().getDimensionPixelSize(DimenIds.biz_tie_comment_pop_window_arrow_size));
        ta.recycle();

        // 默认设置为透明
        if (getBackground() == null) {
            setBackgroundColor(0);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(clipXfermode);

        arrowPath = new Path();
        clipPath = new Path();
        arrowPathTransformed = new Path();
        arrowMatrix = new Matrix();

        resetArrowPath();
        // Runs before measuring, so with an arrowIndex of 1 or more the path is reset and stays
        // empty until the first layout change.
        updateClipPath(arrowIndex);

        addOnLayoutChangeListener(this);
    }

    private void updateClipPath(int arrowIndex) {
        if (arrowIndex < 1) {
            return;
        }
        clipPath.reset();
        // 获取宽/高
        int wf = getMeasuredWidth();
        int hf = getMeasuredHeight();

        // If the size is too small, the path that was just reset stays empty.
        if (wf <= radius || hf <= radius) {
            return;
        }
        int width = getWidth() / 2;
        // 绘制全局的矩形
        clipPath.addRect(new RectF(0, 0, wf, hf), Path.Direction.CW);
        // 挖出中间的圆角矩形
        clipPath.addRoundRect(new RectF(arrowSize, arrowSize, wf - arrowSize,
                hf - arrowSize), radius, radius, Path.Direction.CCW);
        int leftRightRadius = 0;
        // An odd arrowIndex shifts the arrow left by arrowSize so its tip sits on the horizontal
        // center; an even one leaves the tip arrowSize to the right of center.
        if (arrowIndex % 2 != 0) {
            leftRightRadius = arrowSize;
        }

        // With inverse even-odd fill, the inside of the rounded rectangle (crossed twice) and the
        // arrow lying in the outer band are filled; the rest of the band is not.
        clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);

        switch (arrowDirect) {
            case 0:
                // 顶部箭头：将箭头翻转后放到上边
                arrowMatrix.setRotate(180, arrowSize, 0);
                arrowMatrix.postTranslate(arrowSize, arrowSize);
                arrowPath.transform(arrowMatrix, arrowPathTransformed);
                clipPath.addPath(arrowPathTransformed, width - arrowSize - leftRightRadius, 0);
                break;
            case 1:
                // 底部箭头
                clipPath.addPath(arrowPath, width - leftRightRadius,
                        hf - arrowSize);
                break;
            default:
                break;
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public void draw(Canvas canvas) {
        // The children and the path go into a separate layer, so DST_IN combines only with this
        // view's own pixels and not with what lies beneath.
        int saved = canvas.saveLayer(0f, 0f, canvas.getWidth(),
                canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.drawPath(clipPath, paint);
        canvas.restoreToCount(saved);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Rebuilds the path for the new size and asks for a redraw, since draw uses the stored
        // path.
        updateClipPath(arrowIndex);
        this.postInvalidate();
    }

    public void setArrowDirect(int arrowDirect) {
        // Only stored; the arrow moves at the next layout change, when updateClipPath runs.
        this.arrowDirect = arrowDirect;
    }
}
