/*
 * Drives the alpha and scale of a tab's selection indicator image, and reapplies theme drawables
 * to both the indicator and its dot.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.animation.AnimatorSet;
import android.widget.ImageView;

import app.res.DrawableIds;

import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;

import app.touch.ViewUtils;

public class TabDotAnimator implements ThemeRefreshable {

    private AnimatorSet animator;

    public TabDotAnimator(ImageView indicatorView, ImageView dotView) {
        this.dotView = dotView;
        this.indicatorView = indicatorView;
    }

    public void setDotAlpha(float alpha) {
        // Visibility of the dot view, not of the indicator, decides whether the indicator is
        // updated at all.
        if (ViewUtils.isInvisible(dotView)) {
            return;
        }
        if (animator == null || !animator.isRunning()) {
            indicatorView.setAlpha(alpha);
        }
    }

    public void setDotScale(float scale) {
        if (ViewUtils.isInvisible(dotView)) {
            return;
        }
        if (animator == null || !animator.isRunning()) {
            // Both axes use the same factor, so the indicator keeps its proportions.
            indicatorView.setScaleX(scale);
            indicatorView.setScaleY(scale);
        }
    }

    @Override
    public void refreshTheme() {
        ThemeManager2.getInstance().setImageDrawable(dotView, DrawableIds.base_sliding_tab_dot);
        ThemeManager2.getInstance().setImageDrawable(indicatorView, DrawableIds.base_sliding_tab_indicator);
    }

    private ImageView dotView;
    private ImageView indicatorView;
}
