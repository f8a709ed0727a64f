/*
 * A floating publish button pinned to the bottom-right of a FrameLayout that morphs between a
 * round icon-only state and a wider pill showing a text label beside the icon. One spread progress
 * value from 0 to 1 drives the width, which setSpreadProgress applies by rewriting the layout
 * params, and the draw hooks read the same value: when shrunken they draw the icon plus a yellow
 * progress ring, otherwise the label fades in as the width grows and the icon slides right. spread
 * and shrink each run one of two 300 ms value animators and cancel the other, so only one drives
 * the width at a time. While attached, the view is registered with the theme manager and
 * ReaderPublishWatcher4FABView, and callers push ring progress and alphas through
 * invalidate(float, int, int, boolean). attachTo must run first, because setSpreadProgress does
 * nothing while the view has no layout params.
 */
package com.netease.community.modules.publish.publish.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import app.res.ColorRes2;
import app.res.DimenIds;
import app.theme.ThemeManager2;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.base.view.ElasticInterpolator;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import widget.Expandable;

public class ReaderPublishFABView extends NTESImageView2 implements ThemeManager2.ThemeListener, Expandable {
    private static final int ALPHA_MAX_VALUE = 255;
    private static final float PAINT_STROKE_WIDTH = 2.88f;

    private static final int ANI_DURATION = 300;

    /**
     * MIN_WIDTH is both the collapsed width and the fixed height; the two MAX values are the fully
     * spread widths for type 1 and for every other type. All are read once, at class load, from
     * the application context.
     */
    private static final int MIN_WIDTH = Core.context().getResources().getDimensionPixelSize(DimenIds.biz_news_list_refresh_guide_fab_size);
    private static final int MAX_WIDTH = Core.context().getResources().getDimensionPixelSize(DimenIds.biz_news_list_refresh_guide_fab_size_max);
    private static final int MAX_TOPIC_DETAIL_WIDTH = Core.context().getResources().getDimensionPixelSize(DimenIds.biz_topic_detail_list_refresh_guide_fab_size_max);
    private static final int ICON_SIZE = (int) DensityUtils.dp2px(20.0f);


    private ValueAnimator mShrinkAni, mSpreadAni;

    private AnimatorSet mAnimateSet;

    /**
     * Fraction of the ring to sweep, so 0.25 draws a 90 degree arc; set only through
     * invalidate(float, int, int, boolean).
     */
    private float mProgress;
    private int mProgressAlpha = ALPHA_MAX_VALUE;
    private int mDrawableAlpha = ALPHA_MAX_VALUE;
    private int mResId;
    /**
     * 0 means shrunken and 1 means spread; isShrunken and isSpread compare exactly, so
     * mid-animation values count as neither.
     */
    private float mSpreadProgress;

    private TextPaint mTextPaint;
    private String mText = "";
    /**
     * Type 1 selects the topic-detail layout: it starts spread at the topic width with its own
     * margins and shorter label. Any other value uses the news-reader sizes and starts at
     * MIN_WIDTH.
     */
    private int mType;

    /**
     * mType is assigned before initTextPaint because that method picks the label from it.
     */
    public ReaderPublishFABView(Context context, int resId, int type) {
        super(context);
        mResId = resId;
        mType = type;
        float padding11 = ScreenUtils.dp2px(11);
        setPadding((int)padding11,(int)padding11,(int)padding11,(int)padding11);
        initTextPaint();
        initAni();
    }

