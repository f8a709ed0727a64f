/*
 * Places exactly two side-by-side children as a centered pair. The right child is measured first
 * so it keeps its natural width, and the left child gets only the width that remains. onMeasure
 * decides whether this custom path applies and records that in rightToLeft. onLayout reads the
 * flag after the normal LinearLayout pass and moves both children, so it depends on the preceding
 * measure. In every other case the plain LinearLayout result stands.
 */
package com.netease.newsreader.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 处理只有两个子View在同一行时进行居中显示且右边view优先测量的布局
 */
public class RightToLeftCenterLayout extends LinearLayout {

    /**
     * 两个孩子的布局是否是从右向左的
     */
    private boolean rightToLeft = false;

    public RightToLeftCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightToLeftCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // 若两个孩子的布局是从右向左的，需要手动布局
        if (rightToLeft && getChildCount() == 2) {
            // Uses this layout's full measured height, ignoring top and bottom padding; each child
            // is centered vertically on this line.
            int verticalCenter = getMeasuredHeight() / 2;

            // 处理左边的view
            View v1 = getChildAt(0);
            // 处理右边的view
            View v2 = getChildAt(1);

            // Centers the pair horizontally. With a width of 300, no padding and children of 100
            // and 60, left1 = 70. The right child's left margin is included in the centered width.
            int left1 = getPaddingLeft() + (r - l - getPaddingLeft() - getPaddingRight()
                    - v1.getMeasuredWidth() - v2.getMeasuredWidth()
                    - ((LinearLayout.LayoutParams) v2.getLayoutParams()).leftMargin) / 2;

            v1.layout(left1,
                    verticalCenter - v1.getMeasuredHeight() / 2,
                    left1 + v1.getMeasuredWidth(),
                    verticalCenter + v1.getMeasuredHeight() / 2);

            // The right child starts right after the left child plus its own left margin, which
            // keeps the gap already counted in left1.
            int left2 = left1 + v1.getMeasuredWidth() + ((LinearLayout.LayoutParams) v2.getLayoutParams()).leftMargin;
            v2.layout(left2,
                    verticalCenter - v2.getMeasuredHeight() / 2,
                    left2 + v2.getMeasuredWidth(),
                    verticalCenter + v2.getMeasuredHeight() / 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so this layout gets its own measured size. The two children are then
        // measured again below, replacing the sizes super gave them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 只处理两个子View同一行，且必须有明确宽度的情况
        if (getOrientation() == VERTICAL
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                || getChildCount() != 2
                || getChildAt(0).getVisibility() == GONE
                || getChildAt(1).getVisibility() == GONE) {
            // Cleared here so a true value from an earlier pass cannot trigger the manual layout
            // for a vertical, unbounded, hidden-child or other-count case.
            rightToLeft = false;
            return;
        }

        // 标记为右向左布局
        rightToLeft = true;

        // Width left for both children inside the horizontal padding.
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        View v2 = getChildAt(1);

        // Measuring with UNSPECIFIED gives the right child's natural width.
        v2.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int w2 = v2.getMeasuredWidth();

        // A right child wider than the whole space is forced to exactly that space. Example:
        // available 200, natural 250, so w2 becomes 200 and the left child gets 0.
        if (w2 > available) {
            v2.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            w2 = available;
        }

        View v1 = getChildAt(0);

        v1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int wV1 = v1.getMeasuredWidth();

        // The left child takes its natural width capped at what the right child left. Example:
        // available 300, w2 120, natural 250, so the left child is fixed at 180.
        if (wV1 > available - w2) {
            wV1 = available - w2;
        }
        // Height stays UNSPECIFIED, so each child keeps its natural height for the vertical
        // centering in onLayout.
        v1.measure(MeasureSpec.makeMeasureSpec(wV1, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
