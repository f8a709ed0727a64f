package com.netease.newsreader.common.base.view.foldflexlayout;

import android.view.View;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-line layout state for the fold flex layout: bounds, sizes, item range and flex totals.
 * Fields are package-private so the layout code writes them directly.
 */
public class FlexLine {

    /**
     * Bounds start inverted (MAX_VALUE for left/top, MIN_VALUE for right/bottom), so the first
     * extendBounds call takes that view's edges outright.
     */
    int mLeft = Integer.MAX_VALUE;
    int mTop = Integer.MAX_VALUE;
    int mRight = Integer.MIN_VALUE;
    int mBottom = Integer.MIN_VALUE;

    int mMainSize;
    int mDividerLengthInMainSize;
    int mCrossSize;
    int mItemCount;

    int mFirstIndex;
    int mLastIndex;

    float mTotalFlexGrow;
    float mTotalFlexShrink;

    int mMaxBaseline;
    int mBaselineCrossSize;


    int mGoneItemCount;

    List<Integer> mIndices = new ArrayList<>();

    FlexLine() {
    }

    public int getCrossSize() {
        return mCrossSize;
    }


    /**
     * Returns the number of the items which should be displayed
     */
    public int getVisibleItemCount() {
        // Gone items stay counted in mItemCount, so they are subtracted here to get the displayed
        // count.
        return mItemCount - mGoneItemCount;
    }

    /**
     * Returns the index(from 0 to n-1) of the last item which the flex line has
     */
    public int getLastIndex() {
        return mLastIndex;
    }

    public int getMainSize() {
        return mMainSize;
    }

    /**
     * Grows the line box to cover the view plus its margins plus the extra left/top/right/bottom
     * amounts. The view's params must be FlexboxLayout.LayoutParams or the cast throws.
     */
    void extendBounds(View view, int left, int top, int right, int bottom) {
        FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) view.getLayoutParams();
        mLeft = Math.min(mLeft, view.getLeft() - layoutParams.getMarginLeft() - left);
        mTop = Math.min(mTop, view.getTop() - layoutParams.getMarginTop() - top);
        mRight = Math.max(mRight, view.getRight() + layoutParams.getMarginRight() + right);
        mBottom = Math.max(mBottom, view.getBottom() + layoutParams.getMarginBottom() + bottom);
    }

    @Override
    public String toString() {
        return "FlexLine{" +
                "mLeft=" + mLeft +
                ", mTop=" + mTop +
                ", mRight=" + mRight +
                ", mBottom=" + mBottom +
                ", mMainSize=" + mMainSize +
                ", mDividerLengthInMainSize=" + mDividerLengthInMainSize +
                ", mCrossSize=" + mCrossSize +
                ", mItemCount=" + mItemCount +
                ", mFirstIndex=" + mFirstIndex +
                ", mLastIndex=" + mLastIndex +
                '}';
    }
}
