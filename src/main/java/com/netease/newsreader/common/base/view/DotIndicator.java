/*
 * Page indicator that shows one dot per item, each an image whose TransitionDrawable cross-fades
 * to mark the current item. rebuildItems recreates the dot children from getTotalItems and then
 * applies the current theme. onApplyTheme gives every dot a drawable and switches the selected dot
 * at once. refreshSelection resets all dots and fades the selected one in over 50 ms. Every dot's
 * drawable is cast to TransitionDrawable, which createDotDrawable makes sure of.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import res.AppLayouts;
import app.res.DrawableIds;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

public class DotIndicator extends Indicator {

    /**
     * Drawable resource id for the dots; a change through setDotDrawable shows on the next theme
     * application.
     */
    private int dotDrawable = DrawableIds.news_base_indicator_dots;

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDots(context);
    }

    private void setupDots(Context context) {

    }

    @Override
    public void rebuildItems() {
        removeAllViews();

        final int count = getTotalItems();
        // A zero or negative count leaves the indicator with no dots.
        if (count <= 0) {
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < count; i++) {
            // Inflating with a null root drops the root layout params from the XML, so
            // WRAP_CONTENT params are passed to addView; the layout's root must be a
            // DotIndicatorItem for the cast to hold.
            DotIndicatorItem child = (DotIndicatorItem) inflater.inflate(AppLayouts.base_dot_indicator_item, null);
            addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        applyTheme(ThemeManager2.getInstance());
    }

    public void setDotDrawable(int res) {
        this.dotDrawable = res;
    }

    /**
     * Tries the configured id, then the default id; if neither resolves to a TransitionDrawable,
     * the result is wrapped in a one-layer TransitionDrawable so the callers' casts hold.
     */
    private TransitionDrawable createDotDrawable(ThemeSetter setter) {
        Drawable back1 = setter.resolveDrawable(getContext(), dotDrawable);
        if (back1 instanceof TransitionDrawable) {
            return ((TransitionDrawable) back1);
        }

        back1 = setter.resolveDrawable(getContext(), DrawableIds.news_base_indicator_dots);

        if (back1 instanceof TransitionDrawable) {
            return ((TransitionDrawable) back1);
        }
        return new TransitionDrawable(new Drawable[]{back1});
    }

    @Override
    protected void onApplyTheme(ThemeSetter setter) {
        super.onApplyTheme(setter);

        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            DotIndicatorItem item = (DotIndicatorItem) getChildAt(i);
            // The drawable is resolved again for each dot instead of being shared from one call.
            item.setImageDrawable(createDotDrawable(setter));
            TransitionDrawable drawable = (TransitionDrawable) item.getDrawable();
            drawable.setCrossFadeEnabled(true);
            // resetTransition returns each dot to its first layer, the unselected look.
            drawable.resetTransition();
        }


        int current = getCurrentItem();
        // A current index outside [0, size), e.g. -1 or one from before a rebuild, leaves every
        // dot unselected.
        if (current >= 0 && current < size) {
            DotIndicatorItem item = (DotIndicatorItem) getChildAt(current);
            TransitionDrawable drawable = (TransitionDrawable) item.getDrawable();
            // A duration of 0 shows the second layer at once, so applying a theme does not animate
            // the selection.
            drawable.startTransition(0);
        }

    }

    @Override
    public void refreshSelection() {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            ((TransitionDrawable) ((DotIndicatorItem) getChildAt(i)).getDrawable()).resetTransition();
        }
        int current = getCurrentItem();
        if (current >= 0 && current < size) {
            ((TransitionDrawable) ((DotIndicatorItem) getChildAt(current)).getDrawable()).startTransition(50);
        }
    }
}