    private void initAni() {
        // Both animators feed setSpreadProgress, so width and drawing follow whichever one is
        // running.
        mSpreadAni = ValueAnimator.ofFloat(0f, 1f);
        mSpreadAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float spreadProgress = (float) animation.getAnimatedValue();
                setSpreadProgress(spreadProgress);
            }
        });
        mSpreadAni.setInterpolator(new DecelerateInterpolator());
        mSpreadAni.setDuration(ANI_DURATION);

        mShrinkAni = ValueAnimator.ofFloat(1f, 0f);
        mShrinkAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float spreadProgress = (float) animation.getAnimatedValue();
                setSpreadProgress(spreadProgress);
            }
        });
        mShrinkAni.setInterpolator(new AccelerateDecelerateInterpolator());
        mShrinkAni.setDuration(ANI_DURATION);
    }

    private void initTextPaint() {
        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(ScreenUtils.dp2px(getResources(), 15));
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        if (mType == 1) {
            mText = "去发布";
        } else {
            mText = "发布身边新鲜事";
        }
        // The word it draws beside its icon once spread, also told while it is shrunken to its icon
        setContentDescription(mText);
    }

    /**
     * The ring radius is half the smaller side minus 4.34dp. The arc starts at -90 degrees (top)
     * and sweeps clockwise. A new Paint and RectF are built on every draw.
     */
    private void onDrawProgress(Canvas canvas) {
        canvas.save();

        final int centerX = getWidth() / 2;
        final int centerY = getHeight() / 2;
        int r = Math.min(centerX, centerY) - (int) ScreenUtils.dp2px(4.34f);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ThemeManager2.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Medium_Yellow).getDefaultColor());
        mPaint.setAlpha(mProgressAlpha);
        mPaint.setStrokeWidth((int) ScreenUtils.dp2px(PAINT_STROKE_WIDTH));
        mPaint.setStyle(Paint.Style.STROKE);
        RectF mRectF = new RectF(centerX - r, centerY - r, centerX + r, centerY + r);
        canvas.drawArc(mRectF, -90f, 360f * mProgress, false, mPaint);
        canvas.restore();
    }

    @Override
    public void applyTheme(boolean b) {
        if (!b) {
            loadImageByResId(mResId);
        }
    }

    /**
     * Type 1 is laid out at full topic width with mSpreadProgress set to 1, so it appears spread
     * without running mSpreadAni. Other types are laid out square at MIN_WIDTH and stay shrunken
     * at progress 0.
     */
    protected void attachTo(FrameLayout featureContainer) {
        FrameLayout.LayoutParams params;
        if (mType == 1) {
            params = new FrameLayout.LayoutParams(MAX_TOPIC_DETAIL_WIDTH, MIN_WIDTH);
            mSpreadProgress = 1;
        } else {
            params = new FrameLayout.LayoutParams(MIN_WIDTH, MIN_WIDTH);
        }
        int fabMarginRight;
        int fabMarginBottom;
        if (mType == 1) {
            fabMarginRight = Core.context().getResources().getDimensionPixelSize(DimenIds.biz_topic_detail_fab_right);
            fabMarginBottom = Core.context().getResources().getDimensionPixelSize(DimenIds.biz_topic_detail_fab_bottom);
        } else {
            fabMarginRight = Core.context().getResources().getDimensionPixelSize(DimenIds.biz_news_reader_refresh_fab_right);
            fabMarginBottom = Core.context().getResources().getDimensionPixelSize(DimenIds.biz_news_reader_refresh_fab_bottom);
        }
        params.setMargins(0, 0, fabMarginRight, fabMarginBottom);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        setLayoutParams(params);
        featureContainer.addView(this);
    }

    /**
     * Builds a new set on each call that scales the view from half to full size on both axes over
     * 1000 ms.
     */
    protected AnimatorSet getAnimateSet() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "scaleX", 0.5f, 1f);
        animatorX.setDuration(1000);
        animatorX.setInterpolator(new ElasticInterpolator(0.5f));

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "scaleY", 0.5f, 1f);
        animatorY.setDuration(1000);
        animatorY.setInterpolator(new ElasticInterpolator(0.5f));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        return set;
    }

    @Override
    public void invalidate(float progress, int progressAlpha, int drawableAlpha, boolean enable) {
        mProgress = progress;
        mProgressAlpha = progressAlpha;
        mDrawableAlpha = drawableAlpha;
        if (enable == isEnabled()) {
            invalidate();
        } else {
            setEnabled(enable);
        }
    }

    public boolean isShrunken() {
        return mSpreadProgress == 0;
    }

    @Override
    public boolean isSpread() {
        return mSpreadProgress == 1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager2.getInstance().addListener(this);
        ReaderPublishWatcher4FABView.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animators are cancelled so none keeps rewriting the layout params of a detached
        // view. The listener removals balance the registrations in onAttachedToWindow.
        mShrinkAni.cancel();
        mSpreadAni.cancel();
        ThemeManager2.getInstance().removeListener(this);
        ReaderPublishWatcher4FABView.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Left empty, so nothing extra is drawn in this hook.
     */
    @Override
    protected void onDrawAfter(Canvas canvas) {

    }

    @Override
    protected void onDrawBefore(Canvas canvas) {

    }

    @Override
    protected void onDrawDrawable(Canvas canvas, int alpha) {
        if (isShrunken()) {
            super.onDrawDrawable(canvas, mDrawableAlpha);
        } else {
            // Vertical offset that centres the 20dp icon, then lifts it by 2px.
            int l = (getHeight() - ICON_SIZE) / 2 - 2;
            if (!TextUtils.isEmpty(mText)) {

                int textWidth = (int) mTextPaint.measureText(mText);
                float paddingRight = ScreenUtils.dp2px(16);
                textWidth = (int) (textWidth + paddingRight);
                // The label is right-aligned with a 16dp right gap and is drawn only once the view
                // is wider than the label plus that gap.
                if (getMeasuredWidth() > textWidth) {
                    int left = getMeasuredWidth() - textWidth;

                    int mTextWidth = mType == 1 ? MAX_TOPIC_DETAIL_WIDTH : MAX_WIDTH;
                    float diffWidth = mTextWidth - textWidth;
                    // Alpha rises linearly from the point where the label first fits up to the
                    // full width. For example, with a label width of 100, a maximum of 200 and a
                    // current width of 150, the alpha is 0.5 * 255 = 127. The zero check avoids
                    // dividing by zero when the label exactly fills the maximum width.
                    float textAlpha = diffWidth == 0 ? 0 : (getMeasuredWidth() - textWidth) * 1.0f / diffWidth * ALPHA_MAX_VALUE;
                    int colorResId = ThemeManager2.getInstance().resolveColorRes(getContext(), ColorRes2.bee_Black33_nodark);
                    mTextPaint.setColor(getResources().getColor(colorResId));
                    mTextPaint.setAlpha((int) textAlpha);
                    Rect rect = new Rect();//文字边界，宽高
                    Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                    mTextPaint.getTextBounds(mText, 0, mText.length(), rect);
                    mTextPaint.setFakeBoldText(true);
                    // Baseline that centres the glyphs vertically: half the height plus half of
                    // (|ascent| - descent).
                    final float y = getMeasuredHeight() / 2.0f + ((Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2.0f);
                    canvas.drawText(mText, left, y, mTextPaint);
                }

            }


            // The icon slides from x = 0 to 15dp as the progress rises. It is drawn only when it
            // is a BitmapDrawable with a non-zero intrinsic size, and it is scaled to ICON_SIZE
            // regardless of that size.
            int offsetX = (int) (ScreenUtils.dp2px(15) * mSpreadProgress);
            canvas.save();
            canvas.translate(offsetX, l);
            Drawable mDrawable = this.getDrawable();
            if (mDrawable != null && mDrawable instanceof BitmapDrawable) {
                int originWidth = mDrawable.getIntrinsicWidth();
                int originHeight = mDrawable.getIntrinsicHeight();

                if (originWidth != 0 && originHeight != 0) {
                    mDrawable.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
                    mDrawable.draw(canvas);
                }
            }
            canvas.restore();
        }

    }

    @Override
    protected void onDrawForeGround(Canvas canvas, boolean b) {
        // The progress ring is shown only in the icon-only state and is drawn before the base
        // foreground.
        if (isShrunken()) {
            onDrawProgress(canvas);
        }
        super.onDrawForeGround(canvas, b);
    }

    @Override
    protected void onDrawPlaceholder(Canvas canvas, int drawableWidth, int drawableHeight) {
        super.onDrawPlaceholder(canvas, drawableWidth, drawableHeight);
        canvas.save();
        final int centerX = getWidth() / 2;
        final int centerY = getHeight() / 2;
        int r = Math.min(centerX, centerY);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ThemeManager2.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Medium_Yellow).getDefaultColor());
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, r, r, mPaint);
        canvas.restore();
    }

    /**
     * Width is MIN_WIDTH plus (target - MIN_WIDTH) * progress. For example, with 100 and 300, a
     * progress of 0.5 gives 200. Without layout params it returns early, and mSpreadProgress keeps
     * its old value.
     */
    public void setSpreadProgress(float progress) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) return;

        int mTargetWidth = mType == 1 ? MAX_TOPIC_DETAIL_WIDTH : MAX_WIDTH;

        int width = (int) ((mTargetWidth - MIN_WIDTH) * progress) + MIN_WIDTH;
        params.width = width;
        setLayoutParams(params);

        mSpreadProgress = progress;
    }

    public void shrink() {
        shrink(0);
    }

    public void spread() {
        // Does nothing if the button is already spreading or fully spread. A running shrink is
        // cancelled so the two animators never fight over the width.
        if (mSpreadAni.isStarted() || isSpread()) {
            return;
        }
        if (mShrinkAni.isStarted()) {
            mShrinkAni.cancel();
        }
        mSpreadAni.start();
    }

    /**
     * A fresh set is built on every call, and stopAnimate cancels only the latest one.
     */
    public void startAnimate() {
        mAnimateSet = getAnimateSet();
        mAnimateSet.start();
    }

    public void stopAnimate() {
        if (mAnimateSet != null) {
            mAnimateSet.cancel();
        }
    }

    @Override
    public void shrink(long delay) {
        // Does nothing if the button is already shrinking or fully shrunken; a running spread is
        // cancelled first.
        if (mShrinkAni.isStarted() || isShrunken()) {
            return;
        }
        if (mSpreadAni.isStarted()) {
            mSpreadAni.cancel();
        }
        // The delay stays on mShrinkAni until the next shrink call, and shrink() resets it to 0.
        mShrinkAni.setStartDelay(delay);
        mShrinkAni.start();
    }
}
