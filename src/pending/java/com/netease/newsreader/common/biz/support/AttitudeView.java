/*
 * Draws a thumb-up control, with an optional thumb-down, built from two AttitudeWrapperView
 * children set out in a row or a column around a count label that this view paints itself. The
 * constructors read the XML attributes first, then initViews builds the paints and children from
 * them. onMeasure sizes the icons and the number area, onLayout centres everything and records
 * touchRect, and onDraw paints the label either still or digit by digit while a ValueAnimator
 * rolls it. Count changes arrive through stateCallback.updateSupportState. It computes
 * supportValue from supportBean and hands it to updateNumber, which formats it, picks a roll
 * direction, and then either swaps the text at once or builds per-digit positions and starts the
 * roll. Touches on the whole view are sent to whichever child covers the touched half.
 */
package com.netease.newsreader.common.biz.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.community.MediaStyleables;
import app.R;
import com.netease.community.biz.font.FontManager;
import com.netease.community.utils.ContentDescriptionUtils;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.biz.support.bean.SupportBean;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import theme.ThemeManager;
import logging.LogTags;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewGroup whose children are added in initViews as upView then downView; it also receives its
 * own touches through onTouch and theme changes while attached.
 */
public class AttitudeView extends ViewGroup implements ThemeManager.ThemeListener, View.OnTouchListener {

    /**
     * log tag
     */
    private INTTag logTag = LogTags.create(NTTagCategory.UI, getClass().getSimpleName());

    /**
     * align type:
     * ALIGN_START -> 赞按钮、数字、踩按钮依次排列
     */
    private final int ALIGN_START = 0;
    /**
     * align type:
     * ALIGN_CENTER -> 只显示赞按钮，数字在按钮之后
     */
    private final int ALIGN_CENTER = 1;
    /**
     * align type:
     * ALIGN_END -> 只显示赞按钮，数字在按钮之前
     */
    private final int ALIGN_END = 2;

    /**
     * orientation:
     * ORIENTATION_HORIZONTAL -> 按钮为水平排列
     */
    private final int ORIENTATION_HORIZONTAL = 0;

    /**
     * orientation:
     * ORIENTATION_VERTICAL -> 按钮为垂直排列
     */
    private final int ORIENTATION_VERTICAL = 1;

    /* 方向，default：ORIENTATION_HORIZONTAL */
    private int orientation = ORIENTATION_HORIZONTAL;

    /* 两个按钮对齐方式，default：ALIGN_START */
    private int alignment = ALIGN_START;

    /* 按钮图标宽高，default：24dp，<= 0 时为 wrap_content */
    private final int defaultIconSize = (int) ScreenUtils.dp2px(24);
    /**
     * Used as an EXACTLY spec for both icons in onMeasure; zero or a negative value measures them
     * UNSPECIFIED so they take their own size.
     */
    private int iconSize = defaultIconSize;

    /* 数字区域宽高，default：27dp、20dp */
    private final int defaultButtonWidth = (int) ScreenUtils.dp2px(27);
    private final int defaultButtonHeight = (int) ScreenUtils.dp2px(20);
    /**
     * Width of the number area when both buttons show, and the cap measureNumber shrinks the text
     * to fit. readAttributes turns a negative attribute into the default, and onMeasure turns zero
     * into upView's measured width.
     */
    private int buttonWidth = defaultButtonWidth;
    /**
     * Height counterpart of buttonWidth; zero is replaced in onMeasure by upView's measured
     * height.
     */
    private int buttonHeight = defaultButtonHeight;

    /* number 实际宽高 */
    private int contentWidth = defaultButtonWidth;
    /**
     * Recomputed on every onMeasure from either the label's own size or buttonWidth/buttonHeight;
     * onLayout sizes touchRect from these values.
     */
    private int contentHeight = defaultButtonHeight;

    /* 数字区域四周的间距 */
    private final int defaultPadding = (int) ScreenUtils.dp2px(0);
    /**
     * Margins around the number area, used by onMeasure and onLayout only while downView is not
     * GONE; each side falls back to the shared padding attribute.
     */
    private int spacingLeft = defaultPadding;
    private int spacingTop = defaultPadding;
    private int spacingRight = defaultPadding;
    private int spacingBottom = defaultPadding;

    /* debug 开关，默认关闭 */
    private final boolean debugEnabled = false;

    /* 按钮文字字体加粗，default：false */
    private boolean boldText = false;

    /* 按钮之间及按钮和中间文案的距离，default：3dp */
    private final int defaultSpacing = (int) ScreenUtils.dp2px(3);
    /**
     * Gap between the icon and the label when only one button shows; getContentOffsetX/Y also move
     * the drawn text by half of it.
     */
    private int spacing = defaultSpacing;

    /* 按钮文字大小（sp），default：11sp */
    private final int defaultTextSize = (int) DensityUtils.sp2px(11);
    /**
     * Upper limit for the label font size in pixels; measureNumber may go below it to fit
     * buttonWidth but never above it.
     */
    private int textSize = defaultTextSize;

    /**
     * 动画开关，default：true
     */
    private final boolean enableAnimation = true;

    /* 默认状态值 */
    private final int defaultState = 1;

    /* 自动缩放开关，default：true */
    private boolean autoResizeEnabled = true;
    /* 数字宽度超过 buttonWidth 时是否自动缩小字号，default：true */
    private boolean autoResizeText = autoResizeEnabled;

    /* 默认颜色 */
    private final int defaultColorNormal = R.color.milk_black55;
    private final int defaultColorSupported = R.color.accent;
    private final int defaultColorDisliked = R.color.milk_black55;

    /* 初始文字颜色 */
    private int colorNormal = defaultColorNormal;
    /**
     * These hold color resource ids, not color values; refreshColor copies one into
     * currentColorRes, and onDraw resolves it through ThemeManager on every draw.
     */
    private int colorSupported = defaultColorSupported;
    private int colorDisliked = defaultColorDisliked;

    /* 数字动画中新旧数字之间的间距，default：0dp */
    private final int defaultGap = (int) ScreenUtils.dp2px(0);

    /* 默认的按钮图标 */
    private final int defaultUpIcon = R.drawable.biz_attitude_icon_up;
    private final int defaultUpIconSelected = R.drawable.biz_attitude_icon_up_done;
    private final int defaultDownIcon = R.drawable.biz_attitude_icon_down;
    private final int defaultDownIconSelected = R.drawable.biz_attitude_icon_down_done;

