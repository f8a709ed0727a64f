/*
 * Draws two capsule bars with slanted facing ends. In default and ratio states the widths come
 * from the ratio and the cached measured size; in fixed state the right bar starts a gap after
 * leftBarRight. onMeasure caches width and height so drawBar can compute widths.
 */
package com.netease.community.modules.card.card_api.walle.comps.biz.vote.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 阅读器的pk类型比例条
 */
public class ReaderPkBarView extends AbstractPkBarView {
  //  状态分为三种，默认状态，百分比状态，定值状态
    private static int STATE_DEFAULT = 0 , STATE_RATIO = 1, STATE_FIXED = 2;

    private int state = STATE_DEFAULT;

    //视图实际测量高宽
    private int measuredHeight;
    private int measuredWidth;

    //左条右边界和右条宽度
    private float leftBarRight;
    private float rightBarWidth;

    //投票比例预设
    private boolean  ratioReady;

    private ValueAnimator shrinkAnimator;
    private ValueAnimator growAnimator;

    public ReaderPkBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderPkBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Assumes t is 0 so rect forms a b-by-b square: the left bar is a left semicircle, then top
     * edge to r, then down to r minus slantOffset; the right bar mirrors this.
     */
    private void drawSlantedBar(Canvas canvas, int color, float l, float t, float r, float b, boolean isLeft) {
        paint.setColor(color);
        rect.left = l;
        rect.top = t;
        rect.right = r;
        rect.bottom = b;

        Path path = new Path();
        if (isLeft) {
            rect.right = b;
            path.addArc(rect, 90, 180);
            path.lineTo(r, t);
            path.lineTo(r - slantOffset, b);
        } else {
            rect.left = r - b;
            path.addArc(rect, 90, -180);
            path.lineTo(l + slantOffset, t);
            path.lineTo(l, b);
        }

        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Width left for the ratio after the gap and two end caps, each counted as one bar height.
     */
    private int getRatioTotalWidth(){
        return measuredWidth - gapWidth - measuredHeight*2;
    }

    @Override
    protected void drawBar(Canvas canvas) {

        if (state == STATE_DEFAULT || state == STATE_RATIO){
            if (!ratioReady){
                // Example: width 300, gap 6, height 12 gives 270; ratio 0.4 gives leftBarRight 120
                // and rightBarWidth 174, so the right bar starts at 126, exactly one gap after the
                // left.
                leftBarRight = ratio * getRatioTotalWidth();
                leftBarRight += measuredHeight;
                rightBarWidth = (1-ratio) * getRatioTotalWidth();
                rightBarWidth += measuredHeight;
            }
            drawSlantedBar(canvas, leftColor, 0, 0, leftBarRight, canvas.getHeight(), true);
            drawSlantedBar(canvas, rightColor, getWidth() - rightBarWidth, 0, canvas.getWidth(), canvas.getHeight(), false);
        }

        // Uses whatever leftBarRight was last set, then fills the rest after the gap.
        if (state == STATE_FIXED){
            drawSlantedBar(canvas, leftColor, 0, 0, leftBarRight, canvas.getHeight(), true);
            drawSlantedBar(canvas, rightColor, leftBarRight + gapWidth, 0, canvas.getWidth(), canvas.getHeight(), false);
        }
    }

    /**
     *
     * 终止所有动画
     */
    @Override
    public void cancelAnimations () {
        // Also resets to the default state, so the next draw recomputes widths from ratio.
        if (shrinkAnimator != null) shrinkAnimator.cancel();
        if (growAnimator != null) growAnimator.cancel();
        state = STATE_DEFAULT;
        clearAnimation();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached because drawBar needs the size during drawing.
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
    }
}
