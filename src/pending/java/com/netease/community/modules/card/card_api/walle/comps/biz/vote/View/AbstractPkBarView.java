/*
 * Base view for a two-color PK bar: the constructor reads bar height, left ratio, gap width, slant
 * offset and both colors from styled attributes, with defaults when absent. onDraw hands drawing
 * to the subclass's drawBar, and detaching from the window calls the subclass's cancelAnimations
 * before the normal detach.
 */
package com.netease.community.modules.card.card_api.walle.comps.biz.vote.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import app.R;
import com.netease.community.CapsuleStyleable;

public abstract class AbstractPkBarView extends View {
    /**
     * Resolved once when the class loads, from the application context, so they ignore any later
     * theme change.
     */
    public static final int defaultLeftColor = Core.context().getColor(R.color
            .red_4e);
    public static final int defaultRightColor = Core.context().getColor(R.color
            .accent);

    protected Paint paint;
    protected RectF rect;

    protected int barHeight;
    /**
     * 左侧条占整体条的百分比
     */
    protected float ratio;
    protected int gapWidth;
    /**
     * 左边条和右边条切口的水平偏移
     */
    protected int slantOffset;
    protected int leftColor;
    protected int rightColor;
    protected long animStartTime, animEndTime;

    protected boolean clickPositive;

    public AbstractPkBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractPkBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        rect = new RectF();

        // Attributes are read by position in the styleable array; defaults are raw pixels, and
        // slantOffset is read as a plain int rather than a dimension.
        TypedArray a = context.obtainStyledAttributes(attrs, CapsuleStyleable.AbstractPkBarView);
        try {
            barHeight = a.getDimensionPixelSize(0, 12);
            ratio = a.getFloat(15, 0.5f);
            gapWidth = a.getDimensionPixelSize(12, 6);
            slantOffset = a.getInt(13, 0);
            leftColor = a.getColor(2, defaultLeftColor);
            rightColor = a.getColor(16, defaultRightColor);

            readExtraAttrs(a);
        } finally {
            // Recycled in finally so the array goes back to the pool even if a read throws.
            a.recycle();
        }
    }

    /**
     * Runs before the array is recycled; subclasses must read values here and not keep the array.
     */
    protected void readExtraAttrs(TypedArray a) {
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimations();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBar(canvas);
    }

    protected abstract void drawBar(Canvas canvas);

    public abstract void cancelAnimations();

    public void setClickPositive(boolean clickPositive) {
        this.clickPositive = clickPositive;
    }
}