    /* 按钮图标 */
    private int upIconRes = defaultUpIcon;
    /**
     * Handed out through stateCallback.getIconRes and getSelectedIconRes: state 1 maps to the down
     * drawables and any other state to the up drawables.
     */
    private int upIconSelectedRes = defaultUpIconSelected;
    private int downIconRes = defaultDownIcon;
    private int downIconSelectedRes = defaultDownIconSelected;

    /**
     * 动画类型：
     * 无动画
     */
    private final int ANIM_NONE = 0;

    /**
     * 动画类型：数字变大，向上滚动
     */
    private final int ANIM_UP = 1;

    /**
     * 动画类型：数字变小，向下滚动
     */
    private final int ANIM_DOWN = 2;

    /**
     * Holds one of ANIM_NONE, ANIM_UP or ANIM_DOWN. onDraw picks still or rolling drawing from it,
     * both animator end paths reset it to ANIM_NONE, and prepareNumberAnimation throws on any
     * other value.
     */
    private int animDirection;

    private boolean dragging = false;

    /* 当前文字颜色 */
    private int currentColorRes = colorNormal;

    /**
     * Source of the counts and the selected state, read by updateSupportState, refreshColor and
     * the accessibility description providers.
     */
    private SupportBean supportBean;

    /**
     * Bounds of the number area, set in onLayout for each alignment; onDraw outlines it when
     * debugPaint exists.
     */
    private final Rect touchRect = new Rect();

    /**
     * Clip region for the rolling digits, set in prepareNumberAnimation; anything outside it stays
     * hidden, so a digit sliding in or out appears cut at the edge.
     */
    private final Rect numberRect = new Rect();

    /* 数字文案 */
    private final NumberLabel currentNumber = new NumberLabel();
    /**
     * currentNumber is the label on screen, and nextNumber is the target during a roll.
     * nextNumber.value is also the last requested value, which updateNumber checks to skip
     * repeats.
     */
    private final NumberLabel nextNumber = new NumberLabel();
    /**
     * Placeholder shown instead of a number while the counts are zero; filled only in
     * readAttributes.
     */
    private String supportText;
    /**
     * True while the placeholder is shown; updateSupportState uses its previous value to decide
     * whether to force a refresh.
     */
    private boolean showDefaultText = true;

    /**
     * Number to show: the support count, or support minus dislike count, clamped at zero when
     * minNumberZero is set.
     */
    private long supportValue = 0;
    /**
     * Set from the hasData flag in updateSupportState; compareNumbers allows a roll only when it
     * is true.
     */
    private boolean compareEnabled = false;
    // 为 true 时始终展示赞数减踩数
    private boolean useBothNumber = false;
    /**
     * When true, updateSupportState turns a negative result into zero.
     */
    private boolean minNumberZero = false;

    /* 中间文案画笔 */
    private Paint currentPaint;
    /**
     * A separate paint lets the incoming label be measured at its own, possibly shrunk, size
     * during a roll without changing currentPaint.
     */
    private Paint nextPaint;

    /**
     * Non-null from the start of a roll until its end or cancel; updateNumber cancels it first so
     * only one roll runs at a time.
     */
    private Animator runningAnimator;

    /* Debug 用画笔 */
    private Paint debugPaint;

    /* 视图宽高 */
    private int totalWidth;
    /**
     * Size of the content box without padding, from onMeasure; onLayout places the content around
     * the centre using half of it.
     */
    private int totalHeight;

    /**
     * 该开关用于屏蔽 view 的点触事件
     */
    private boolean touchEnabled = true;

    /**
     * Centre of the padded area, recomputed in onLayout; both the still and the rolling number are
     * anchored on it.
     */
    private int centerX;
    private int centerY;

    /**
     * Bridge between the children and this view covering icons, count updates, clicks and state
     * changes; in every method here state 0 means the up button and state 1 the down button.
     */
    private final StateCallback stateCallback = new StateCallback() {
        @Override
        public int getIconRes(int state) {
            if (state == 1) {
                return downIconRes;
            } else {
                return upIconRes;
            }
        }

        @Override
        public void updateSupportState(boolean hasData) {
            // Support is a long and dislike an int; the subtraction below is done in long.
            long supportCount = supportBean.getSupportNum();
            int dislikeCount = supportBean.getDislikeNum();

            compareEnabled = hasData;
            // Zero support shows the placeholder when dislikes are zero too or the down button is
            // hidden. The previous showDefaultText is passed as forceUpdate, so a placeholder
            // shown again still refreshes.
            if (supportCount == 0 && (dislikeCount == 0 || downView.getVisibility() != VISIBLE)) {
                boolean showDefaultTextBackup = showDefaultText;
                showDefaultText = true;
                supportValue = 0;
                updateNumber(showDefaultTextBackup);
            } else {
                // Leaving the placeholder forces an update even when the value equals the last one
                // requested.
                boolean forceUpdate = !showDefaultText;
                showDefaultText = false;
                if (useBothNumber) {
                    supportValue = supportCount - dislikeCount;
                } else {
                    // Without useBothNumber, dislikes are subtracted only while the down button is
                    // visible: 10 supports and 3 dislikes show 7 with it visible and 10 with it
                    // hidden.
                    supportValue = downView.getVisibility() == VISIBLE ? supportCount - dislikeCount : supportCount;
                }
                // Example: 2 supports and 5 dislikes give -3, which becomes 0 here.
                if (minNumberZero && supportValue < 0) {
                    supportValue = 0;
                }
                updateNumber(forceUpdate);
            }
        }

        @Override
        public void onBlockClick(int state) {
            // A click is dropped when no listener is set.
            if (blockClickListener != null) {
                if (state == 0) {
                    blockClickListener.onSupportClicked();
                } else {
                    blockClickListener.onDislikeClicked();
                }
            }
        }

        @Override
        public void onStateChanged(int state, boolean selected, boolean reset) {

            // Only selecting the up button plays the bounce; the color is then recomputed from
            // supportBean and a new layout is requested.
            if (state == 0 && selected) {
                playSupportAnimation(upView);
            }

            refreshColor();
            requestLayout();
            if (stateChangedListener != null) {
            }

            announceState(state, selected, reset);
        }

        @Override
        public int getSelectedIconRes(int state) {
            if (state == 1) {
                return downIconSelectedRes;
            } else {
                return upIconSelectedRes;
            }
        }

        @Override
        public void onLongPressDown(int state) {
            if (longClickListener != null) {
            }
        }

        @Override
        public void onLongPressUp(int state) {
            if (longClickListener != null) {
            }
        }
    };

