/*
 * Base for bottom-sheet dialog fragments that inflates the layout a subclass names and sets up the
 * window and the sheet once the base behavior is ready. onBehaviorReady applies the cancel, dim
 * and expanded settings stored by the public setters, then sizes the window and the sheet to a
 * partial height of 70% of the usable screen. It also installs a sheet callback that keeps offset
 * tracking the sheet position and dismisses a settling slide beyond 0.2. layoutHeight, set there,
 * later decides whether bottom padding is applied and whether the video layer controller is
 * toggled in onResume and onPause. Resume and pause push and pop this view's key on
 * TopViewLayerManager.
 */
package com.netease.community.modules.download.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.newsreader.common.base.dialog.fragment.BaseViewpagerBottomSheetFragment;
import com.netease.newsreader.common.base.dialog.fragment.ViewPagerBottomSheetBehavior;
import com.netease.newsreader.common.base.toplayer.TopViewLayerManager;

import helper.CommonVideoPlayController;

import app.res.ColorRes2;
import app.res.StyleIds;

import app.sysinfo.DisplayHelper;
import app.sysinfo.SystemUtils2;

public abstract class DownloadDialogFragment extends BaseViewpagerBottomSheetFragment {
    /**
     * A value of 0 means the height is derived from the display each time it is asked for.
     */
    private int partialHeight;
    private int fullHeight;
    /**
     * Either MATCH_PARENT (not expanded) or the partial height in pixels; it stays 0 until the
     * window style is applied.
     */
    private int layoutHeight;
    private int offset;
    /**
     * Created in onBehaviorReady, so the lifecycle methods check it for null before that point.
     */
    private CommonVideoPlayController layerCallback;
    private float dimAmount;
    private boolean cancelOnTouchOutside = true;
    private boolean expanded;

    /**
     * With a usable height of 2000 px this returns 1400.
     */
    private int getPartialHeight() {
        if (partialHeight == 0) {
            return (int) (DisplayHelper.getUsableHeight(getActivity()) * 0.7f);
        }
        return partialHeight;
    }

    private int getFullHeight() {
        if (fullHeight == 0) {
            return DisplayHelper.getUsableHeight(getActivity());
        }
        return fullHeight;
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Expanded mode adds NOT_TOUCH_MODAL and NOT_FOCUSABLE, so touches outside reach the windows
     * behind and the dialog takes no focus; it also limits the height to the partial value, and
     * without it the window fills the screen.
     */
    private void applyWindowStyle(@NonNull Window window) {
        window.setDimAmount(dimAmount);
        if (expanded) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        layoutHeight = expanded ? getPartialHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(StyleIds.bottom_sheet_in_out_animation);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Does nothing in full-height mode; otherwise it pads the root view's bottom by the navigation
     * bar height, or by 0 when there is no bar.
     */
    public void applyBottomPadding(boolean hasNavBar) {
        if (layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            return;
        }
        if (getView() != null) {
            int bottomPadding = hasNavBar ? SystemUtils2.getNavigationBarHeight() : 0;
            getView().setPadding(0, 0, 0, bottomPadding);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    public interface StateCallback {
    }

    public interface SlideCallback {
    }

    private StateCallback getStateCallback() {
        return null;
    }

    private SlideCallback getSlideCallback() {
        return null;
    }

    /**
     * Makes the sheet background transparent and sets both its height and its peek height to the
     * partial height; offset starts at that same value.
     */
    private void setupBottomSheet(@NonNull FrameLayout bottomSheet) {
        bottomSheet.setBackgroundColor(getResources().getColor(ColorRes2.transparent));

        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        params.height = getPartialHeight();

        setPeekHeight3(getPartialHeight());
        offset = getPartialHeight();
        setBottomSheetCallback(
                new ViewPagerBottomSheetBehavior.SheetCallback() {

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        // A NaN offset would cast to 0 in the arithmetic below, so the event is
                        // skipped.
                        if (Float.isNaN(slideOffset)) {
                            return;
                        }

                        int height = getFullHeight();
                        // With a full height of 2000, a partial height of 1400 and slideOffset
                        // -0.5: 2000 - (1 - 0.5) * 1400 = 1300.
                        offset = height - (int) ((1f - Math.abs(slideOffset)) * getPartialHeight());
                        if (getBehaviorState() == BottomSheetBehavior.STATE_DRAGGING) {
                            SlideCallback slideCallback = getSlideCallback();
                        } else if (Math.abs(slideOffset) > 0.2f) {
                            dismiss();
                        } else {
                            StateCallback stateCallback = getStateCallback();
                        }
                    }

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED
                                || newState == BottomSheetBehavior.STATE_EXPANDED) {

                            // This is 0 only when expanded with a peek below the partial height,
                            // making offset the full height. Otherwise offset = full minus
                            // partial, e.g. 2000 - 1400 = 600.
                            int expandSlideOffset =
                                    1
                                            - Math.abs(
                                            newState == BottomSheetBehavior.STATE_EXPANDED
                                                    && getPeekHeight2() < getPartialHeight()
                                                    ? 1
                                                    : 0);
                            int height = getFullHeight();
                            offset = height - expandSlideOffset * getPartialHeight();

                            StateCallback stateCallback = getStateCallback();
                        }
                    }
                });
    }

    protected abstract @LayoutRes int getLayoutId();

    @Override
    protected void onBehaviorReady(Dialog dialog,
                                   FrameLayout bottomSheet,
                                   final ViewPagerBottomSheetBehavior<FrameLayout> behavior) {
        layerCallback = new CommonVideoPlayController(dialog);
        // Applies the value stored by setCancelOnTouchOutside, default true.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);

        // The window may be null, so the style is applied only when one exists.
        if (dialog.getWindow() != null) {
            applyWindowStyle(dialog.getWindow());
        }

        setupBottomSheet(bottomSheet);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        // The video layer controller is toggled only in full-height mode, and it is deactivated
        // before the base pause runs.
        if (layerCallback != null && layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            layerCallback.setActive(false);
        }
        super.onPause();
        // Pops the key pushed in onResume, so the two calls stay paired.
        TopViewLayerManager.instance().popTopViewKey();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (layerCallback != null && layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            layerCallback.setActive(true);
        }
        TopViewLayerManager.instance().pushTopViewKey(getView());
        // Re-applied on every resume, using whether a navigation bar is present now.
        applyBottomPadding(DisplayHelper.hasNavigationBar(getActivity()));
    }
}
