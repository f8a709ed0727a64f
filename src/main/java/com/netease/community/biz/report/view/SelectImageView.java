/*
 * Lays out picked images as one horizontal row of square tiles, with three tiles filling the
 * view's width. On each measure pass it sizes every attached child as a square and sets its left
 * margin. It then measures itself at exactly one tile's height, whatever height the parent
 * offered.
 */
package com.netease.community.biz.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

public class SelectImageView extends RecyclerView {
    /**
     * Gap in pixels between neighbouring tiles. It is converted from dp once, when the view is
     * built, and is used both in the tile size formula and as the children's left margin.
     */
    private int itemSpacing = ScreenUtils.dp2pxInt(6.7f);

    public SelectImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A horizontal LinearLayoutManager lays the tiles side by side, so each left margin below
        // becomes the gap between two tiles.
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Three square items share the width, separated by itemSpacing
        int itemHW = (MeasureSpec.getSize(widthSpec) - 2 * itemSpacing) / 3;
        // Layout params are changed before super.onMeasure, so the children are measured with the
        // new square size in this same pass.
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View itemView = getChildAt(i);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = itemHW;
            lp.width = itemHW;
            // The first child gets a zero margin and every later child gets itemSpacing. With
            // three children that makes the two gaps taken off the width above. Params without
            // margins get no gap at all.
            if (lp instanceof MarginLayoutParams) {
                ((MarginLayoutParams) lp).leftMargin = i > 0 ? itemSpacing : 0;
            }
        }
        // For example, a 1080 px width with 20 px spacing gives (1080 - 40) / 3 = 346 px per tile.
        // The leftover pixels from the integer division are dropped.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(itemHW, MeasureSpec.EXACTLY));
    }
}
