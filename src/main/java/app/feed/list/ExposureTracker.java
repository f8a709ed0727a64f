/*
 * Measures the largest fraction of a view's height that has been on screen, using a pre-draw
 * listener that is both registered on the view and stored in the view's tag under
 * ExposureTagKeys.tagKey. attach installs a fresh listener, detach unregisters it and clears the
 * tag, and getVisibleRatio reads the peak back from the tag, so all three depend on that same key.
 */
package app.feed.list;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

import feed.callback.ExposureTagKeys;

/**
 * Tracks how much of a view has been visible, using a pre-draw listener stored in the view's tag.
 */
public class ExposureTracker {
    public static void attach(View view) {
        if (view != null) {
            // Any listener from an earlier attach is unregistered first, so a rebound view never
            // has two listeners tracking separate peaks. The new listener then replaces it in the
            // tag, which resets the peak to zero.
            Object tag = view.getTag(ExposureTagKeys.tagKey);
            if (tag instanceof PreDrawListener) {
                view.getViewTreeObserver().removeOnPreDrawListener((PreDrawListener) tag);
            }
            PreDrawListener preDrawListener = new PreDrawListener(view);
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            view.setTag(ExposureTagKeys.tagKey, preDrawListener);
        }

    }


    public static void detach(View view) {
        Object tag = view.getTag(ExposureTagKeys.tagKey);
        if (tag instanceof PreDrawListener) {
            view.getViewTreeObserver().removeOnPreDrawListener((PreDrawListener) tag);
            view.setTag(ExposureTagKeys.tagKey, null);
        }
    }


    public static float getVisibleRatio(View v) {
        if (v == null) {
            return 0f;
        }
        // The tag keeps the listener after it unregisters itself on full visibility, so the peak
        // is still readable then. Before attach or after detach this returns 0.
        Object obj = v.getTag(ExposureTagKeys.tagKey);
        if (obj instanceof PreDrawListener) {
            return ((PreDrawListener) obj).getMaxRatio();
        } else {
            return 0f;
        }
    }

    static class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        private Rect visibleRect = new Rect();
        private float ratio;
        private float maxRatio;

        private boolean done;
        private WeakReference<View> viewRef;


        // Largest visible fraction seen so far, rounded to two decimals
        float getMaxRatio() {
            // Example: a peak of 0.756 gives Math.round(75.6) = 76, then 76 / 100 = 0.76. The
            // float cast keeps this from being integer division.
            return (float) Math.round(maxRatio * 100) / 100;
        }


        PreDrawListener(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean onPreDraw() {
            if (done) {
                return true;
            }
            if (viewRef.get() == null) {
                return true;
            }

            View v = viewRef.get();

            // Skipping zero height avoids dividing by zero below.
            if (v.getHeight() == 0) {
                return true;
            }
            if (v.getLocalVisibleRect(visibleRect)) {
                if (v.getWindowVisibility() != View.VISIBLE) {
                    return true;
                }
                // Visible height over full height. For example, a 200 px view whose local visible
                // rect spans top 50 to bottom 200 gives 150 / 200 = 0.75.
                ratio = Math.abs(visibleRect.bottom - visibleRect.top) * 1.0f / v.getHeight();

                maxRatio = ratio > maxRatio ? ratio : maxRatio;

                // Fully visible once: stop listening
                if (ratio >= 1f) {
                    done = true;
                    v.getViewTreeObserver().removeOnPreDrawListener(this);
                }
            }
            return true;
        }
    }

}