    /**
     * Speaks a confirmation only when a button becomes selected on a visible view, using the
     * cancel wording when reset is true, then reinstalls the content description providers.
     */
    private void announceState(int state, boolean selected, boolean reset) {
        if (!selected || getVisibility() != VISIBLE) {
            return;
        }
        if (state == 0 && upView.getVisibility() == VISIBLE) {
            announceForAccessibility(reset ? "已取消推荐" : "已选定，已推荐");
        } else if (state == 1 && downView.getVisibility() == VISIBLE) {
            announceForAccessibility(reset ? "已取消不推荐" : "已选定，不推荐");
        }
        setupAccessibility();
    }

    /**
     * build animation params
     */
    private void prepareNumberAnimation() {
        // numberRect is as wide as the wider label and as tall as the current one, centred on
        // centerX/centerY; the new label must fit within it to stay visible.
        int width = Math.max(currentNumber.width, nextNumber.width);
        numberRect.left = centerX - width / 2;
        numberRect.top = centerY - currentNumber.height / 2;
        numberRect.right = numberRect.left + width;
        numberRect.bottom = centerY + currentNumber.height / 2;

        // The lists are rebuilt for every roll; without clearing, digits from an earlier roll
        // would be drawn again.
        currentNumber.digits.clear();
        nextNumber.digits.clear();

        final String currentText = currentNumber.text;
        final String nextText = nextNumber.text;
        final int currentTextLength = currentText.length();
        final String[] currentTextArr = new String[currentTextLength];
        final int nextTextLength = nextText.length();
        final String[] nextTextArr = new String[nextTextLength];

        // 文本格式为 123 转数组为 [3, 2, 1]
        for (int j = currentTextLength - 1, k = 0; j >= 0; j--, k++) {
            currentTextArr[k] = String.valueOf(currentText.charAt(j));
        }

        // 文本格式为 1234 转数组为 [4, 3, 2, 1]
        for (int j = nextTextLength - 1, k = 0; j >= 0; j--, k++) {
            nextTextArr[k] = String.valueOf(nextText.charAt(j));
        }

        // 按较长文本的位数，逐位计算每个字符的位置和移动距离
        final int length = Math.max(currentTextLength, nextTextLength);

        // Both rows start at their right edge (centre plus half width), and each digit's x comes
        // from subtracting its measured width while walking left, so the labels are right-aligned
        // on the same point.
        int currentX = centerX + currentNumber.width / 2;
        int currentY = centerY - currentNumber.height / 2 + currentNumber.baseline;

        int nextX = centerX + nextNumber.width / 2;
        int nextY;
        // For ANIM_UP the next row starts one label height (plus defaultGap) below the current
        // one, and for ANIM_DOWN above it. Example: centerY 50, both heights 20, baselines 16 give
        // currentY 56; nextY is 76 for up (deltaY -20, digits move up) and 36 for down (deltaY
        // 20).
        switch (animDirection) {
            case ANIM_UP:
                nextY = centerY + currentNumber.height / 2 + defaultGap + nextNumber.baseline;
                break;
            case ANIM_DOWN:
                nextY = centerY - currentNumber.height / 2 - defaultGap - nextNumber.height + nextNumber.baseline;
                break;
            default:
                throw new IllegalStateException("AttitudeView, unsupported anim direction : " + animDirection);
        }

        // Index 0 is the rightmost character of both texts, so units pair with units even when the
        // lengths differ.
        for (int i = 0; i < length; i++) {
            // 两个文本在该位上都有字符
            if (i < currentTextLength && i < nextTextLength) {
                // With different lengths every paired position counts as changed, so 99 to 100
                // rolls all places. With equal lengths only differing characters move, so 123 to
                // 124 rolls just the last digit.
                boolean changed = currentTextLength != nextTextLength || !TextUtils.equals(currentTextArr[i], nextTextArr[i]);
                AnimatedDigit animatedDigit = new AnimatedDigit();
                animatedDigit.changed = changed;
                animatedDigit.text = currentTextArr[i];
                animatedDigit.x = (int) (currentX - currentPaint.measureText(currentTextArr[i]));
                currentX = (int) (currentX - currentPaint.measureText(currentTextArr[i]));
                animatedDigit.y = currentY;
                animatedDigit.startY = currentY;
                // Unchanged digits get deltaY 0 and the update listener also skips them, so they
                // stay put.
                animatedDigit.deltaY = changed ? currentY - nextY : 0;
                currentNumber.digits.add(animatedDigit);

                animatedDigit = new AnimatedDigit();
                animatedDigit.changed = changed;
                // At an unchanged position the next row draws empty text, because the current
                // row's character stays in place and already shows it; x still advances by the
                // character's width.
                animatedDigit.text = changed ? nextTextArr[i] : "";
                animatedDigit.x = (int) (nextX - nextPaint.measureText(nextTextArr[i]));
                nextX = (int) (nextX - nextPaint.measureText(nextTextArr[i]));
                animatedDigit.y = nextY;
                animatedDigit.startY = nextY;
                animatedDigit.deltaY = changed ? currentY - nextY : 0;
                nextNumber.digits.add(animatedDigit);
            } else {
                // 表示两个文本的长度不一样，可能是多了，也可能是少了
                if (i < currentTextLength) {
                    // A leftover current digit rolls out alone; it moves by the same deltaY as the
                    // paired digits.
                    AnimatedDigit digit = new AnimatedDigit();
                    digit.changed = true;
                    digit.text = currentTextArr[i];
                    digit.x = (int) (currentX - currentPaint.measureText(currentTextArr[i]));
                    currentX = (int) (currentX - currentPaint.measureText(currentTextArr[i]));
                    digit.y = currentY;
                    digit.startY = currentY;
                    digit.deltaY = currentY - nextY;
                    currentNumber.digits.add(digit);
                } else {
                    // A leftover next digit rolls in from nextY toward currentY.
                    AnimatedDigit digit = new AnimatedDigit();
                    digit.changed = true;
                    digit.text = nextTextArr[i];
                    digit.x = (int) (nextX - nextPaint.measureText(nextTextArr[i]));
                    nextX = (int) (nextX - nextPaint.measureText(nextTextArr[i]));
                    digit.y = nextY;
                    digit.startY = nextY;
                    digit.deltaY = currentY - nextY;
                    nextNumber.digits.add(digit);
                }
            }
        }

        // Positions must be complete before the animator starts, because its first update reads
        // them.
        startNumberAnimation();
    }

