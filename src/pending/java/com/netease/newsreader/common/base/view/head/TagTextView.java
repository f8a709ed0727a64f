/*
 * Draws a small text tag over a rounded rectangle: a filled background and then a thin outline,
 * with the text centred on top. Colors are held as resource ids and resolved through ThemeManager
 * into color ints. onDraw resolves the background and stroke colors again on every pass, and
 * applyTheme re-resolves the text color, so a theme change repaints in the new colors. setTagType
 * maps a type string to text, stroke and background resources through TagColorHelper. setText
 * records the font height so onDraw can drop the inner padding when the text would not fit.
 */
package com.netease.newsreader.common.base.view.head;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import app.R;
import com.netease.newsreader.common.base.view.MyTextView;
import theme.ThemeManager;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

/**
 * 带圆角描边背景的标签
 */
public class TagTextView extends MyTextView {
    private float borderWidth = ScreenUtils.dp2px(0.5f);
    /**
     * Truncated to whole pixels, then stored as a float.
     */
    private float paddingPx = (int) ScreenUtils.dp2px(2);
    private Paint paint;
    private int defaultColorRes = R.color.accent;
    @ColorRes
    private int strokeColorRes = 0;
    @ColorRes
    private int textColorRes = R.color.accent;
    @ColorRes
    private int bgColorRes = 0;
    @ColorInt
    private int textColor = ThemeManager.getInstance().resolveColorStateList(getContext(), textColorRes).getDefaultColor();
    @ColorInt
    private int strokeColor = ThemeManager.getInstance().resolveColorStateList(getContext(), strokeColorRes).getDefaultColor();
    @ColorInt
    private int bgColor = ThemeManager.getInstance().resolveColorStateList(getContext(), bgColorRes).getDefaultColor();
    private int textHeight = 0;

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Each side gets border plus inner padding, truncated; for example, border 1.5 px and
        // padding 3 px give 4 px.
        setPadding((int) (borderWidth + paddingPx), (int) (borderWidth + paddingPx),
                (int) (borderWidth + paddingPx), (int) (borderWidth + paddingPx));
        setTextColor(textColor);
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void applyTheme(boolean isDefaultTheme) {
        // A nonzero stroke color is preferred for the paint. onDraw sets the paint color again
        // before each pass anyway.
        if (strokeColor != 0) {
            paint.setColor(strokeColor);
        } else if (bgColor != 0) {
            paint.setColor(bgColor);
        }
        setTextViewColor(textColorRes);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is undone in onDetachedFromWindow, so a detached view gets no theme
        // callbacks.
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().removeListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When text height plus top and bottom padding reaches the measured height, padding
        // shrinks to the border alone. For example, text 30 px, padding 6 px and height 40 px give
        // 42 ≥ 40, so the padding drops.
        if (textHeight > 0 && getMeasuredHeight() > 0 && textHeight + paddingPx * 2 >= getMeasuredHeight()) {
            setPadding((int) borderWidth, (int) borderWidth, (int) borderWidth, (int) borderWidth);
        }

        // The left, top and right edges are inset by half the stroke so the outline stays inside
        // the view; the bottom is inset by the full border width.
        RectF rectF = new RectF(borderWidth / 2, borderWidth / 2,
                getMeasuredWidth() - borderWidth / 2, getMeasuredHeight() - borderWidth);
        // Sets the paint to the background color for the fill pass.
        setBgColor(bgColorRes);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, ScreenUtils.dp2px(3), ScreenUtils.dp2px(3), paint);
        // Clears the fill style and color so the outline pass starts from a fresh paint.
        paint.reset();
        paint.setStrokeWidth(borderWidth);
        setStrokeColor(strokeColorRes);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, ScreenUtils.dp2px(3), ScreenUtils.dp2px(3), paint);
        // Drawn last, so the text sits above both the fill and the outline.
        super.onDraw(canvas);
    }

    public void setBgColor(@ColorRes int bgColorRes) {
        this.bgColorRes = bgColorRes;
        bgColor = ThemeManager.getInstance().resolveColorStateList(getContext(), this.bgColorRes).getDefaultColor();
        // Also leaves the paint in this color; onDraw relies on that before the fill pass.
        paint.setColor(bgColor);
    }

    public void setStrokeColor(@ColorRes int strokeColorRes) {
        this.strokeColorRes = strokeColorRes;
        strokeColor = ThemeManager.getInstance().resolveColorStateList(getContext(), this.strokeColorRes).getDefaultColor();
        paint.setColor(strokeColor);
    }

    public void setTagType(String type) {
        // A zero text resource means no mapping exists for this type, so the accent default is
        // used instead.
        if (TagColorHelper.getTextColorRes(type) != 0) {
            textColorRes = TagColorHelper.getTextColorRes(type);
            setTextViewColor(textColorRes);
        } else {
            textColorRes = defaultColorRes;
        }
        strokeColorRes = TagColorHelper.getStrokeColorRes(type);
        bgColorRes = TagColorHelper.getBgColorRes(type);
        setTextViewColor(textColorRes);
        setStrokeColor(strokeColorRes);
        // Called last, so the paint ends in the background color; onDraw resets it per pass.
        setBgColor(bgColorRes);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        Paint paint = getPaint();
        if (paint == null) {
            return;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        if (metrics == null) {
            return;
        }
        // ascent is negative, so this is the full line height; for example, ascent −28 and descent
        // 7 give 35.
        textHeight = (int) (metrics.descent - metrics.ascent);
    }

    public void setTextViewColor(@ColorRes int textColorRes) {
        this.textColorRes = textColorRes;
        textColor = ThemeManager.getInstance().resolveColorStateList(getContext(), this.textColorRes).getDefaultColor();
        setTextColor(textColor);
    }
}
