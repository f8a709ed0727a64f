/*
 * Draws a two-sided vote bar and animates it: a left half ending in a round cap and a slanted
 * inner edge, a matching right half, each with its vote count in text. Split positions live in
 * leftX (right edge of the left half) and rightX (width of the right half, measured from the right
 * edge). The intro animator writes those positions, plus a small vertical bounce and a text
 * fade-in, then starts a one-second streamer sweep; the move animator later shifts leftX after a
 * vote. The usual order is setVotesAndSide, setAnimateIntro(true), playAnimations (which only
 * builds the intro animator), then startIntro; drawBar reads the shared fields on every
 * invalidate.
 */
package com.netease.community.modules.card.card_api.walle.comps.biz.vote.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

import app.R;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import format.CountFormatter;
import theme.ThemeManager;

public class PkCommentPkBarView extends AbstractPkBarView {


    /**
     * Real duration of the intro; its animated value runs on a 0–833 timeline, so the timeline is
     * compressed into 633 ms and reshaped by an accelerating interpolator.
     */
    private static int INTRO_DURATION = 633;

    private static int moveDuration = 300;


    private ValueAnimator introAnimator;

    private Drawable streamer;
    private int streamerWidth;
    private int streamerAlpha;
    private int streamerX = 100;

    public PkBarListener pkBarListener;

    private boolean animateIntro;

    private boolean animateMove;

    private int sidePadding;
    private int viewWidth;

    /**
     * Right edge of the left half in pixels, including sidePadding; the move animation and the
     * static layout both key off this value.
     */
    private float leftX;
    /**
     * Width of the right half measured from the view's right edge, so the right half starts at
     * getWidth() - rightX.
     */
    private float rightX;

    /**
     * Horizontal run of each half's inner edge; the two slants run parallel, so spacing leaves an
     * even diagonal gap.
     */
    protected int slantWidth;

    protected int leftTextSize;
    protected int rightTextSize;

    protected boolean leftSelected = true;

    private boolean showTips;

    protected boolean useGradient;

    protected Paint leftTextPaint;
    protected Paint rightTextPaint;

    /**
     * 移动动画插值曲线的分段点
     */
    private static float easeThreshold = 0.33f;

    protected int streamerRes;
    protected int nightStreamerRes;

    /**
     * Fraction of the bar height by which the selected half's top edge is lifted during the intro
     * bounce, peaking at 0.02.
     */
    private float slideOffset = 0f;

    /**
     * Set to STATE_INTRO by startIntro and back to STATE_IDLE by cancelAnimations; drawBar lays
     * out both of those states the same way.
     */
    private int state = STATE_IDLE;

    /**
     * 片头动画的状态
     */
    private static int STATE_IDLE = 0;
    private static int STATE_INTRO = 1;
    private static int STATE_STATIC = 2;
    /**
     * True only while the streamer animator runs, so drawBar paints the streamer drawable just
     * during the sweep.
     */
    private boolean streamerShowing;

    public PkCommentPkBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Pixels shared out by ratio: for example, width 360, spacing 6 and sidePadding 90 leave 174,
     * so ratio 0.5 puts leftX at 87 + 90 = 177.
     */
    private int getRatioTotalWidth() {
        return viewWidth - spacing - 2 * sidePadding;
    }

