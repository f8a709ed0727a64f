/*
 * Lays out exactly two side-by-side children from the left padding, with the right child placed
 * directly after the left one. The right child is measured first so it keeps its natural width,
 * clamped to the content width, and the left child is squeezed into what remains. onMeasure
 * records whether this path applies in rightToLeft, and onLayout reads the flag after the normal
 * LinearLayout pass to reposition the children. The two children are centered vertically on the
 * layout's measured height.
 */
package com.netease.newsreader.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RightToLeftLayout extends LinearLayout {

    /**
     * 两个孩子的布局是否是从右向左的
     */
    private boolean rightToLeft = false;

    public RightToLeftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightToLeftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // 若两个孩子的布局是从右向左的，需要手动布局
        if (rightToLeft && getChildCount() == 2) {
            int verticalCenter = getMeasuredHeight() / 2;

            // 处理左边的view
            View left = getChildAt(0);
            // Placement starts at the left padding. The margins of both children are ignored here.
            int left1 = getPaddingLeft();

            left.layout(left1,
                    verticalCenter - left.getMeasuredHeight() / 2,
                    left1 + left.getMeasuredWidth(),
                    verticalCenter + left.getMeasuredHeight() / 2);

            // The right child begins exactly where the left child ends, with no gap.
            int left2 = left1 + left.getMeasuredWidth();
            View right = getChildAt(1);

            right.layout(left2,
                    verticalCenter - right.getMeasuredHeight() / 2,
                    left2 + right.getMeasuredWidth(),
                    verticalCenter + right.getMeasuredHeight() / 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 只在两个子View同一行，且必须有明确宽度的情况下需要做特殊的布局处理
        if (getOrientation() == VERTICAL
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                || getChildCount() != 2) {
            rightToLeft = false;
            return;
        }
        // Both children must be visible. If either is GONE the flag is cleared and the normal
        // LinearLayout measurement is kept.
        if(getChildAt(0).getVisibility()!=GONE && getChildAt(1).getVisibility()!=GONE){
            // 标记
            rightToLeft = true;
        }else{
            rightToLeft = false;
            return;
        }


        // Content width between the horizontal paddings. Both children share this space.
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        //保证右边的view能都显示
        View v2 = getChildAt(1);
        v2.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int w2 = v2.getMeasuredWidth();
        // Example: available 200, natural right width 260, so the right child is remeasured at
        // exactly 200 and the left child later gets 0.
        if (w2 > available) {
            v2.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            w2 = available;
        }
        //剩余空间展示左边的view
        View v1 = getChildAt(0);

        v1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int w1 = v1.getMeasuredWidth();
        // Example: available 300, w2 100, natural left width 240, so w1 becomes 200. A left child
        // that already fits keeps its natural width.
        if (w1 > available - w2) {
            w1 = available - w2;
        }
        v1.measure(MeasureSpec.makeMeasureSpec(w1, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