    /**
     * Shifts the drawn text only in single-button mode, where centerX is the middle of the whole
     * box. Start and centre alignment put the text half an icon plus half the spacing to the
     * right, end alignment the same amount to the left; a 24 px icon and spacing 3 give 12 + 1 =
     * 13.
     */
    private int getContentOffsetX() {
        // 单 View 模式不允许有偏移
        if (downView.getVisibility() == VISIBLE) {
            return 0;
        }

        if (orientation == ORIENTATION_VERTICAL) {
            return 0;
        }

        // Horizontal single-button case: the offset is built from the icon width.
        final int base = upView.getMeasuredWidth() / 2;

        switch (alignment) {
            case ALIGN_CENTER:
            case ALIGN_START:
                return base + spacing / 2;
            case ALIGN_END:
                return -base - spacing / 2;
            default:
                return 0;
        }
    }

    /**
     * Vertical counterpart of getContentOffsetX, built from the icon height and zero for
     * horizontal or two-button layouts.
     */
    private int getContentOffsetY() {
        if (downView.getVisibility() == VISIBLE) {
            return 0;
        }

        if (orientation == ORIENTATION_HORIZONTAL) {
            return 0;
        }

        final int base = upView.getMeasuredHeight() / 2;

        switch (alignment) {
            case ALIGN_CENTER:
            case ALIGN_START:
                return base + spacing / 2;
            case ALIGN_END:
                return -base - spacing / 2;
            default:
                return 0;
        }
    }

    /**
     * Draws both digit rows at their current animated y, shifted like the still text and clipped
     * to numberRect; save and restore keep the shift and clip from leaking into later drawing.
     */
    private void drawAnimatingNumber(Canvas canvas) {
        canvas.save();

        canvas.translate(getContentOffsetX(), getContentOffsetY());

        // debugPaint 非null代表是 debug 模式
        // debug 模式会画出当前控件的布局
        if (debugPaint != null) {
            debugPaint.setColor(Color.parseColor("#5500ff00"));
            canvas.drawRect(numberRect, debugPaint);
        }

        // The clip hides digits once they slide past the label bounds, which makes the roll look
        // like a window.
        canvas.clipRect(numberRect);

        // 绘制两个状态的文字
        // 顺序：current, next
        for (int i = 0; i < currentNumber.digits.size(); i++) {
            final AnimatedDigit digit = currentNumber.digits.get(i);
            canvas.drawText(digit.text, digit.x, digit.y, currentPaint);
        }

        for (int i = 0; i < nextNumber.digits.size(); i++) {
            final AnimatedDigit digit = nextNumber.digits.get(i);
            canvas.drawText(digit.text, digit.x, digit.y, nextPaint);
        }

        canvas.restore();
    }

    /**
     * Draws currentNumber centred on centerX/centerY with its baseline offset; nothing is drawn
     * while the text is null or empty.
     */
    private void drawStaticNumber(Canvas canvas) {
        if (TextUtils.isEmpty(currentNumber.text)) {
            return;
        }

        final int x = centerX - currentNumber.width / 2;
        final int y = centerY - currentNumber.height / 2 + currentNumber.baseline;

        canvas.save();
        canvas.translate(getContentOffsetX(), getContentOffsetY());
        canvas.drawText(currentNumber.text, x, y, currentPaint);
        canvas.restore();
    }

    /**
     * Picks the roll direction. A roll is allowed only with both buttons visible and
     * compareEnabled set; a larger old number rolls down and a smaller one rolls up, so 12 to 13
     * gives ANIM_UP.
     */
    private int compareNumbers(String a, String b) {
        if (upView.getVisibility() != VISIBLE || downView.getVisibility() != VISIBLE || !compareEnabled) {
            return ANIM_NONE;
        }

        // Texts that do not parse as int, such as the placeholder or a formatted value with a unit
        // suffix, fall through to ANIM_NONE and are swapped without a roll.
        try {
            final int numA = Integer.parseInt(a);
            final int numB = Integer.parseInt(b);
            if (numA > numB) {
                return ANIM_DOWN;
            } else if (numA < numB) {
                return ANIM_UP;
            } else {
                return ANIM_NONE;
            }
        } catch (Exception ignore) {
        }

        return ANIM_NONE;
    }

    /**
     * Formats a count with one truncated decimal and a unit character for ten thousand or a
     * hundred million. 9999 stays 9999; 12345 gives c=12, y=2, count=1, so 1.2 plus the
     * ten-thousand unit; 10050 gives 1 plus the unit because a zero decimal is dropped. Negative
     * counts keep a leading minus.
     */
    private String formatCount(long count) {
        final StringBuilder sb = new StringBuilder();
        boolean minus = false;

        if (count < 0) {
            minus = true;
            count = -count;
        }

        long y;
        // Example: 123456789 gives c=12, so 1.2 plus the hundred-million unit.
        if (count >= 100000000) {
            // 亿
            long c = count / 10000000;
            y = c % 10;
            count = c / 10;
            sb.append("亿");
        } else if (count >= 10000) {
            // 万
            long c = count / 1000;
            y = c % 10;
            count = c / 10;
            sb.append("万");
        } else {
            y = 0;
        }

        // A zero tenth is omitted instead of printed as .0.
        if (y != 0) {
            sb.insert(0, y);
            sb.insert(0, ".");
        }

        // The integer part is prepended last, so the order becomes sign, integer, decimal, unit.
        sb.insert(0, count);

        if (minus) {
            sb.insert(0, "-");
        }

        return sb.toString();
    }