    /**
     * pk条入场的动画
     */
    private void createIntroAnimator() {
        introAnimator = ValueAnimator.ofFloat(0f, 833f);
        introAnimator.setInterpolator(new AccelerateInterpolator());
        introAnimator.setDuration(INTRO_DURATION);
        introAnimator.addUpdateListener(this::onIntroUpdate);
        introAnimator.addListener(new Animator.AnimatorListener() {
            // Cancelling a ValueAnimator reports onAnimationCancel before onAnimationEnd, so this
            // flag stops a cancelled intro from firing onIntroEnd and the streamer.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animator) {
                cancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The streamer sweep starts only from here, so it runs only when a listener is
                // set.
                if (pkBarListener != null && !cancelled) {
                    pkBarListener.onIntroEnd();
                    startStreamerAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void onIntroUpdate(ValueAnimator animator) {
        float animateValue = (float) animator.getAnimatedValue();
        // Bounce: from 200 to 430 the offset climbs linearly to 0.02 (0.01 at 315), and from 430
        // to 630 it falls back to 0.
        if (animateValue >= 200f && animateValue <= 430f) {
            //下移到0.02*H,上移到0
            slideOffset = (float) ((animateValue - 200f) / (430f - 200f) * 0.02);
        }
        if (animateValue >= 430f && animateValue <= 630f) {

            //下移到0.02*H,上移到0
            slideOffset = (float) (0.02f - (animateValue - 430f) / (630f - 430f) * 0.02);
        }
        // Growth phase: both halves grow in step from sidePadding toward their shares, e.g. at 133
        // with ratio 0.6 and 174 usable pixels, leftX = 0.3 * 174 + 90.
        if (animateValue <= 266f) {
            float subRatio = animateValue / 266f;
            leftX = (subRatio * ratio) * getRatioTotalWidth() + sidePadding;
            rightX = (subRatio * (1 - ratio)) * getRatioTotalWidth() + sidePadding;
        }
        // Overshoot phase: the selected side swells to 1.14 times its share and the other side
        // takes the rest, e.g. ratio 0.6 with the left selected ends at 0.684 against 0.316.
        if (animateValue > 266f && animateValue <= 430f) {
            float subRatio = (animateValue - 266f) / (430f - 266f);
            float rightRatio;
            if (leftSelected) {
                float leftRatio = (float) (1 + 0.14 * subRatio) * ratio;
                leftX = leftRatio * getRatioTotalWidth() + sidePadding;
                rightRatio = 1 - leftRatio;
            } else {
                rightRatio = (float) ((1 + 0.14 * subRatio) * (1 - ratio));
                leftX = (1 - rightRatio) * getRatioTotalWidth() + sidePadding;
            }
            rightX = rightRatio * getRatioTotalWidth() + sidePadding;
        } else if (animateValue > 430f && animateValue <= 630f) {
            float subRatio = (animateValue - 430f) / (630f - 430f);
            float rightRatio;
            if (leftSelected) {
                float leftRatio = (float) (1.14 * ratio - 0.14 * subRatio * ratio);
                leftX = leftRatio * getRatioTotalWidth() + sidePadding;
                rightRatio = 1 - leftRatio;
            } else {
                rightRatio = (float) ((1.14 - 0.14 * subRatio) * (1 - ratio));
                leftX = (1 - rightRatio) * getRatioTotalWidth() + sidePadding;
            }
            rightX = rightRatio * getRatioTotalWidth() + sidePadding;
        }
        // Reports progress from 0 to 1 across the window 366–466, e.g. 416 gives 0.5.
        if (animateValue <= 466f && animateValue >= 366f) {
            if (pkBarListener != null) {
                pkBarListener.onIntroProgress((animateValue - 366f) / 100f);
            }
        }
        // Last phase turns the counts on and fades both text alphas from 0 to 255; 731.5 gives
        // about 127.
        if (animateValue >= 630f && animateValue <= 833f) {
            showTips = true;
            leftTextPaint.setAlpha((int) ((animateValue - 630f) / (833f - 630f) * 255));
            rightTextPaint.setAlpha((int) ((animateValue - 630f) / (833f - 630f) * 255));
        }
        invalidate();
    }

    /**
     * Piecewise linear easing: slope 1.5 below 0.33 (0.2 → 0.3), then 0.75x + 0.25 (0.6 → 0.7, 1 →
     * 1). The two pieces nearly meet at the threshold (0.495 against 0.4975), so motion is fast
     * first, then slows.
     */
    private static float easeCurve(float inputX) {
        if (inputX < easeThreshold) {
            return 1.5f * inputX;
        }
        return inputX * 0.75f + 0.25f;
    }

    private void onStreamerUpdate(ValueAnimator animator) {
        float animatedValue = (float) animator.getAnimatedValue();
        // Alpha ramps up over the first fifth and down over the last fifth; both 0.1 and 0.9 give
        // 127.
        if (animatedValue < 0.2f) {
            streamerAlpha = (int) (animatedValue * 5 * 255);
        } else if (animatedValue > 0.8f) {
            streamerAlpha = (int) ((1 - animatedValue) * 5 * 255);
        } else {
            streamerAlpha = 255;
        }
        // On a positive click the streamer slides from x = 0 until its right edge reaches leftX,
        // crossing the left half.
        if (clickPositive) {
            streamerX = (int) ((((int) leftX) - streamerWidth) * animatedValue);
        } else {
            // Otherwise it starts flush with the right edge and moves left until its left edge
            // reaches viewWidth - rightX, the start of the right half.
            streamerX = (int) (viewWidth - streamerWidth - (((int) rightX) - streamerWidth) * animatedValue);
        }
        streamer.setBounds(streamerX, 0, streamerX + streamerWidth, getHeight());
        streamer.setAlpha(streamerAlpha);
        invalidate();
    }


    /**
     * Resets state so drawBar falls back to the intro/idle layout.
     */
    @Override
    public void cancelAnimations() {
        if (introAnimator != null) {
            introAnimator.cancel();
        }
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        state = STATE_IDLE;
        clearAnimation();
    }

    public PkCommentPkBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimateIntro(boolean animateIntro) {
        this.animateIntro = animateIntro;
    }

    /**
     * Only builds the intro animator; it does not play until startIntro is called, and each call
     * replaces any earlier animator.
     */
    public void playAnimations() {
        if (animateIntro) {
            createIntroAnimator();
        }
        if (animateMove) {
            startMoveAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Depends on the measured width, so split positions are meaningful only after measurement.
        sidePadding = (int) ScreenUtils.dp2px(30);
        viewWidth = getMeasuredWidth();
    }

    /**
     * Builds one half as a closed path: a half-circle cap on the outer end plus two straight edges
     * forming the slant, then fills it with the solid color, or with a horizontal gradient when
     * useGradient is set.
     */
    private void drawPkHalf(Canvas canvas, int color, float left, float top, float right, float bottom, boolean isLeft) {
        paint.setColor(color);
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;

        Path path = new Path();
        if (isLeft) {
            // Makes the cap's bounding box as wide as bottom, so with left = 0 the arc sweeps from
            // bottom through the leftmost point to top.
            rect.right = rect.bottom;
            path.addArc(rect, 90, 180);
            // The inner edge's top corner sits at right and its bottom corner slantWidth further
            // left; close() returns to the arc's start at the bottom.
            path.lineTo(right, top);
            path.lineTo(right - slantWidth, bottom);

            int startColor = getResources().getColor(ThemeManager.getInstance().resolveColorRes(getContext(), leftSelected ? R.color.biz_comment_pk_left_selected_start_color : R.color.biz_comment_pk_left_unselected_start_color));
            int endColor = getResources().getColor(ThemeManager.getInstance().resolveColorRes(getContext(), leftSelected ? R.color.biz_comment_pk_left_selected_end_color : R.color.biz_comment_pk_left_unselected_end_color));
            // Gradient runs left to right across this half; colors depend on which side is
            // selected.
            LinearGradient gradient = new LinearGradient(left, top, right, top, startColor, endColor, Shader.TileMode.CLAMP);
            path.close();
            if (useGradient) {
                paint.setShader(gradient);
            }
            canvas.drawPath(path, paint);

            if (showTips) {
                //draw text here
                Rect textRect = new Rect();
                leftTextPaint.getTextBounds(CountFormatter.format(leftVotes), 0,
                        CountFormatter.format(leftVotes).length(),
                        textRect);
                // getTextBounds is relative to the baseline, so subtracting centerY centres the
                // glyphs: bounds -10..0 with bottom 30 gives baseline 20.
                float y = bottom / 2f - textRect.centerY();
                canvas.drawText(CountFormatter.format(leftVotes), bottom / 3, y, leftTextPaint);

            }

        } else {
            // Mirrors the left cap: a square box of side bottom at the right end, swept
            // counter-clockwise from bottom to top through the rightmost point.
            rect.left = rect.right - rect.bottom;
            path.addArc(rect, 90, -180);
            path.lineTo(left + slantWidth, top);
            path.lineTo(left, bottom);

            int startColor = getResources().getColor(ThemeManager.getInstance().resolveColorRes(getContext(), leftSelected ? R.color.biz_comment_pk_right_unselected_start_color : R.color.biz_comment_pk_right_selected_start_color));
            int endColor = getResources().getColor(ThemeManager.getInstance().resolveColorRes(getContext(), leftSelected ? R.color.biz_comment_pk_right_unselected_end_color : R.color.biz_comment_pk_right_selected_end_color));
            LinearGradient gradient = new LinearGradient(left, top, right, top, startColor, endColor, Shader.TileMode.CLAMP);
            path.close();
            if (useGradient) {
                paint.setShader(gradient);
            }
            canvas.drawPath(path, paint);

            if (showTips) {
                //draw text here
                Rect textRect = new Rect();
                rightTextPaint.getTextBounds(CountFormatter.format(rightVotes), 0, CountFormatter.format(rightVotes).length(), textRect);
                // Right-aligns the count so it ends a third of the bar height from the right end.
                float startX = rect.right - bottom / 3 - (textRect.right - textRect.left);
                float y = bottom / 2f - textRect.centerY();
                canvas.drawText(CountFormatter.format(rightVotes), startX, y, rightTextPaint);

            }
        }
    }

    private ValueAnimator moveAnimator;

    /**
     * Picks the drawable for the current dark-mode setting each time, so a theme change is taken
     * into account on the next sweep.
     */
    private void startStreamerAnimation() {
        streamer = getResources().getDrawable(ThemeManager.getInstance().isDarkMode() ? nightStreamerRes : streamerRes);

        // Streamer width is 0.687 of the view height, e.g. 40 px tall gives 27 px.
        streamerWidth = (int) (getHeight() * 0.687f);
        streamer.setBounds(0, 0, streamerWidth, getHeight());
        ValueAnimator streamerAnimator = ValueAnimator.ofFloat(0, 1);
        streamerAnimator.setDuration(1000);
        streamerAnimator.addUpdateListener(this::onStreamerUpdate);
        streamerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator, boolean isReverse) {
                super.onAnimationStart(animator, isReverse);
                streamerShowing = true;
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                streamerShowing = false;
                invalidate();
            }
        });

        streamerAnimator.start();
    }

    @Override
    protected void drawBar(Canvas canvas) {
        if (state == STATE_IDLE || state == STATE_INTRO) {
            // Without an intro, jumps straight to the final split with fully opaque counts on
            // every frame.
            if (!animateIntro) {
                showTips = true;
                leftTextPaint.setAlpha(255);
                rightTextPaint.setAlpha(255);
                leftX = ratio * getRatioTotalWidth() + sidePadding;
                rightX = (1 - ratio) * getRatioTotalWidth() + sidePadding;
            }

            // Negative, so the selected half's top edge rises above the canvas top; at height 40
            // and slideOffset 0.01 it becomes -0.4.
            float offSet = -canvas.getHeight() * slideOffset;
            drawPkHalf(canvas, leftColor, 0, leftSelected ? offSet : 0, leftX, canvas.getHeight(), true);

            drawPkHalf(canvas, rightColor, getWidth() - rightX, leftSelected ? 0 : offSet, canvas.getWidth(), canvas.getHeight(), false);
        }

        if (state == STATE_STATIC) {
            drawPkHalf(canvas, leftColor, 0, 0, leftX, canvas.getHeight(), true);
            // Static layout places the right half from leftX + spacing, so only leftX matters
            // there.
            drawPkHalf(canvas, rightColor, leftX + spacing, 0, canvas.getWidth(), canvas.getHeight(), false);
        }
        // Drawn last, so the streamer overlays both halves.
        if (streamerShowing && streamer != null) {
            streamer.draw(canvas);
        }

    }

    /**
     * Styleable indices are raw positions in the base class's attribute array; text sizes default
     * to 11 px. setVotesAndSide, onIntroUpdate and drawBar all use the text paints, so they rely
     * on this having run first.
     */
    @Override
    protected void readStyledAttributes(TypedArray ta) {

        super.readStyledAttributes(ta);
        slantWidth = ta.getDimensionPixelSize(
                14,
                0);
        leftTextSize = ta.getDimensionPixelSize(6, 11);
        rightTextSize = ta.getDimensionPixelSize(20, 11);
        useGradient = ta.getBoolean(1, false);
        streamerRes = ta.getResourceId(10, R.drawable.biz_comment_pk_bar_streamer);
        nightStreamerRes = ta.getResourceId(11, R.drawable.biz_comment_pk_bar_streamer);


        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(getResources().getColor(ThemeManager.getInstance().resolveColorRes(getContext(), app.R.color.biz_comment_pk_left_tip_selected_color)));
        leftTextPaint.setTextSize(leftTextSize);

        rightTextPaint = new Paint();
        rightTextPaint.setAntiAlias(true);
        rightTextPaint.setColor(getResources().getColor(ThemeManager.getInstance().resolveColorRes(getContext(), app.R.color.biz_comment_pk_right_tip_selected_color)));
        rightTextPaint.setTextSize(rightTextSize);


    }

    /**
     * Recomputes ratio as if the clicked side had one more vote, then animates leftX through three
     * keyframes: overshoot by sidePadding in the click's direction, then settle on the target.
     */
    public void startMoveAnimation() {
        if (clickPositive) {
            ratio = calcRatio(leftVotes + 1, rightVotes);
            float rx = ratio * getRatioTotalWidth() + sidePadding;
            moveAnimator = ValueAnimator.ofFloat(leftX, rx + sidePadding, rx);
        } else {
            ratio = calcRatio(leftVotes, rightVotes + 1);
            float rx = ratio * getRatioTotalWidth() + sidePadding;
            moveAnimator = ValueAnimator.ofFloat(leftX, rx - sidePadding, rx);
        }

        moveAnimator.setDuration(moveDuration);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                leftX = (float) animator.getAnimatedValue();
                invalidate();
            }
        });
        // With three keyframes, fraction 0.5 reaches the overshoot point; easeCurve maps time 0.33
        // to 0.495, so about the first third of the 300 ms gets there.
        moveAnimator.setInterpolator(PkCommentPkBarView::easeCurve);
        moveAnimator.start();
    }

    public void setPkBarListener(PkBarListener listener) {
        pkBarListener = listener;
    }

    /**
     * Zeroes both positions so an intro grows from nothing, sets each count color by which side is
     * selected, and passes the counts to the base class.
     */
    public void setVotesAndSide(long leftVotes, long rightVotes, boolean leftSelected) {
        this.leftSelected = leftSelected;
        leftX = 0;
        rightX = 0;
        leftTextPaint.setColor(getResources().getColor(ThemeManager.getInstance().resolveColorRes(getContext(), leftSelected ? app.R.color.biz_comment_pk_left_tip_selected_color : app.R.color.biz_comment_pk_left_tip_unselected_color)));
        rightTextPaint.setColor(getResources().getColor(ThemeManager.getInstance().resolveColorRes(getContext(), leftSelected ? app.R.color.biz_comment_pk_right_tip_unselected_color : app.R.color.biz_comment_pk_right_tip_selected_color)));
        super.setVotes(leftVotes, rightVotes);
    }

    public interface PkBarListener {

        void onIntroEnd();

        /**
         * Receives 0–1 while the intro timeline is between 366 and 466.
         */
        void onIntroProgress(float progress);
    }


    /**
     * 开始片头动画
     */
    public void startIntro() {
        // Does nothing unless playAnimations has built the animator, i.e. animateIntro was true at
        // that time.
        if (introAnimator != null) {
            state = STATE_INTRO;
            introAnimator.start();
        }
    }

}
