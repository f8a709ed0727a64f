/*
 * Shows text led by a small image: a three-character placeholder is put before the content and
 * covered by a CircleImageSpan, whose look is set by a mode, a resource id (from XML, with a
 * default) and an optional drawable. setContentWithMode stores the content and mode and builds the
 * spanned text; the two setters rebuild it with the stored values. When the wrapByCustom attribute
 * is set, onMeasure breaks the displayed text into lines with explicit newlines once per content
 * and applies the span again before the normal measure.
 */
package com.netease.newsreader.ui.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.view.MyTextView;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.StyleableIds;
import app.res.DimenIds;
import app.res.DrawableIds;

import app.theme.ThemeManager2;

import app.ui.CircleImageSpan;

/**
 * 一个类似于bbs的有前缀的textview，里面的icon需要预先做为资源填好。
 */

public class PreImageSpanTextView extends MyTextView {

    private static final int listPaddingHorizontal = Core.context().getResources().
            getDimensionPixelSize(DimenIds.base_listitem_padding_left_right);

    /**
     * Length of the "tag" placeholder that setContentWithMode puts first, so the span covers
     * exactly that prefix.
     */
    private final int spanEnd = 3;
    private int imageSpanResId = 0;
    private Drawable imageSpanDrawable;
    private int imageSpanMode = 0;
    private CharSequence contentText;
    private boolean wrapByCustom;
    private boolean contentApplied;

    public PreImageSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreImageSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray tp = context.obtainStyledAttributes(attrs, StyleableIds.PreImageSpanTextView);
        imageSpanResId = tp.getResourceId(StyleableIds.PreImageSpanTextView_imageSpan, DrawableIds.biz_hot_comment_tag_icon);
        wrapByCustom = tp.getBoolean(StyleableIds.PreImageSpanTextView_wrapByCustom, false);

        tp.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        @SuppressLint("DrawAllocation")
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rewrapping reads getText(), which already holds the placeholder, so the span still lands
        // on the first three characters.
        if (width > 0 && wrapByCustom) {
            String content = wrapText(this, MeasureSpec.getSize(widthMeasureSpec));
            // applyImageSpan calls setText and requestLayout, which measures again; contentApplied
            // stops that from rewrapping in a loop until setContentWithMode clears it.
            if (!TextUtils.isEmpty(content) && !contentApplied) {
                contentApplied = true;
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(content);
                applyImageSpan(ssb);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyImageSpan(SpannableStringBuilder ssb) {
        // Mode 1 draws a 20dp circle with a border from the given drawable, or without a border
        // from the resource id; any other mode uses the resource id with its own size.
        if (imageSpanMode == 1) {
            CircleImageSpan span = null;
            if (null != imageSpanDrawable) {
                span = new CircleImageSpan(imageSpanDrawable, ScreenUtils.dp2pxInt(20.0F), ScreenUtils.dp2pxInt(20.0F));
                span.setMargins(0.0F, 6.0F);
                span.setBorder(true);
            } else {
                span = new CircleImageSpan(ThemeManager2.getInstance().getColorRes(getContext(), imageSpanResId),
                        0.0F, 6.0F, ScreenUtils.dp2pxInt(20.0F), ScreenUtils.dp2pxInt(20.0F));
                span.setBorder(false);
            }
            span.setCircle(true);
            ssb.setSpan(span, 0, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ssb.setSpan(new CircleImageSpan(ThemeManager2.getInstance().getColorRes(getContext(), imageSpanResId), 0.0F, 6.0F), 0, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        setText(ssb);
        requestLayout();
    }

    // 对textview的文本执行自动换行
    private String wrapText(TextView tv, int width) {
        String content = tv.getText().toString();
        Paint tp = tv.getPaint();
        // For example width 320 with 10px padding on each side gives 300px for text.
        float contentWidth = width - tv.getPaddingLeft() - tv.getPaddingRight();
        // Below this the first-line width (contentWidth minus listPaddingHorizontal) would be
        // negative, so the text is left as it is.
        if (contentWidth < listPaddingHorizontal)
            return content;
        // Carriage returns are dropped and each paragraph is wrapped on its own.
        final String[] paragraph = content.replaceAll("\r", "").split("\n");
        final StringBuilder sb = new StringBuilder();
        for (String p : paragraph) {
            // 本段落无需换行
            if (tp.measureText(p) <= contentWidth) {
                sb.append(p);
            } else {
                // The first line of a wrapped paragraph is kept narrower by listPaddingHorizontal,
                // leaving room for the image at its start; later lines use the full width.
                float wrapWidth = contentWidth - listPaddingHorizontal;
                float textWidth = 0;
                // Walks by code point; the i += count - 1 step skips the second half of a
                // surrogate pair.
                for (int i = 0; i != p.length(); i++) {
                    final int cp = p.codePointAt(i);
                    final int count = Character.charCount(cp);
                    textWidth += tp.measureText(p, i, i + count);
                    if (textWidth <= wrapWidth) {
                        sb.appendCodePoint(cp);
                        i += count - 1;
                    } else {
                        sb.append("\n");
                        wrapWidth = contentWidth;
                        textWidth = 0;
                        // The character that overflowed is measured again as the first one of the
                        // new line.
                        i--;
                    }
                }
            }
            sb.append("\n");
        }

        // 假如原文本文尾没有换行，则要去掉space的换行
        if (!content.endsWith("\n"))
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    @SuppressLint("ResourceType")
    public void setContentWithMode(CharSequence content, int mode) {
        // Empty content is ignored and the text already shown stays.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        this.contentText = content;
        // Clearing this lets the next measure wrap the new content.
        this.contentApplied = false;
        this.imageSpanMode = mode;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("tag");
        ssb.append(content);
        applyImageSpan(ssb);
    }

    public void setContentText(CharSequence content) {
        setContentWithMode(content, 0);
    }

    /**
     * The new drawable is used at once if content was set before; otherwise it waits for the next
     * setContentWithMode.
     */
    public void setImageSpanDrawable(Drawable drawable) {
        this.imageSpanDrawable = drawable;
        if (!TextUtils.isEmpty(contentText)) {
            setContentWithMode(contentText, imageSpanMode);
        }
    }

    public void setImageSpanResId(int resId) {
        this.imageSpanResId = resId;
        if (!TextUtils.isEmpty(contentText)) {
            setContentWithMode(contentText, imageSpanMode);
        }
    }
}
