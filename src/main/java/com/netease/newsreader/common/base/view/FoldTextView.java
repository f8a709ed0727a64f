/*
 * Keeps the whole text a caller sets and shows either all of it or, when folded, only the first
 * lines, ending in an ellipsis and a suffix. setText stores the text and shows it whole; each
 * measure then calls onTextLayout, which cuts the last kept line, sets the shorter text and
 * measures again, after which the suffix's bounds are recorded. A touch inside those bounds acts
 * as a click that expands or, with collapsing enabled, folds again. The adjusting flag marks this
 * class's own setText calls so they skip that handling.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import app.res.StyleableIds;

/**
 * A text view that folds long text to a number of lines and ends the last shown line with a suffix
 * (the expand text). A touch on the suffix expands the text; when collapsing is enabled, the fold
 * text at the end of the expanded text folds it again. Text shorter than the range line count is
 * never folded.
 */
public class FoldTextView extends MyTextView {

    private static final String ELLIPSIS = "\u2026";

    public interface ExpandListener {
        void onExpandChanged(boolean isExpanded);
    }

    public interface CollapseListener {
        void onCollapse();
    }

    public interface FoldStatusListener {
        void onFoldStatusChanged(boolean folded);
    }

    protected boolean suffixEnabled = true;
    protected String suffixText = "";
    protected boolean folded = true;
    /**
     * Lines kept when folded; the default of Integer.MAX_VALUE means no fold until an attribute or
     * setMaxShowLines lowers it.
     */
    protected int foldLineCount = Integer.MAX_VALUE;
    protected int totalLineCount;
    /**
     * Suffix bounds in view coordinates, padding included, filled by updateSuffixBounds after each
     * measure and read by isInSuffix.
     */
    protected float suffixLeft;
    protected float suffixRight;
    protected float suffixTop;
    protected float suffixBottom;
    protected float suffixLastLineTop;
    protected float suffixFirstLineBottom;

