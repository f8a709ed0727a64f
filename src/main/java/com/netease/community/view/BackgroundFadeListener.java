/*
 * Handles the drag-to-close callbacks of DropDownCloseLayout. As the drag moves it fades the
 * background of backgroundView and everything drawn inside it, and on close it finishes the host
 * Activity with an exit animation. On the first alpha change it also hides the content's other
 * children. The chained setters must supply context, backgroundView and contentView before any
 * callback fires, since the callbacks use them directly.
 */
package com.netease.community.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import app.res.AnimIds;

public class BackgroundFadeListener implements DropDownCloseLayout.BrowserCloseListener {
    private boolean dimmed;

    @Override
    public void onClose() {
        // Only an Activity can be finished; any other context makes closing a no-op.
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        activity.finish();
        // Called right after finish so that these animations, not the default ones, play for the
        // exit.
        activity.overridePendingTransition(AnimIds.base_stay_orig, AnimIds.fade_out_fast);
    }

    // 透明度降到0时只淡出一次，之后由dimmed变量跳过
    @Override
    public void onBackgroundChanged(float background, float alpha) {
        // A value of exactly 0.5 leaves the background alpha unchanged; any other value is
        // applied, e.g. 0.8 gives (int) 204.
        if (background != 0.5f) {
            if (backgroundView.getBackground() != null) {
                backgroundView.getBackground().setAlpha((int) (background * 255));
            }
        }

        // A positive alpha fades the children on every call and clears dimmed, so a later drop to
        // zero fades them again; zero or below is applied only once until then.
        if (alpha > 0f) {
            // backgroundView must be a ViewGroup here or the cast throws.
            fadeChildren((ViewGroup) backgroundView, alpha);
            dimmed = false;
        } else if (!dimmed) {
            fadeChildren((ViewGroup) backgroundView, 0f);
            dimmed = true;
        }
    }

    /**
     * Walks the tree depth-first. Every child's background drawable gets the scaled alpha,
     * ViewGroups are recursed into, and leaf views get View alpha. A DropDownCloseLayout has only
     * its background faded and its subtree is skipped, so the dragged content keeps full opacity.
     */
    public void fadeChildren(ViewGroup viewGroup, float alpha) {
        final int cnt = viewGroup.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View child = viewGroup.getChildAt(i);
            Drawable backgroundDrawable = child.getBackground();
            if (backgroundDrawable != null) {
                backgroundDrawable.setAlpha((int) (255 * alpha));
            }

            if (child instanceof DropDownCloseLayout) {
                continue;
            }

            if (child instanceof ViewGroup) {
                fadeChildren((ViewGroup) child, alpha);
            } else {
                child.setAlpha(alpha);
            }
        }
    }

    /**
     * One-shot flag so hideSiblings changes visibility on the first onAlphaChanged only.
     */
    private boolean siblingsHidden;

    @Override
    public void onAlphaChanged(float progress) {
        hideSiblings((ViewGroup) contentView);

        if (backgroundView.getBackground() == null) {
            return;
        }

        // progress 1.0 maps to 255 and 0.0 to 0.
        backgroundView.getBackground().setAlpha((int) (progress * 255));
    }

    private Context context;
    private View backgroundView;
    private View contentView;

    public BackgroundFadeListener setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public BackgroundFadeListener setContext(Context context) {
        this.context = context;
        return this;
    }

    public BackgroundFadeListener setBackgroundView(View backgroundView) {
        this.backgroundView = backgroundView;
        return this;
    }

    private void hideSiblings(ViewGroup viewGroup) {
        // A null viewGroup leaves the flag false, so a later call tries again. Only direct
        // children are hidden, with GONE, and any DropDownCloseLayout among them stays visible.
        if (siblingsHidden == false && viewGroup != null) {
            final int cnt = viewGroup.getChildCount();
            for (int i = 0; i < cnt; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof DropDownCloseLayout) {
                    continue;
                }
                child.setVisibility(View.GONE);
            }
            siblingsHidden = true;
        }
    }
}
