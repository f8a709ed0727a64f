/*
 * A tab strip row that draws a rounded underline under the current tab and slides it toward the
 * next tab as the pager scrolls. AbsSlidingTabLayout calls onPageScrolled with the position and
 * fraction, which are stored before the view redraws. onDraw draws an optional full-width bottom
 * border. It then measures the selected tab, or that tab's first child, blends it with the next
 * tab and narrows the line by a fixed width or a percentage. The line is drawn as a rectangle with
 * a half disk at each end. The setters change colours and sizes, and all but
 * setBottomBorderShowByOne request a redraw.
 */
package com.netease.cm.ui.slidetablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

/**
 * 带下划线的Tab栏实现
 */
public class LineSlidingTabStrip extends LinearLayout implements TabStrip {

    private final Paint bottomBorderPaint;
    private final Paint selectedIndicatorPaint;

    private int selectedPosition;
    private float positionOffset;

    private int bottomBorderThickness;
    private int selectedThickness;
    private int selectedPadding;

    private boolean showByOne = false;
    private int tabPadding = 0;
    private int lineWidth = 0;
    private float lineWithPercent;

    public LineSlidingTabStrip(Context context) {
        this(context, null);
    }

    public LineSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Clipping is turned off so the indicator can draw outside the children's bounds and into
        // the padding.
        setClipChildren(false);
        setClipToPadding(false);

        // LinearLayout skips onDraw unless this flag is cleared, and without it the indicator
        // would never be painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        // The bottom border starts at zero thickness and transparent, so it stays hidden until
        // setBottomBorderThickness and setBottomBorderColor are called.
        bottomBorderThickness = (int) (0 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(Color.TRANSPARENT);

        // The indicator defaults to 4dp thick. Its paint keeps Paint's default colour until
        // setSelectedIndicatorColor is called.
        selectedThickness = (int) (4 * density);
        selectedIndicatorPaint = new Paint();
    }

    public ViewGroup getTabStripView() {
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();

        // Bottom border across the whole strip
        if (bottomBorderThickness > 0) {
            canvas.drawRect(0, height - bottomBorderThickness - selectedPadding, width, height - selectedPadding, bottomBorderPaint);
        }

        final int childCount = getChildCount();
        // The underline is drawn only when there are two or more tabs, or a single tab with
        // showByOne set.
        if (childCount > 1 || (childCount == 1 && showByOne)) {
            // Thick colored underline below the current selection
            if (selectedPosition < 0 || selectedPosition >= childCount) {
                return;
            }
            View selectedTitle = getChildAt(selectedPosition);
            if (selectedTitle == null) {
                return;
            }
            int selectedTitleOffsetLeft = selectedTitle.getLeft();
            // When the tab is a ViewGroup with children, its first child is measured instead. The
            // tab's own left edge is added to turn the child's coordinates into strip coordinates.
            boolean hasTextView = selectedTitle instanceof ViewGroup && ((ViewGroup) selectedTitle).getChildCount() > 0;
            if (hasTextView) {
                selectedTitle = ((ViewGroup) selectedTitle).getChildAt(0);
            }
            int left = (hasTextView ? selectedTitleOffsetLeft : 0) + selectedTitle.getLeft();
            int right = (hasTextView ? selectedTitleOffsetLeft : 0) + selectedTitle.getRight();
            // If there is an offset, start interpolating left and right coordinates between current and next tab
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                View nextTitle = getChildAt(selectedPosition + 1);
                int nextTitleOffsetLeft = nextTitle.getLeft();
                boolean nextHasTextView = nextTitle instanceof ViewGroup && ((ViewGroup) nextTitle).getChildCount() > 0;
                if (nextHasTextView) {
                    nextTitle = ((ViewGroup) nextTitle).getChildAt(0);
                }
                final int nextTitleLeft = (nextHasTextView ? nextTitleOffsetLeft : 0) + nextTitle.getLeft();
                final int nextTitleRight = (nextHasTextView ? nextTitleOffsetLeft : 0) + nextTitle.getRight();
                // This is a linear blend toward the next tab. With an offset of 0.25, a left edge
                // of 100 and a next left edge of 300, left becomes 0.25·300 + 0.75·100 = 150.
                left = (int) (positionOffset * nextTitleLeft + (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitleRight + (1.0f - positionOffset) * right);
            }
            // A fixed lineWidth takes priority. With a 200px span and lineWidth 40, tabPadding =
            // 80, so the line runs from left+80 to right−80. Otherwise the percentage applies: 0.5
            // on a 200px span gives padding 50.
            if (lineWidth > 0) {
                tabPadding = (right - left - lineWidth) / 2;
            } else if (lineWithPercent >= 0 && lineWithPercent <= 1.0f) {
                tabPadding = (int) ((right - left) * (1.0f - lineWithPercent) / 2);
            }
            // The rectangle is inset by half the thickness at each end, and the two half disks
            // fill those ends. At 12px thick, the body starts 6px in from each padded edge, and
            // each cap is a 12px-wide arc.
            canvas.drawRect(left + tabPadding + selectedThickness / 2, height - selectedThickness - selectedPadding, right - tabPadding - selectedThickness / 2, height - selectedPadding,
                    selectedIndicatorPaint);
            // This arc runs from 90° through 270°, drawing the left half of the circle whose box
            // starts at left + tabPadding.
            canvas.drawArc(new RectF(left + tabPadding, height - selectedThickness - selectedPadding, left + tabPadding + selectedThickness, height - selectedPadding),
                    90, 180, false, selectedIndicatorPaint);
            // This right half disk is centred half a thickness in from right - tabPadding, so its
            // outer edge is at that point.
            canvas.drawArc(new RectF(right - tabPadding - selectedThickness, height - selectedThickness - selectedPadding, right - tabPadding,
                    height - selectedPadding), 270, 180, false, selectedIndicatorPaint);
        }
    }

    /**
     * Set the color of the bottom border.
     */
    public void setBottomBorderColor(@ColorInt int color) {
        bottomBorderPaint.setColor(color);
        invalidate();
    }

    /**
     * Set the padding from bottom border.
     */
    public void setBottomBorderSelectedPadding(int selectedPadding) {
        this.selectedPadding = selectedPadding;
        invalidate();
    }

    /**
     * Set the thickness of the selected indicator
     */
    public void setBottomBorderSelectedThickness(int selectedThickness) {
        this.selectedThickness = selectedThickness;
        invalidate();
    }

    public void setBottomBorderShowByOne(boolean showByOne) {
        // No redraw is requested here, so the change appears on the next draw.
        this.showByOne = showByOne;
    }

    /**
     * Set the thickness of the bottom border.
     */
    public void setBottomBorderThickness(int bottomBorderThickness) {
        this.bottomBorderThickness = bottomBorderThickness;
        invalidate();
    }

    /**
     * Set line width
     */
    public void setBottomLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /**
     * Set line width. 0~1
     */
    public void setBottomLineWithPercent(float lineWidthPercent) {
        // Values below 0 or above 1 are ignored and the current percentage is kept.
        if (!(lineWidthPercent < 0) && !(lineWidthPercent > 1.0f)) {
            this.lineWithPercent = lineWidthPercent;
            invalidate();
        }
    }

    /**
     * Set the color of the selected indicator.
     */
    public void setSelectedIndicatorColor(@ColorInt int color) {
        selectedIndicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * Set the padding of left & right.
     */
    public void setTabPadding(int tabPadding) {
        // onDraw overwrites this value whenever it recomputes padding from lineWidth or
        // lineWithPercent.
        this.tabPadding = tabPadding;
        invalidate();
    }
}