    /**
     * Text folds only when its line count also exceeds this; 0 leaves the fold line count as the
     * only bound.
     */
    private int rangeMaxLine;
    private boolean expandable = true;
    private boolean collapseEnabled;
    private boolean expandOnClick = true;
    private boolean suffixBold;
    private String foldText = "";
    @ColorRes
    private int suffixColorRes;
    @ColorRes
    private int foldColorRes;
    /**
     * True while the shown text ends in an appended suffix; onTextLayout returns early on it so
     * folded text is not cut twice.
     */
    private boolean hasSuffix;
    /**
     * Stays false while the superclass constructor runs, when this class's fields are not yet
     * initialized, so setText calls from it go straight to TextView.
     */
    private boolean ready;
    /**
     * Set around this class's own super.setText calls so setText and onMeasure pass them through
     * without folding again.
     */
    private boolean adjusting;
    private CharSequence fullText = "";
    private TextView.BufferType bufferType = TextView.BufferType.NORMAL;
    private ExpandListener expandListener;
    private CollapseListener collapseListener;
    private FoldStatusListener foldStatusListener;
    private View.OnClickListener expandClickListener;

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        ready = true;
        // The text set by TextView's own constructor becomes the full text.
        fullText = getText() == null ? "" : getText();
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FoldTextView);
        foldLineCount = a.getInt(StyleableIds.FoldTextView_ftvMaxLine, foldLineCount);
        rangeMaxLine = a.getInt(StyleableIds.FoldTextView_ftvRangeMaxLine, 0);
        expandable = a.getBoolean(StyleableIds.FoldTextView_ftvExpandable, true);
        collapseEnabled = a.getBoolean(StyleableIds.FoldTextView_ftvFoldable, false);
        suffixEnabled = a.getBoolean(StyleableIds.FoldTextView_ftvExpandShow, true);
        suffixBold = a.getBoolean(StyleableIds.FoldTextView_ftvExpandBold, false);
        String expand = a.getString(StyleableIds.FoldTextView_ftvExpandText);
        if (expand != null) {
            suffixText = expand;
        }
        String fold = a.getString(StyleableIds.FoldTextView_ftvFoldText);
        // A fold text is kept only when ftvFoldShow is absent or true; otherwise it stays empty
        // and nothing is appended while expanded.
        if (fold != null && a.getBoolean(StyleableIds.FoldTextView_ftvFoldShow, true)) {
            foldText = fold;
        }
        a.recycle();
    }

    /**
     * Hook for subclasses to change the text before it is shown (spans, prefixes).
     */
    protected CharSequence processContent(CharSequence content) {
        return content;
    }

    /**
     * Second hook on the text before it is shown; runs after processContent.
     */
    protected CharSequence processText(CharSequence text) {
        return text;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Calls made before init finishes or from this class itself go straight to TextView; all
        // others replace the full text.
        if (!ready || adjusting) {
            super.setText(text, type);
            return;
        }
        fullText = text == null ? "" : text;
        bufferType = type;
        showFullText();
    }

    private void showFullText() {
        // Cleared before the text is reset so the next measure can fold the new text.
        hasSuffix = false;
        adjusting = true;
        try {
            // Both hooks run on the stored full text at each show, so their changes are never
            // applied twice.
            CharSequence content = processText(processContent(fullText));
            // Only an expanded view with collapsing enabled and a nonempty fold text gets the fold
            // text, colored with its own color or else the suffix color.
            if (!folded && collapseEnabled && !TextUtils.isEmpty(foldText)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                appendSuffix(builder, foldText, foldColorRes != 0 ? foldColorRes : suffixColorRes);
                content = builder;
            }
            super.setText(content, bufferType);
        } finally {
            adjusting = false;
        }
        // Forces a new measure, where onTextLayout folds the text if it needs it.
        requestLayout();
    }

    /**
     * Returns the index where the suffix starts; the spans cover exactly the appended characters,
     * and a color of 0 adds no color span.
     */
    private int appendSuffix(SpannableStringBuilder builder, String text, @ColorRes int colorRes) {
        int start = builder.length();
        builder.append(text);
        if (colorRes != 0) {
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(colorRes)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (suffixBold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        hasSuffix = true;
        return start;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null && !adjusting && ready) {
            onTextLayout(layout, bufferType);
            // Folding changed the text, so it is measured again to get the shorter height before
            // the suffix bounds are read.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            updateSuffixBounds();
        }
    }

    /**
     * Called after each measure with the current layout: folds the text when it is longer than
     * the fold line count.
     */
    protected void onTextLayout(Layout l, TextView.BufferType bufferType) {
        // Text already ending in a suffix and an empty layout are left as they are.
        if (hasSuffix || l.getLineCount() == 0) {
            return;
        }
        totalLineCount = l.getLineCount();
        // For example, with a fold line count of 3 and a range of 5, a 4-line text stays whole and
        // a 6-line text folds to 3 lines.
        boolean needFold = folded && expandable && totalLineCount > foldLineCount && totalLineCount > rangeMaxLine;
        if (!needFold) {
            return;
        }
        CharSequence shown = getText();
        String suffix = suffixEnabled ? suffixText : "";
        // Room left on the last kept line for its own text; if the ellipsis and suffix are wider
        // than the line, the loop below drops the whole line.
        float available = l.getWidth() - getPaint().measureText(ELLIPSIS + suffix);
        // totalLineCount > foldLineCount ensures this line exists in the layout.
        int lastLine = foldLineCount - 1;
        int start = l.getLineStart(lastLine);
        int end = l.getLineEnd(lastLine);
        // Drops characters from the end of the last shown line until the ellipsis and suffix fit.
        while (end > start && (getPaint().measureText(shown, start, end) > available || shown.charAt(end - 1) == '\n')) {
            // A trailing newline is dropped too, so the ellipsis stays on the kept line instead of
            // starting a new one.
            end--;
        }
        // For example, a cut at offset 120 shows characters 0 to 119, then the ellipsis, then the
        // suffix.
        SpannableStringBuilder builder = new SpannableStringBuilder(shown.subSequence(0, end));
        builder.append(ELLIPSIS);
        adjusting = true;
        try {
            if (!TextUtils.isEmpty(suffix)) {
                appendSuffix(builder, suffix, suffixColorRes);
            }
            super.setText(builder, bufferType);
        } finally {
            adjusting = false;
        }
        // With an empty suffix this stays false, so no suffix bounds are recorded and touches are
        // not caught.
        hasSuffix = !TextUtils.isEmpty(suffix);
    }

    private void updateSuffixBounds() {
        Layout layout = getLayout();
        if (!hasSuffix || layout == null || layout.getLineCount() == 0) {
            return;
        }
        CharSequence text = getText();
        // The suffix is the expand text while folded and the fold text while expanded; it is taken
        // to start that many characters before the end of the shown text.
        String suffix = folded ? suffixText : foldText;
        int suffixStart = Math.max(0, text.length() - suffix.length());
        int firstLine = layout.getLineForOffset(suffixStart);
        int lastLine = layout.getLineCount() - 1;
        // The left edge is the suffix's first character; the right edge is the end of the last
        // line, since the suffix ends the text.
        suffixLeft = layout.getPrimaryHorizontal(suffixStart) + getTotalPaddingLeft();
        suffixRight = layout.getLineRight(lastLine) + getTotalPaddingLeft();
        suffixTop = layout.getLineTop(firstLine) + getTotalPaddingTop();
        suffixBottom = layout.getLineBottom(lastLine) + getTotalPaddingTop();
        suffixFirstLineBottom = layout.getLineBottom(firstLine) + getTotalPaddingTop();
        suffixLastLineTop = layout.getLineTop(lastLine) + getTotalPaddingTop();
    }

    private boolean isInSuffix(float x, float y) {
        if (!hasSuffix) {
            return false;
        }
        // A suffix on one line gives left < right and a single rectangle test.
        if (suffixLeft < suffixRight) {
            return x >= suffixLeft && x <= suffixRight && y >= suffixTop && y <= suffixBottom;
        }
        // The suffix wraps: its end is on the last line, its start on the line above.
        return (x <= suffixRight && y >= suffixLastLineTop && y <= suffixBottom)
                || (x >= suffixLeft && y >= suffixTop && y <= suffixFirstLineBottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event inside the suffix is consumed so TextView never handles it; only ACTION_UP
        // counts as a click.
        if (isInSuffix(event.getX(), event.getY())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onSuffixClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void onSuffixClick() {
        // The expand click listener hears only clicks while folded, and runs even when
        // expandOnClick is off.
        if (folded && expandClickListener != null) {
            expandClickListener.onClick(this);
        }
        if (!expandOnClick) {
            return;
        }
        if (folded) {
            setExpanded(true);
            if (expandListener != null) {
                expandListener.onExpandChanged(true);
            }
        } else if (collapseEnabled) {
            setExpanded(false);
            if (collapseListener != null) {
                collapseListener.onCollapse();
            }
            if (expandListener != null) {
                expandListener.onExpandChanged(false);
            }
        }
    }

    public FoldTextView setExpanded(boolean expanded) {
        // folded equals expanded exactly when the requested state differs from the current one.
        boolean changed = folded == expanded;
        folded = !expanded;
        // Before init finishes only the flag is set; the text is shown from it later.
        if (ready) {
            showFullText();
        }
        // The status listener hears only real changes, from code or touch; the expand and collapse
        // listeners hear only touches.
        if (changed && foldStatusListener != null) {
            foldStatusListener.onFoldStatusChanged(folded);
        }
        return this;
    }

    public FoldTextView setExpandedState(boolean expanded) {
        return setExpanded(expanded);
    }

    public boolean isExpanded() {
        return !folded;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        // Reshowing clears the suffix, so the next measure folds again under the new setting.
        showFullText();
    }

    public void setCollapseEnabled(boolean collapseEnabled) {
        // Takes effect at the next showFullText, since this setter does not reshow the text.
        this.collapseEnabled = collapseEnabled;
    }

    public void setExpandOnClick(boolean expandOnClick) {
        this.expandOnClick = expandOnClick;
    }

    public void setExpandText(String expandText) {
        suffixText = expandText == null ? "" : expandText;
        showFullText();
    }

    public void setFoldTextColor(@ColorRes int colorRes) {
        suffixColorRes = colorRes;
        // One color is used for both the expand suffix and the fold text.
        foldColorRes = colorRes;
        showFullText();
    }

    public void setMaxShowLines(int lines) {
        foldLineCount = lines;
        showFullText();
    }

    public void setMaxRangeLines(int lines) {
        rangeMaxLine = lines;
        showFullText();
    }

    public void setExpandListener(ExpandListener listener) {
        expandListener = listener;
    }

    public void setCollapseListener(CollapseListener listener) {
        collapseListener = listener;
    }

    public void setFoldStatusListener(FoldStatusListener listener) {
        foldStatusListener = listener;
    }

    public void setOnExpandClickListener(View.OnClickListener listener) {
        expandClickListener = listener;
    }

    protected float getTextWidth(String text) {
        // Width in pixels with the current paint; null measures as 0.
        return text == null ? 0 : getPaint().measureText(text);
    }
}
