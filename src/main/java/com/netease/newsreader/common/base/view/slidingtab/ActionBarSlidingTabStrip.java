/*
 * A horizontal row of tab views that draws a short rounded indicator under the selected tab and
 * moves it between tabs as the pager scrolls. onPageScrolled stores the page index and fraction
 * and redraws. onDraw centers a fixed-width bar under the selected tab's title text, interpolating
 * toward the next tab's title by that fraction. Switches can turn the indicator off entirely or
 * require more than one tab.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.slidetablayout.TabStrip;
import com.netease.community.utils.DimensionUtils;

/**
 * 选中标签的指示器，去掉底部border
 */
public class ActionBarSlidingTabStrip extends LinearLayout implements TabStrip {

    private final Paint indicatorPaint;
    private final Paint bottomBorderPaint;
    private int selectedIndicatorThickness;//指示器高度
    private int selectedIndicatorBottomPadding = 0;//指示器和下边距离
    /**
     * Despite its name, this is the indicator's final width (15 dp): onDraw centers a bar of this
     * width within the title span.
     */
    private float indicatorWidthInset;//指示器宽度

    /**
     * The left page index from onPageScrolled; it is used directly as a child index when drawing.
     */
    private int selectedPosition;

    private float selectionOffset;
    /**
     * Recomputed in onDraw each time the indicator is drawn, as the gap between a title edge and
     * the bar.
     */
    private float tabPadding;

    private int bottomBorderHeight;

    private RectF indicatorRect = new RectF();

    private boolean oneTabDrawsStrip = true;

    public ActionBarSlidingTabStrip(Context context) {
        this(context, null);
    }

    public ActionBarSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorWidthInset = (int) DensityUtils.dp2px(15);
        bottomBorderHeight = (int) DensityUtils.dp2px(0);
        selectedIndicatorThickness = (int) DensityUtils.dp2px(2);
        // A ViewGroup skips onDraw by default, so this turns drawing on for the indicator.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        bottomBorderHeight = (int) (density * 0);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(0);
        selectedIndicatorThickness = (int) (density * 2);
        indicatorPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int bottomBorderHeight = this.bottomBorderHeight;
        if (bottomBorderHeight > 0) {
            canvas.drawRect(0, height - bottomBorderHeight, getWidth(), height, bottomBorderPaint);
        }

        final int childCount = getChildCount();
        // Checked after the border step, so with tabDrawStrip off only the border can still be
        // drawn.
        if (!tabDrawStrip) return;
        // With oneTabDrawsStrip the indicator needs at least one child; otherwise it needs at
        // least two.
        if (childCount > (oneTabDrawsStrip ? 0 : 1)) {
            final View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            //统一适配左右距离
            final boolean isTabView = selectedTitle instanceof SlidingTabView;
            // For SlidingTabView children, the span narrows to the title text view, offset by its
            // left inside the tab, so the spacers are excluded.
            if (isTabView) {
                left += ((SlidingTabView) selectedTitle).getTabTitleView().getLeft();
                right = left + ((SlidingTabView) selectedTitle).getTabTitleView().getWidth();
            }

            // Interpolates linearly while scrolling, except from the last tab: offset 0.25 from a
            // title at 100..200 toward one at 300..380 gives left 150 and right 245.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                int nextTitleLeft = nextTitle.getLeft();
                int nextTitleRight = nextTitle.getRight();
                if (isTabView) {
                    nextTitleLeft += ((SlidingTabView) nextTitle).getTabTitleView().getLeft();
                    nextTitleRight = nextTitleLeft + ((SlidingTabView) nextTitle).getTabTitleView().getWidth();
                }

                left = (int) (selectionOffset * nextTitleLeft
                        + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitleRight
                        + (1.0f - selectionOffset) * right);
            }

            // Centers the bar in the span: 150..245 (95 px) with a 45 px bar gives padding 25 and
            // a rect from 175 to 220. A span narrower than the bar makes the padding negative.
            tabPadding = ((right - left) - indicatorWidthInset) / 2;
            indicatorRect.left = tabPadding + left;
            // The bar sits selectedIndicatorBottomPadding above the bottom, and its corner radius
            // is half the thickness in integer math.
            indicatorRect.top = height - selectedIndicatorThickness - selectedIndicatorBottomPadding;
            indicatorRect.right = right - tabPadding;
            indicatorRect.bottom = height - selectedIndicatorBottomPadding;
            canvas.drawRoundRect(indicatorRect, selectedIndicatorThickness / 2, selectedIndicatorThickness / 2, indicatorPaint);
        }
    }

    @Override
    public ViewGroup getTabStripView() {
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    /**
     * Selection is tracked only through onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {

    }

    public void setOneTabDrawStrip(boolean oneTabDrawsStrip) {
        this.oneTabDrawsStrip = oneTabDrawsStrip;
        invalidate();
    }

    /**
     * Switch checked in onDraw before the indicator is drawn; it defaults to true.
     */
    private boolean tabDrawStrip = true;

    public void setSelectedIndicatorBottomDp(float selectedIndicatorBottomDp) {
        this.selectedIndicatorBottomPadding = (int) DimensionUtils.dipToPx(selectedIndicatorBottomDp);
        invalidate();
    }

    public void setSelectedIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setSelectedIndicatorThicknessDp(float selectedIndicatorThicknessDp) {
        selectedIndicatorThickness = (int) DimensionUtils.dipToPx(selectedIndicatorThicknessDp);
        invalidate();
    }

    public void setTabDrawStrip(boolean tabDrawStrip) {
        this.tabDrawStrip = tabDrawStrip;
        invalidate();
    }

    public void setTabPadding(int padding) {
        this.tabPadding = padding;
        invalidate();
    }
}
