/*
 * Shows a row or column of text items, one per TextHolder given to setOptionMenus. setOptionMenus
 * copies the list, then ensureChildCount inflates any missing item views, hides spare ones and
 * calls updatePadding; finally each shown item gets its text and its index as tag. The first and
 * last items get extra padding of arrowSize on top of the padding the first inflated item came
 * with. The optionMenus list is the state that updatePadding reads.
 */
package com.netease.community.modules.publish.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.base.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

import res.AppLayouts;

public class CommentPopLinearView extends LinearLayout implements
        View.OnClickListener {
    /**
     * 点击回调
     */
    public interface OnOptionItemsClickListener {

    }

    /**
     * 列表item视图
     */
    private static final int itemLayoutId = AppLayouts.biz_comment_pop_linear_view_item;

    /**
     * 原始padding值
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * 箭头的大小
     */
    private int arrowSize = (int) DensityUtils.dp2px(8);

    /**
     * 选项列表
     */
    private List<TextHolder> optionMenus = new ArrayList<TextHolder>();

    public CommentPopLinearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentPopLinearView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only grows the child list, showing existing children again. When count is at or below the
     * current child count, no view is added; children beyond count are hidden, and padding is
     * still recomputed.
     */
    private void ensureChildCount(int count) {
        int previousCount = this.getChildCount();
        if (previousCount < count) {
            // When growing, runs over all count slots: slots below the old child count are made
            // visible again and the rest get new item views. For example, with 2 children and
            // count 4, children 0 and 1 are shown and two views are appended.
            for (int i = 0; i < count; i++) {
                if (i < previousCount) {
                    View child = this.getChildAt(i);
                    if (child.getVisibility() != VISIBLE) {
                        child.setVisibility(VISIBLE);
                    }
                } else {
                    LinearLayout.LayoutParams params;
                    params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    MyTextView itemView = createItemView();
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        // In horizontal orientation each later item gets a 1px left margin as a
                        // gap, while the first item records its inflated padding as the base for
                        // updatePadding. In vertical orientation that base padding stays 0.
                        if (getChildCount() > 0) {
                            params.leftMargin = 1;
                        } else {
                            paddingLeft = itemView.getPaddingLeft();
                            paddingTop = itemView.getPaddingTop();
                            paddingRight = itemView.getPaddingRight();
                            paddingBottom = itemView.getPaddingBottom();
                        }
                        params.height = LayoutParams.MATCH_PARENT;
                    }
                    itemView.setLayoutParams(params);
                    itemView.setOnClickListener(this);
                    this.addView(itemView);
                }
            }
        }
        // Runs whether or not views were added: indexes below count are shown and the rest are
        // GONE, so count 0 hides every child without removing it.
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).setVisibility(i < count ? VISIBLE : GONE);
        }
        updatePadding();
    }

    private MyTextView createItemView() {
        // Inflated without a parent, so its layout params come only from ensureChildCount; the
        // cast requires the item layout's root to be a MyTextView.
        MyTextView itemView = (MyTextView) View.inflate(getContext(), itemLayoutId, null);
        return itemView;
    }

    /**
     * 根据列表项数设置padding值，首尾项留出箭头的大小
     */
    private void updatePadding() {
        if (optionMenus == null) {
            return;
        }
        // The minimum keeps indexes inside both the children and the options. Example: with base
        // padding 10 on left and right, arrowSize 16px and 3 items laid out horizontally, the
        // first item gets left 26 and right 10, the middle one 10 and 10, and the last one left 10
        // and right 26.
        int itemCount = Math.min(this.getChildCount(), optionMenus.size());
        if (itemCount == 1) {
            View child = this.getChildAt(0);
            child.setPadding(paddingLeft + arrowSize, paddingTop,
                    paddingRight + arrowSize, paddingBottom);
        }
        // With several items in vertical orientation, no padding is changed.
        if (itemCount > 1) {
            View child0 = this.getChildAt(0);
            View lastChild = this.getChildAt(itemCount - 1);
            if (this.getOrientation() == LinearLayout.HORIZONTAL) {
                child0.setPadding(paddingLeft + arrowSize, paddingTop,
                        paddingRight, paddingBottom);
                lastChild.setPadding(paddingLeft, paddingTop, paddingRight
                        + arrowSize, paddingBottom);
                for (int i = 1; i < itemCount - 1; i++) {
                    this.getChildAt(i).setPadding(paddingLeft, paddingTop,
                            paddingRight, paddingBottom);
                }
            }
        }
    }

    public void setOnOptionItemsClickListener(OnOptionItemsClickListener listener) {
    }

    public List<TextHolder> getOptionMenus() {
        return optionMenus;
    }

    public void setOptionMenus(List<TextHolder> choices) {
        this.optionMenus.clear();
        if (choices != null) {
            this.optionMenus.addAll(choices);
        }
        // Uses the copied size, so a null choices list gives count 0 and the text loop below never
        // reads choices.
        this.ensureChildCount(optionMenus.size());
        int count = Math.min(optionMenus.size(), getChildCount());
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView)child;
                // The index tag is what onClick reads back as the position.
                textView.setTag(i);
                textView.setText(choices.get(i).getText());
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // A view without an Integer tag throws on the cast or on unboxing; the exception is
            // caught and logged.
            int position = (Integer) view.getTag();
        } catch (Exception e) {
            Log.d("CommentPopLinearView", e.getMessage(), e);
        }
    }

    /**
     * Converted to pixels now, but padding only changes on the next updatePadding, that is, the
     * next setOptionMenus call.
     */
    public void setArrowSize(float arrowSizeInDp) {
        this.arrowSize = (int) DensityUtils.dp2px(arrowSizeInDp);
    }
}