    /**
     * Reads the styleable attributes by index; with null attrs every field keeps its initial value
     * and supportText is left unset.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        final TypedArray a = getContext().obtainStyledAttributes(attrs, MediaStyleables.AttitudeView);
        // 按钮排列方向
        orientation = a.getInt(7, ORIENTATION_HORIZONTAL);
        // 对齐方式
        alignment = a.getInt(6, ALIGN_START);
        // 按钮图标按钮大小
        iconSize = a.getDimensionPixelSize(5, defaultIconSize);

        // 数字区域宽高
        buttonWidth = a.getDimensionPixelSize(21, -1);
        // A negative result marks the attribute as absent; zero is kept here and replaced later in
        // onMeasure by the up icon's size.
        if (buttonWidth < 0) {
            buttonWidth = defaultButtonWidth;
        }
        buttonHeight = a.getDimensionPixelSize(14, -1);
        if (buttonHeight < 0) {
            buttonHeight = defaultButtonHeight;
        }

        // 文字是否加粗
        boldText = a.getBoolean(10, false);

        // 按钮和文字之间的间距
        spacing = a.getDimensionPixelSize(8, defaultSpacing);
        // 数字区域四周的间距
        final int textPadding = a.getDimensionPixelSize(15, defaultPadding);
        // Each side falls back to the shared padding attribute, which itself falls back to
        // defaultPadding.
        spacingLeft = a.getDimensionPixelSize(17, textPadding);
        spacingTop = a.getDimensionPixelSize(19, textPadding);
        spacingRight = a.getDimensionPixelSize(18, textPadding);
        spacingBottom = a.getDimensionPixelSize(16, textPadding);
        // 文字大小
        textSize = a.getDimensionPixelSize(20, defaultTextSize);
        // 是否自动缩小文字
        autoResizeText = autoResizeEnabled = a.getBoolean(9, true);

        // 按钮初始化颜色
        colorNormal = a.getResourceId(12, defaultColorNormal);
        colorSupported = a.getResourceId(13, defaultColorSupported);
        colorDisliked = a.getResourceId(11, defaultColorDisliked);

        // 按钮图标
        upIconRes = a.getResourceId(3, defaultUpIcon);
        upIconSelectedRes = a.getResourceId(4, defaultUpIconSelected);
        downIconRes = a.getResourceId(1, defaultDownIcon);
        downIconSelectedRes = a.getResourceId(2, defaultDownIconSelected);

        // 支持文案
        final String attText = a.getString(0);
        // An empty or missing attribute falls back to the string resource.
        supportText = TextUtils.isEmpty(attText) ? Core.context().getString(R.string.biz_support) : attText;

        // The TypedArray goes back for reuse and must not be read after this.
        a.recycle();
    }

    /**
     * Must run after readAttributes, because the paints, icons and downView visibility come from
     * the values read there.
     */
    private void initViews() {
        currentPaint = new Paint();
        currentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        currentPaint.setAntiAlias(true);
        currentPaint.setTextSize(textSize);
        currentPaint.setTypeface(boldText
                ? FontManager.getInstance().getBoldTypeface()
                : FontManager.getInstance().getRegularTypeface());
        // If the font manager supplies no typeface, bold is faked on the paint instead.
        if (currentPaint.getTypeface() == null) {
            currentPaint.setFakeBoldText(boldText);
        }

        nextPaint = new Paint();
        nextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        nextPaint.setAntiAlias(true);
        nextPaint.setTextSize(textSize);
        nextPaint.setTypeface(boldText
                ? FontManager.getInstance().getBoldTypeface()
                : FontManager.getInstance().getRegularTypeface());
        if (nextPaint.getTypeface() == null) {
            nextPaint.setFakeBoldText(boldText);
        }
        nextPaint.setTypeface(Typeface.MONOSPACE);

        upView = new AttitudeWrapperView(getContext());
        upView.setImageResource(upIconRes);

        downView = new AttitudeWrapperView(getContext());
        downView.setImageResource(downIconRes);

        // Centre and end alignment are single-button modes, so the down button is hidden.
        // onMeasure, onLayout, compareNumbers, the content offsets and touch routing all branch on
        // this visibility.
        switch (alignment) {
            case ALIGN_CENTER:
            case ALIGN_END:
                downView.setVisibility(GONE);
                break;
        }

        addView(upView);
        addView(downView);

        // Children may draw past their bounds and past the padding; setWillNotDraw(false) makes
        // this ViewGroup call onDraw, where the number is painted.
        setClipChildren(false);
        setClipToPadding(false);
        setWillNotDraw(false);

        // The view takes its own touches through onTouch and forwards each one to a child.
        setOnTouchListener(this);
        setupAccessibility();
    }

