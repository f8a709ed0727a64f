/*
 * A horizontally scrolling RecyclerView that lays out its children as equal squares, sized so
 * three squares and two gaps fill the list's width. onMeasure writes each child's size and left
 * margin into its layout params, then forces the list's own height to the square side.
 */
package com.netease.community.biz.feedback.fragment.holder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

/**
 *     desc   : 反馈投诉页面, 选择图片展示区域的列表
 */
public class ReportSelectImageView extends RecyclerView {

    private int itemSpacing = ScreenUtils.dp2pxInt(6.7f);

    public ReportSelectImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportSelectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        // Three squares plus two gaps make up the width. With a width of 1080px and a gap of 20px,
        // the side is (1080 - 40) / 3 = 346px after integer division.
        int height = (width - 2 * itemSpacing)/ 3 ;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = height;
            // Only the second and later children get a left gap, so the first square sits flush
            // with the start edge.
            if (layoutParams instanceof MarginLayoutParams) {
                ((MarginLayoutParams)layoutParams).leftMargin = i > 0 ? itemSpacing : 0;
            }

        }
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }


}
