/*
 * Marks one child of a horizontal row as selected and clears the child that was selected before.
 * setCurrentItem tracks the selected index in currentItem, which starts at 0. The gap is read once
 * from styled attributes when the view is built. The show threshold defaults to 2 and can be
 * replaced through its setter.
 */
package com.netease.newsreader.ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.res.StyleableIds;

/**
 * 水平排列的图标指示器，通过子View的选中状态标识当前项
 */
public class SimpleIconIndicator extends LinearLayout {

    private int minLimitToShow = 2;

    private int currentItem;

    private int simpleIndicatorGap;

    public SimpleIconIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);

        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.SimpleIconIndicator);
        simpleIndicatorGap = attributes.getDimensionPixelSize(StyleableIds.SimpleIconIndicator_simpleIndicatorGap, 0);
        attributes.recycle();
    }

    private void updateChildSelected(int position, boolean isSelected) {
        // Out-of-range positions are ignored. Selecting an index before that many children exist
        // therefore changes nothing, although currentItem is still updated.
        if (position < 0 || position >= getChildCount()) {
            return;
        }

        final View child = getChildAt(position);
        if (child != null) {
            child.setSelected(isSelected);
        }
    }

    public void setCurrentItem(int item) {
        // The new child is selected before the old one is cleared. When item equals currentItem
        // the old child is not cleared, so a repeated call keeps it selected. Example: currentItem
        // 0, setCurrentItem(2) selects child 2, clears child 0 and stores 2.
        updateChildSelected(item, true);
        if (currentItem != item) {
            updateChildSelected(currentItem, false);
            currentItem = item;
        }
    }

    public void setMinLimitToShow(int minLimitToShow) {
        this.minLimitToShow = minLimitToShow;
    }
}
