/*
 * Draws a horizontal two-part bar whose width is split by proportion between a left and a right
 * image, with a small divider image centred on the split point. onMeasure gives each child an
 * exact size, and onLayout places the children using the same proportion. The two methods must
 * therefore agree on how the split is computed.
 */
package com.netease.community.modules.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

/**
 * 每日竞猜比例布局
 */
public class DailyGuessProportionView extends ViewGroup {
    // 两部分图片
    private NTESImageView2 leftImage, rightImage;
    // 中间的分隔条图片
    private NTESImageView2 dividerImage;
    // 左侧部分所占的比例
    private float proportion = 0;
    // 比例条的高度
    private final float barHeight = ScreenUtils.dp2px(8);

    public DailyGuessProportionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DailyGuessProportionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        leftImage = new NTESImageView2(getContext());
        rightImage = new NTESImageView2(getContext());
        dividerImage = new NTESImageView2(getContext());
        // FIT_CENTER scales the divider's picture to fit inside the fixed 10 by 7 dp box that
        // onMeasure gives it, keeping its aspect ratio.
        dividerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 规定好顺序
        addView(rightImage);
        // Children added later draw on top, so the left image paints over the right one and the
        // divider paints over both.
        addView(leftImage);
        addView(dividerImage);
        leftImage.nightType(-1);
        rightImage.nightType(-1);
        dividerImage.nightType(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both flags are set to true just before they are tested, so every measure pass
        // re-measures all three children.
        leftDirty = true;
        rightDirty = true;
        // 仅在标记需要时重新 measure 子 View
        if (leftDirty) {
            // The width is truncated to an int. With a 300 px wide parent and proportion 0.4, the
            // left child measures 120 px and the right child 180 px, and both get barHeight (8 dp)
            // as their exact height.
            leftImage.measure(
                    MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * proportion), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) barHeight, MeasureSpec.EXACTLY)
            );
            leftDirty = false;
        }

        if (rightDirty) {
            rightImage.measure(
                    MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * (1 - proportion)), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) barHeight, MeasureSpec.EXACTLY)
            );
            rightDirty = false;

            // 分隔条的尺寸
            dividerImage.measure(
                    MeasureSpec.makeMeasureSpec((int)ScreenUtils.dp2px(10), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int)ScreenUtils.dp2px(7), MeasureSpec.EXACTLY)
            );
        }
    }

    /**
     * The divider is centred on the split. At proportion 0, the default, the left child has zero
     * width and the divider's centre sits at x 0, so half of the divider lies outside the left
     * edge.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out to the parent's measured height, not to barHeight. The right child
        // starts exactly where the left one ends and runs to the measured width, so truncation
        // leaves no gap between them.
        leftImage.layout(0, 0, (int) ((r - l) * proportion), getMeasuredHeight());
        rightImage.layout((int) ((r - l) * proportion), 0, getMeasuredWidth(), getMeasuredHeight());
        // 分隔条居中在proportion位置
        dividerImage.layout((int) ((r - l) * proportion) - dividerImage.getMeasuredWidth() / 2, 0, (int) ((r - l) * proportion) + dividerImage.getMeasuredWidth() / 2, getMeasuredHeight());
    }

    private boolean leftDirty; // 表明leftImage需要重新measure
    private boolean rightDirty; // 表明rightImage需要重新measure
}
