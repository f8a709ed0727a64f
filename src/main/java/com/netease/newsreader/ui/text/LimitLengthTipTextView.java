/*
 * A text view that, once text needs more lines than maxLines, rebuilds it as the first maxLines-1
 * lines, an ellipsized last line, and a coloured tip string. The rebuild runs in each onMeasure
 * and is set through setTextInSplit, which raises showingCustomText so later measures leave the
 * built text alone until setTextFromOuter clears the flag. The built text is kept in tipSpannable
 * so setTipColor can recolour the tip without rebuilding.
 */
package com.netease.newsreader.ui.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.view.MyTextView;

import comment.helper.PressableLinkMovement;

import ui.label.LabelDimens;

import app.res.StyleableIds;

public class LimitLengthTipTextView extends MyTextView {


    private final String defaultTip = " 展开";
    private boolean clickEnabled = true;

    private int lineCountCache = 0;

    private String tip = defaultTip;
    private TipClickListener tipListener;
    private OnClickListener clickListener;
    private boolean interceptSystemTouch = true;
    private boolean showTipAlways = false;
    private boolean expandable = true;

    private TextView.BufferType bufferType;
    /**
     * 带提示文案的文本
     */
    private SpannableStringBuilder tipSpannable;

    /**
     * 标示当前展示的是否是重设置的Spannable
     */
    private boolean showingCustomText = false;

    /**
     * 提示文字颜色
     */
    private ColorStateList tipColor;

    /**
     * Both constructors read the custom attributes after the superclass is built.
     */
    public LimitLengthTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.LimitLengthTipTextView);
        interceptSystemTouch = a.getBoolean(StyleableIds.LimitLengthTipTextView_isInterceptedSystem, true);
        showTipAlways = a.getBoolean(StyleableIds.LimitLengthTipTextView_showTipAlways, false);
        a.recycle();


        // A transparent highlight stops pressed links from drawing a background.
        setHighlightColor(Color.TRANSPARENT);

        // Link handling is installed only when interceptSystemTouch is true, which is the default.
        if (interceptSystemTouch) {
            setMovementMethod(PressableLinkMovement.getSharedInstance());
        }

    }

    /**
     * With interceptSystemTouch it compares the line count to maxLines; otherwise it looks for any
     * line the layout ellipsized itself. Only the debug log uses it.
     */
    private boolean hasEllipsis() {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        if (interceptSystemTouch) {
            return getLayout().getLineCount() > getMaxLines();
        } else {
            for (int i = 0; i < getLayout().getLineCount(); i++) {
                if (getLayout().getEllipsisCount(i) > 0) {
                    return true;
                }
            }
            return false;
        }
    }


    private void applyTruncation(int width) {
        NTLog.d(LabelDimens.logger, "Curr Text with ellipsis : " + hasEllipsis());
        // Text built by this view is not truncated again, because setting it starts another
        // measure pass.
        if (showingCustomText) {
            return;
        }
        CharSequence text = getText();
        /*行数超过最大行数时设置缩略*/
        if (getLayout().getLineCount() > getMaxLines()) {
            int ellipsisIndex = Math.max(0, Math.min(getMaxLines(), getLineCount()) - 1);
            CharSequence preText = "";
            /*拼接前 maxLines-1 行*/
            for (int i = 0; i < getMaxLines() - 1; i++) {
                preText = TextUtils.concat(preText, text.subSequence(getLayout().getLineStart(i),
                        getLayout().getLineEnd(i)));
            }
            // The last line is ellipsized to the measured width minus the tip's width, so the tip
            // still fits on that line.
            CharSequence ellipsisText = TextUtils.ellipsize(
                    text.subSequence(getLayout().getLineStart(ellipsisIndex), getLayout().getLineEnd(ellipsisIndex)),
                    getPaint(), width - measureTextWidth(this.tip), TextUtils.TruncateAt.END);
            CharSequence concat = TextUtils.concat(preText, ellipsisText, tip);
            SpannableStringBuilder builder = new SpannableStringBuilder(concat);
            // Uses tipColor when set, or else the view's own default text colour.
            int textColor = (tipColor == null ? getTextColors() : tipColor).getDefaultColor();
            // Colours exactly the last tip.length() characters, which is where the tip was
            // appended.
            builder.setSpan(new ForegroundColorSpan(textColor),
                    builder.length() - tip.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipSpannable = builder;
            setTextInSplit(builder);
        }
    }

    /**
     * 设置带提示文案的文本
     *
     * @param tipText
     */
    private void setTextInSplit(CharSequence tipText) {
        // The flag is raised before setText so the measure that follows sees it and does not
        // truncate again.
        showingCustomText = true;
        super.setText(tipText);
    }

    /**
     * Runs after normal measuring, when a layout exists, and passes the full size from the width
     * spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        applyTruncation(MeasureSpec.getSize(widthMeasureSpec));
    }


    protected float measureTextWidth(String text) {
        return getPaint().measureText(text);
    }


    public void setListener(TipClickListener listener) {
        this.tipListener = listener;
    }

    public interface TipClickListener {

    }


    /**
     * The listener is only recorded while clickEnabled is true, but the superclass always receives
     * it.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (clickEnabled) {
            clickListener = l;
        }
        super.setOnClickListener(l);
    }


    /**
     * Redraws only when attached to a window.
     */
    public void setShowTipAlways(boolean showTipAlways) {
        this.showTipAlways = showTipAlways;
        if (isAttachedToWindow()) {
            invalidate();
        }
    }

    /**
     * Entry point for new content: clearing the flag and the cached tipSpannable lets the next
     * measure truncate the new text, whereas plain setText leaves the flag as it was.
     */
    public void setTextFromOuter(CharSequence text) {
        /*设置内容文字时，同时将重设置标记置为false*/
        showingCustomText = false;
        tipSpannable = null;
        super.setText(text);
    }

    /**
     * Takes effect only the next time truncation runs; text already built keeps its old tip.
     */
    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTipColor(ColorStateList colorStateList) {
        this.tipColor = colorStateList;
        if (tipSpannable != null) {
            tipSpannable.setSpan(
                    new ForegroundColorSpan((tipColor == null ? getTextColors() : tipColor).getDefaultColor()),
                    tipSpannable.length() - tip.length(),
                    tipSpannable.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Goes through super.setText and leaves showingCustomText set, so the recoloured text
            // is not truncated again.
            super.setText(tipSpannable, bufferType);
        }
    }

    public LimitLengthTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

}
