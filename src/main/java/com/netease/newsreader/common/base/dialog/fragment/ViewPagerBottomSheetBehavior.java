package com.netease.newsreader.common.base.dialog.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The behavior of a {@link ViewPagerBottomSheetDialog}'s sheet: the Material bottom sheet behavior
 * of that view, with the peek height, state and one slide/state callback that the sheet fragments
 * use.
 */
public class ViewPagerBottomSheetBehavior<V extends View> {

    private final BottomSheetBehavior<V> behavior;

    private BottomSheetBehavior.BottomSheetCallback installed;

    private ViewPagerBottomSheetBehavior(BottomSheetBehavior<V> behavior) {
        this.behavior = behavior;
    }

    /**
     * The behavior of a view laid out in a CoordinatorLayout with a bottom sheet behavior.
     */
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(V view) {
        return new ViewPagerBottomSheetBehavior<>(BottomSheetBehavior.from(view));
    }

    public int getPeekHeight() {
        return behavior.getPeekHeight();
    }

    public void setPeekHeight(int peekHeight) {
        behavior.setPeekHeight(peekHeight);
    }

    public int getState() {
        return behavior.getState();
    }

    public void setState(int state) {
        behavior.setState(state);
    }

    /**
     * Replaces the callback set before; null removes it.
     */
    public void setBottomSheetCallback(final BottomSheetCallback callback) {
        if (installed != null) {
            behavior.removeBottomSheetCallback(installed);
            installed = null;
        }
        if (callback == null) {
            return;
        }
        installed = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset);
            }
        };
        behavior.addBottomSheetCallback(installed);
    }

    /**
     * Told when the sheet changes state or moves; both do nothing unless overridden.
     */
    public abstract static class BottomSheetCallback {

        public void onStateChanged(@NonNull View bottomSheet, int newState) {
        }

        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    }

    public abstract static class SheetCallback extends BottomSheetCallback {
    }
}
