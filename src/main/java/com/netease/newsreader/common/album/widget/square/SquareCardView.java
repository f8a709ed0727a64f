package com.netease.newsreader.common.album.widget.square;

import android.content.Context;

import androidx.cardview.widget.CardView;

/**
 * A card as tall as it is wide, for the cells of the album grid.
 */
public class SquareCardView extends CardView {

    public SquareCardView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
