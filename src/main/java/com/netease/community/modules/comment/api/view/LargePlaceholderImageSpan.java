package com.netease.community.modules.comment.api.view;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * default PlaceholderImageSpan is sized with the text size
 * this span is scaled to be a bit larger than the text
 */

public class LargePlaceholderImageSpan extends PlaceholderImageSpan {
    public LargePlaceholderImageSpan(@NonNull Drawable d) {
        super(d);
    }

    /**
     * 1.4 times the text size: 40 px text gives a 56 px tall image, with width from the drawable's
     * aspect ratio.
     */
    @Override
    protected float getScale() {
        return 1.4f;
    }
}
