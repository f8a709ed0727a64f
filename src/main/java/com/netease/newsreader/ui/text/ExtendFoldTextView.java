/*
 * A fold text view that picks its suffix label on each layout and can enlarge the suffix's touch
 * area. Before the parent handles a new layout, updateSuffixText picks the alternate label when
 * folded text runs past the fold line count but not past expandMaxLine. When the full text is
 * longer than expandMaxLine, onTouchEvent turns down touches in the suffix area after that area is
 * scaled by suffixScale.
 */
package com.netease.newsreader.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.netease.newsreader.common.base.view.FoldTextView;

import app.res.StyleableIds;

public class ExtendFoldTextView extends FoldTextView {

    /**
     * Read from attributes; defaults to Integer.MAX_VALUE, so any folded text longer than the fold
     * count qualifies for the alternate label unless a limit is set.
     */
    private int expandMaxLine;
    /**
     * 后缀点击区域按后缀文字宽高向外扩展的比例
     */
    private float suffixScale;


    public ExtendFoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * With foldLineCount 3 and expandMaxLine 10, a folded 6-line text gets the alternate label,
     * while a 12-line text keeps the default one.
     */
    private void updateSuffixText(Layout l) {
        if (!suffixEnabled) {
            suffixText = "";
        } else {
            suffixText = "全文";
            if (expandMaxLine > 0 && folded && l.getLineCount() > foldLineCount && l.getLineCount() <= expandMaxLine) {
                suffixText = "展开";
            }
        }
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ExtendFoldTextView);
        expandMaxLine = a.getInt(StyleableIds.ExtendFoldTextView_eftvExpandMaxLine, Integer.MAX_VALUE);
        // The default of 0 leaves the touch area exactly the size of the suffix text.
        suffixScale = a.getInt(StyleableIds.ExtendFoldTextView_eftvSuffixScale, 0);
        a.recycle();
    }


    /**
     * The label must be chosen before the parent lays out the suffix, so that the parent uses the
     * new text.
     */
    @Override
    protected void onTextLayout(Layout l, TextView.BufferType bufferType) {
        updateSuffixText(l);
        super.onTextLayout(l, bufferType);
    }


    protected boolean isTouchInSuffixArea(float x, float y) {
        // Each side grows by suffixScale times the suffix's width or height; e.g. a 40px-wide
        // suffix with scale 0.5 gains 20px left and right.
        float scaleX = (suffixRight - suffixLeft) * suffixScale;
        float scaleY = (suffixBottom - suffixTop) * suffixScale;

        float suffixTextLeft = suffixLeft - scaleX;
        float suffixTextRight = suffixRight + scaleX;
        float suffixTextTop = suffixTop - scaleY;
        float suffixTextBottom = suffixBottom + scaleY;

        // When left is not less than right, the suffix runs across a line break, so the area is
        // checked as two parts: on the last line to the left of the right edge, and on the first
        // line to the right of the left edge.
        if (suffixTextLeft < suffixTextRight) {
            if (x >= suffixTextLeft && x <= suffixTextRight && y >= suffixTextTop && y <= suffixTextBottom) {
                return true;
            }
        } else {
        /*判断缩放区域是否超出文字下方区域*/
            if (x <= suffixTextRight && y >= suffixLastLineTop && y <= suffixTextBottom) {
                return true;
            } else if (x >= suffixTextLeft && y >= suffixTextTop && y <= suffixFirstLineBottom) {
                return true;
            }
        }


        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only while the text has more lines than expandMaxLine does a touch in the suffix area
        // return false, which leaves that touch unconsumed by this view.
        if (expandMaxLine < totalLineCount) {
            if (isTouchInSuffixArea(event.getX(), event.getY())) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }



    public ExtendFoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
