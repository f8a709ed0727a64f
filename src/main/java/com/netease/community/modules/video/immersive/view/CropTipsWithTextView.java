package com.netease.community.modules.video.immersive.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * Text view that, when its text runs past maxLines, cuts the text at the last visible line so
 * that the tip still fits behind it, shows the cut text and hands it to the SplitTitleListener.
 */
public class CropTipsWithTextView extends MyTextView {

    public interface SplitTitleListener {
        void onSplitTitle(CharSequence splitedTitle);
    }

    private CharSequence tip = "";
    private CharSequence fullText;
    private boolean split;
    private SplitTitleListener spliteTitleListener;

    public CropTipsWithTextView(Context context) {
        super(context);
    }

    public CropTipsWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropTipsWithTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTip(CharSequence tip) {
        this.tip = tip == null ? "" : tip;
    }

    public SplitTitleListener getSpliteTitleListener() {
        return spliteTitleListener;
    }

    public void setSpliteTitleListener(SplitTitleListener listener) {
        this.spliteTitleListener = listener;
    }

    /** Sets the whole text; it is cut again at the next measure if it overflows. */
    public void setTextFromOuter(CharSequence text) {
        fullText = text;
        split = false;
        setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        int max = getMaxLines();
        if (split || fullText == null || layout == null || max <= 0 || layout.getLineCount() <= max) {
            return;
        }
        int start = layout.getLineStart(max - 1);
        int end = layout.getLineEnd(max - 1);
        float room = layout.getWidth() - getPaint().measureText(tip, 0, tip.length());
        CharSequence shown = getText();
        while (end > start && (shown.charAt(end - 1) == '\n'
                || getPaint().measureText(shown, start, end) > room)) {
            end--;
        }
        split = true;
        CharSequence title = shown.subSequence(0, end);
        setText(title);
        if (spliteTitleListener != null) {
            spliteTitleListener.onSplitTitle(title);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
