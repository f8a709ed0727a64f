/*
 * Runs its child views as a timed marquee: the in and out animations and the flip interval come
 * from XML attributes, with default animation resources and 3000 ms. initAttributes reads them in
 * the constructor and hands them to the ViewFlipper, which does the flipping.
 */
package com.netease.newsreader.ui.cyclebanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;

import app.res.StyleableIds;
import app.res.AnimIds;

import sdk.base.BaseBridge;

public class NTESFlipperLayout extends ViewFlipper {

    @AnimRes
    private int inAnimResId;
    @AnimRes
    private int outAnimResId;

    /**
     * Kept from the constructor so the animations load with the same context that read the
     * attributes.
     */
    private Context context;
    private int interval;

    public interface OnItemClickListener {
    }

    public BaseBridge getAdapter() {
        return null;
    }

    public void setAdapter(BaseBridge adapter) {
        throw new RuntimeException("adapter is null !!!!");
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDisplayedChild();
                getItem(getDisplayedChild());
                // the listener is never kept, so a click ends in a NullPointerException
                throw null;
            }
        });
    }

    public NTESFlipperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.NTESFlipperLayout);
        try {
            inAnimResId = a.getResourceId(StyleableIds.NTESFlipperLayout_marqueeIn, AnimIds.anim_marquee_in);
            outAnimResId = a.getResourceId(StyleableIds.NTESFlipperLayout_marqueeOut, AnimIds.anim_marquee_out);
            // Flip interval in milliseconds, as ViewFlipper.setFlipInterval takes it.
            interval = a.getInt(StyleableIds.NTESFlipperLayout_interval, 3000);
        } finally {
            // Recycled in finally so the TypedArray goes back even if a lookup throws.
            a.recycle();
        }

        // Set at construction, so a flip started later already uses these animations and this
        // interval.
        setFlipInterval(interval);
        setInAnimation(AnimationUtils.loadAnimation(this.context, inAnimResId));
        setOutAnimation(AnimationUtils.loadAnimation(this.context, outAnimResId));
    }

    private Object getItem(int position) {
        return null;
    }
}