    /**
     * Runs a 500 ms animation from 0 to 1. Each frame sets every changed digit's y to startY plus
     * deltaY times the fraction and redraws; the end and cancel handlers both copy nextNumber into
     * currentNumber, remeasure it with currentPaint, switch back to still drawing and clear
     * runningAnimator.
     */
    private void startNumberAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(500);
        valueAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // Cancelling also commits the target, so a roll cut off by updateNumber
                        // leaves currentNumber at the value it was heading to, and the next roll
                        // starts from there.
                        currentNumber.text = nextNumber.text;
                        currentNumber.value = nextNumber.value;
                        measureNumber(currentPaint, currentNumber);
                        animDirection = ANIM_NONE;
                        invalidate();
                        runningAnimator = null;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        currentNumber.text = nextNumber.text;
                        currentNumber.value = nextNumber.value;
                        measureNumber(currentPaint, currentNumber);
                        animDirection = ANIM_NONE;
                        invalidate();
                        runningAnimator = null;
                    }
                }
        );

        // Digits with changed false keep their y, so unchanged places stay still while the others
        // slide.
        valueAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float) animation.getAnimatedValue();
                        for (int i = 0; i < currentNumber.digits.size(); i++) {
                            AnimatedDigit animatedDigit = currentNumber.digits.get(i);
                            if (animatedDigit.changed) {
                                animatedDigit.y = (int) (animatedDigit.startY + animatedDigit.deltaY * fraction);
                            }
                        }

                        for (int i = 0; i < nextNumber.digits.size(); i++) {
                            AnimatedDigit animatedDigit = nextNumber.digits.get(i);
                            if (animatedDigit.changed) {
                                animatedDigit.y = (int) (animatedDigit.startY + animatedDigit.deltaY * fraction);
                            }
                        }

                        invalidate();
                    }
                }
        );
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
        // Stored after start so that updateNumber can cancel it.
        runningAnimator = valueAnimator;
    }

    /**
     * Plays the support animation resource on the given child with a custom curve. It rises to
     * about 1.2 at one third, eases back to about 0.95 at two thirds, then climbs to about 1.0 at
     * the end, giving an overshoot-and-settle bounce.
     */
    private void playSupportAnimation(View view) {
        final Animation supportAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.news_comment_support_anim);
        supportAnimation.setInterpolator(
                new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        // At input 0.33 the first piece gives 1.188, and the second starts at 1.2,
                        // so the curve is close to continuous there.
                        if (input < 0.33f) {
                            return input * 3.6f;
                        } else if (input < 0.67f) {
                            return 1.2f - (input - 0.33f) * 0.75f;
                        } else {
                            return 0.95f + (input - 0.67f) * 0.15f;
                        }
                    }
                }
        );

        view.startAnimation(supportAnimation);
    }

    /**
     * 设置无障碍功能
     */
    private void setupAccessibility() {
        // Makes this view and both children focusable for accessibility and installs description
        // providers that read supportBean each time they are asked; it runs from initViews and
        // again after each announcement.
        setFocusable(true);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        setFocusableInTouchMode(true);
        upView.setFocusable(true);
        upView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        upView.setFocusableInTouchMode(true);
        ContentDescriptionUtils.setProvider(upView, new ContentDescriptionUtils.ContentDescriptionProvider() {
            @Override
            public String getContentDescription() {
                // The up description includes the support count only when it is positive; with no
                // bean the description is empty.
                if (supportBean != null) {
                    if (AttitudeStateHelper.isSupported(supportBean)) {
                        if (supportBean.getSupportNum() <= 0) {
                            return "已选定，推荐";
                        } else {
                            return "已选定与另外" + supportBean.getSupportNum() + "人一起推荐";
                        }
                    } else {
                        if (supportBean.getSupportNum() <= 0) {
                            return "推荐";
                        } else {
                            return "与另外" + supportBean.getSupportNum() + "人一起推荐";
                        }
                    }
                } else {
                    return "";
                }
            }
        });
        downView.setFocusable(true);
        downView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        downView.setFocusableInTouchMode(true);
        ContentDescriptionUtils.setProvider(downView, new ContentDescriptionUtils.ContentDescriptionProvider() {
            @Override
            public String getContentDescription() {
                // The down description depends only on whether the bean is disliked; the dislike
                // count does not change the wording.
                if (supportBean != null) {
                    if (AttitudeStateHelper.isDisliked(supportBean)) {
                        if (supportBean.getDislikeNum() <= 0) {
                            return "已选定，不推荐";
                        } else {
                            return "已选定,不推荐";
                        }
                    } else {
                        if (supportBean.getDislikeNum() <= 0) {
                            return "不推荐";
                        } else {
                            return "不推荐";
                        }
                    }
                } else {
                    return "";
                }
            }
        });
    }

    /**
     * Sets the label's width, height and baseline from the paint; empty text leaves the old
     * metrics unchanged. The paint keeps the size chosen here, and that size is what drawText uses
     * later.
     */
    private void measureNumber(Paint paint, NumberLabel number) {
        if (TextUtils.isEmpty(number.text)) {
            return;
        }

        if (autoResizeText) {
            // 逐步缩小字号，直到文字宽度不超过 buttonWidth
            int width = Integer.MAX_VALUE;
            int defaultTextSize = -1;
            int count = 0;

            // Shrinks 1 px per pass from textSize until the text is no wider than buttonWidth; for
            // example, textSize 30 is tried first, then 29, 28 and so on.
            while (width > buttonWidth) {
                final int oldTextSize = defaultTextSize;
                defaultTextSize = textSize - count * 1;
                // If the size reaches 0 the loop gives up, logs, and measures at full textSize, so
                // text that never fits keeps its normal size.
                if (oldTextSize == defaultTextSize || defaultTextSize <= 0) {
                    NTLog.e(logTag, "textResize get same textSize in loop, count:" + count + ", textSize:" + defaultTextSize + ", text:" + number.text);
                    paint.setTextSize(textSize);
                    width = (int) paint.measureText(number.text);
                    break;
                } else {
                    paint.setTextSize(defaultTextSize);
                    width = (int) paint.measureText(number.text);
                }

                count++;
            }

            // Height is descent minus ascent, and baseline is the negated ascent, so top plus
            // baseline is the y that drawText needs.
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            number.height = (int) (fontMetrics.descent - fontMetrics.ascent);
            number.baseline = -(int) fontMetrics.ascent;
            number.width = width;

            // A new layout is needed because contentWidth and contentHeight follow the label size
            // in single-button mode.
            requestLayout();
        } else {
            paint.setTextSize(textSize);

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            number.height = (int) (fontMetrics.descent - fontMetrics.ascent);
            number.baseline = -(int) fontMetrics.ascent;
            number.width = (int) paint.measureText(number.text);

            requestLayout();
        }
    }

    /**
     * Pushes supportValue into the label: it swaps the text at once, or it measures the next label
     * and builds a roll.
     */
    private void updateNumber(boolean forceUpdate) {
        // A repeat of the last requested value is ignored unless forced; because nextNumber.value
        // starts at Integer.MIN_VALUE, a first request for 0 is not skipped.
        if (nextNumber.value == supportValue && !forceUpdate) {
            return;
        }

        final long start = System.currentTimeMillis();
        // Cancelling runs the cancel handler, which commits the old target into currentNumber
        // before the new comparison.
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }
        nextNumber.value = supportValue;
        nextNumber.text = formatCount(supportValue);
        // The placeholder replaces the formatted number, but value still records supportValue for
        // the repeat check.
        if (showDefaultText) {
            nextNumber.text = supportText;
        }
        // The direction compares the on-screen text with the new text, not the numeric values.
        animDirection = compareNumbers(currentNumber.text, nextNumber.text);
        if (animDirection == ANIM_NONE) {
            // Null or empty next text keeps the old text, but still remeasures and redraws.
            if (!TextUtils.isEmpty(nextNumber.text)) {
                currentNumber.value = nextNumber.value;
                currentNumber.text = nextNumber.text;
            }

            measureNumber(currentPaint, currentNumber);
            invalidate();
        } else if (animDirection == ANIM_UP) {
            measureNumber(nextPaint, nextNumber);
            prepareNumberAnimation();
        } else if (animDirection == ANIM_DOWN) {
            measureNumber(nextPaint, nextNumber);
            prepareNumberAnimation();
        }
        // Calls slower than 500 ms are logged with the chosen direction.
        long duration = System.currentTimeMillis() - start;
        if (duration > 500) {
            NTLog.i(logTag, "updateNumber method cost " + duration + "ms. mAnimDirection:" + animDirection);
        }
    }

    /**
     * refresh color
     */
    private void refreshColor() {
        // Supported takes precedence over disliked; the chosen resource id is resolved into a
        // color only in onDraw.
        if (AttitudeStateHelper.isSupported(supportBean)) {
            currentColorRes = colorSupported;
        } else if (AttitudeStateHelper.isDisliked(supportBean)) {
            currentColorRes = colorDisliked;
        } else {
            currentColorRes = colorNormal;
        }

        invalidate();
    }

    /**
     * With touchEnabled off, returning false drops the whole gesture before the children or
     * onTouch see it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Theme changes are passed straight to both children; the label color is re-resolved on the
     * next onDraw.
     */
    @Override
    public void applyTheme(boolean night) {
        upView.applyTheme(night);
        downView.applyTheme(night);
    }

    // ----------------------------------------------------------------------------------------------- public part

    public void setUseBothNumber(boolean useBothNumber) {
        // Takes effect on the next updateSupportState; the number on screen is not recomputed
        // here.
        this.useBothNumber = useBothNumber;
    }

    public void setMinNumberZero(boolean minNumberZero) {
        // Also applied only on the next updateSupportState.
        this.minNumberZero = minNumberZero;
    }

    public View getUpView() {
        return upView;
    }

    public SupportBean getSupportBean() {
        return supportBean;
    }

    // ----------------------------------------------------------------------------------------------- public part end

    // ----------------------------------------------------------------------------------------------- inner view

    private AttitudeWrapperView upView;
    private AttitudeWrapperView downView;

    /**
     * Attributes must be read before initViews builds the paints and children from them.
     */
    public AttitudeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
        initViews();
    }

    public AttitudeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(attrs);
        initViews();
    }

    /**
     * Registered only while attached, so the theme manager drops its reference on detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before the superclass detach.
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * An EXACTLY spec is used as given; any other mode, AT_MOST included, uses the content size
     * plus padding. The result is always passed to super as EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        boolean widthWrapContent = true;
        boolean heightWrapContent = true;

        // Only EXACTLY counts as a fixed size here; an AT_MOST limit is not applied to the wrapped
        // size.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            widthWrapContent = false;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            heightWrapContent = false;
        }

        // 测量说明：传入确定的宽高时，本控件使用该宽高，否则按内容计算

        // 测量两个按钮图标，iconSize <= 0 时不限制大小
        if (downView.getVisibility() != GONE) {
            // The down button is measured only when it is not GONE; the totals below take its size
            // from getShowWidth/getShowHeight.
            if (iconSize <= 0) {
                downView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                downView.measure(MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY));
            }
        }

        if (iconSize <= 0) {
            upView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        } else {
            upView.measure(MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY));
        }

        // Zero means the area should match the icon; it is replaced on the first measure and stays
        // that way afterward.
        if (buttonWidth == 0) {
            buttonWidth = upView.getMeasuredWidth();
        }

        int extendWidth = 0;
        // In single-button mode with a measured label, the area hugs the text and adds one spacing
        // on the main axis; otherwise it uses the fixed number-area size plus its left and right
        // margins.
        if (downView.getVisibility() == GONE && currentNumber.width > 0) {
            contentWidth = currentNumber.width;
            if (orientation == ORIENTATION_HORIZONTAL) {
                extendWidth = spacing;
            }
        } else {
            contentWidth = buttonWidth;
            extendWidth = spacingLeft + spacingRight;
        }

        if (buttonHeight == 0) {
            buttonHeight = upView.getMeasuredHeight();
        }

        int extentHeight = 0;
        // Same choice on the vertical axis: spacing is added only in a vertical single-button
        // layout.
        if (downView.getVisibility() == GONE && currentNumber.height > 0) {
            contentHeight = currentNumber.height;
            if (orientation == ORIENTATION_VERTICAL) {
                extentHeight = spacing;
            }
        } else {
            contentHeight = buttonHeight;
            extentHeight = spacingTop + spacingBottom;
        }

        // Along the stacking axis the sizes add up; across it the widest part wins. Example:
        // horizontal, 24 px icons, buttonWidth 27 and zero margins give 24 + 27 + the down
        // button's show width.
        if (orientation == ORIENTATION_VERTICAL) {
            totalWidth = Math.max(upView.getMeasuredWidth(), contentWidth + extendWidth);
            if (widthWrapContent) {
                width = totalWidth + getPaddingLeft() + getPaddingRight();
            }

            totalHeight = upView.getMeasuredHeight() + downView.getShowHeight() + contentHeight + extentHeight;
            if (heightWrapContent) {
                height = totalHeight + getPaddingTop() + getPaddingBottom();
            }
        } else {
            // In single-button mode the down button is GONE, so the sum is just icon plus label
            // plus spacing, provided getShowWidth reports its hidden size.
            totalWidth = upView.getMeasuredWidth() + downView.getShowWidth() + contentWidth + extendWidth;
            if (widthWrapContent) {
                width = totalWidth + getPaddingLeft() + getPaddingRight();
            }

            totalHeight = Math.max(upView.getMeasuredHeight(), contentHeight + extentHeight);
            if (heightWrapContent) {
                height = totalHeight + getPaddingTop() + getPaddingBottom();
            }
        }

        // The chosen size is always set as exact.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before upView has been measured, because the label position depends on
        // the layout.
        if (upView.getMeasuredWidth() == 0) {
            return;
        }

        // The color is resolved on every draw so that a theme switch changes it without extra
        // state.
        int color = ThemeManager.getInstance().resolveColorStateList(getContext(), currentColorRes).getDefaultColor();
        currentPaint.setColor(color);
        nextPaint.setColor(color);

        if (debugPaint != null) {
            debugPaint.setColor(Color.parseColor("#55FF0000"));
            canvas.drawRect(touchRect, debugPaint);
        }

        // 根据当前的动画方向绘制文本
        if (animDirection == ANIM_NONE) {
            // Draws the number still or rolling, depending on animDirection.
            drawStaticNumber(canvas);
        } else {
            drawAnimatingNumber(canvas);
        }

        if (debugPaint != null) {
            debugPaint.setColor(Color.parseColor("#FF00FF"));
            canvas.drawText(String.valueOf(textSize), 0, textSize, debugPaint);
            canvas.drawText(String.valueOf((int) currentPaint.getTextSize()), 0, textSize * 2, debugPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centre of the area inside the padding; the content is then placed from half of
        // totalWidth or totalHeight before it.
        centerX = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        centerY = getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2;

        // 竖排
        if (orientation == ORIENTATION_VERTICAL) {
            // Top of the vertical content column, so the whole column is centred vertically.
            final int baseTop = getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2 - totalHeight / 2;
            // Start alignment stacks the up icon, the number area and the down icon from top to
            // bottom.
            if (alignment == ALIGN_START) {
                upView.layout(centerX - upView.getMeasuredHeight() / 2, baseTop,
                        upView.getMeasuredHeight() / 2 + centerX, baseTop + upView.getMeasuredHeight());

                // The gap above the number is spacing in single-button mode and spacingTop with
                // two buttons.
                final int layoutTop = baseTop + upView.getMeasuredHeight() + (downView.getVisibility() == GONE ? spacing : spacingTop);
                touchRect.set(centerX - contentWidth / 2, layoutTop, contentWidth / 2 + centerX, layoutTop + contentHeight);

                final int downTop = layoutTop + contentHeight + spacingBottom;
                downView.layout(centerX - downView.getShowWidth() / 2, downTop,
                        centerX + downView.getShowWidth() / 2, downTop + downView.getShowHeight());
            } else if (alignment == ALIGN_CENTER) {
                upView.layout(centerX - upView.getMeasuredHeight() / 2, baseTop,
                        upView.getMeasuredHeight() / 2 + centerX, baseTop + upView.getMeasuredHeight());

                final int layoutTop = baseTop + upView.getMeasuredHeight() + spacing;
                touchRect.set(centerX - contentWidth / 2, layoutTop,
                        centerX + contentWidth / 2, layoutTop + contentHeight);
            } else if (alignment == ALIGN_END) {
                // End alignment puts the number area above the icon, separated by spacing.
                touchRect.set(centerX - contentWidth / 2, baseTop,
                        contentWidth / 2 + centerX, baseTop + contentHeight);
                final int layoutTop = baseTop + spacing + contentHeight;
                upView.layout(centerX - upView.getMeasuredHeight() / 2, layoutTop,
                        centerX + upView.getMeasuredHeight() / 2, layoutTop + upView.getMeasuredHeight());
            }

            return;
        }

        // Left edge of the horizontal content row, so the whole row is centred horizontally.
        final int baseLeft = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 - totalWidth / 2;
        // 横排
        if (alignment == ALIGN_START) {
            // Start alignment places the up icon, the number area and the down icon from left to
            // right, each centred on centerY.
            upView.layout(baseLeft, centerY - upView.getMeasuredHeight() / 2,
                    baseLeft + upView.getMeasuredWidth(), centerY + upView.getMeasuredHeight() / 2);

            // The gap before the number is spacing in single-button mode and spacingLeft with two
            // buttons.
            final int left = baseLeft + upView.getMeasuredWidth() + (downView.getVisibility() == GONE ? spacing : spacingLeft);
            touchRect.set(left, centerY - contentHeight / 2, left + contentWidth, centerY + contentHeight / 2);

            // The down button starts after the number area plus spacingRight.
            final int downLeft = left + spacingRight + contentWidth;
            downView.layout(downLeft, centerY - downView.getShowHeight() / 2,
                    downLeft + downView.getShowWidth(), centerY + downView.getShowHeight() / 2);
        } else if (alignment == ALIGN_CENTER) {
            upView.layout(baseLeft, centerY - upView.getMeasuredHeight() / 2,
                    baseLeft + upView.getMeasuredWidth(), centerY + upView.getMeasuredHeight() / 2);

            final int left = baseLeft + upView.getMeasuredWidth() + spacing;
            touchRect.set(left, centerY - contentHeight / 2, left + contentWidth, centerY + contentHeight / 2);
        } else if (alignment == ALIGN_END) {
            // End alignment puts the number area first and the icon after it.
            touchRect.set(baseLeft, centerY - contentHeight / 2, baseLeft + contentWidth, centerY + contentHeight / 2);

            final int left = baseLeft + spacing + contentWidth;
            upView.layout(left, centerY - upView.getMeasuredHeight() / 2,
                    left + upView.getMeasuredWidth(), centerY + upView.getMeasuredHeight() / 2);
        }
    }

    // ----------------------------------------------------------------------------------------------- inner view end

    public void setOnBlockClickedListener(BlockClickListener listener) {
        // Called from stateCallback.onBlockClick.
        blockClickListener = listener;
    }

    // 点击图标时的回调
    public interface BlockClickListener {

        /**
         * Fired for state 0; onDislikeClicked is fired for any other state.
         */
        void onSupportClicked();

        void onDislikeClicked();

    }

    // 设置点赞状态回调
    public void setOnStateChangedListener(StateChangedListener listener) {
    }

    // 设置长按回调
    public void setOnLongClickStatusListener(LongClickListener listener) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Half of the view's size marks the boundary between the up and down targets.
        final int upWidth = getMeasuredWidth() / 2;
        final int upHeight = getMeasuredHeight() / 2;
        final int eventX = (int) event.getX();
        final int eventY = (int) event.getY();

        // With both buttons visible, touches in the first half along the main axis go to upView
        // and the rest to downView; for example, in an 80 px wide view, x=30 goes up and x=50 goes
        // down. With only upView visible, it gets every touch.
        if (orientation == ORIENTATION_HORIZONTAL) {
            if (downView.getVisibility() == VISIBLE) {
                if (eventX >= 0 && eventX < upWidth) {
                    upView.onTouch(event);
                } else {
                    downView.onTouch(event);
                }
            } else {
                upView.onTouch(event);
            }
        } else {
            if (downView.getVisibility() == VISIBLE) {
                if (eventY >= 0 && eventY < upHeight) {
                    upView.onTouch(event);
                } else {
                    downView.onTouch(event);
                }
            } else {
                upView.onTouch(event);
            }
        }

        // Every event is consumed, so the gesture keeps coming to this view.
        return true;
    }

    // ------------------------------------------------

    private BlockClickListener blockClickListener;

    // 长按监听器
    private LongClickListener longClickListener;

    // 状态切换监听
    private StateChangedListener stateChangedListener;

    /**
     * 数字文案信息
     */
    private static class NumberLabel {

        /**
         * Per-character draw state for a roll, rightmost character first, rebuilt by
         * prepareNumberAnimation.
         */
        private final List<AnimatedDigit> digits = new ArrayList<>();
        private int width;
        private int height;
        /**
         * Distance from the label's top to its baseline, that is, the negated font ascent.
         */
        private int baseline;
        /**
         * Starts at Integer.MIN_VALUE so a first request for 0 is not treated as a repeat.
         */
        private long value = Integer.MIN_VALUE;
        private String text;

    }

    /**
     * One character's draw state: x stays fixed while y moves from startY by deltaY over the roll,
     * and changed false keeps it still.
     */
    private static class AnimatedDigit {

        private int x;
        private int y;
        private int startY;
        private int deltaY;
        private boolean changed;
        private String text;

    }

    private ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0, 800);

    private ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0, 1);

    /**
     * 长按监听器
     */
    public static class LongClickListener {
    }

    /**
     * 状态改变监听器
     */
    public static class StateChangedListener {
    }
}
