/*
 * Hosts a layout from getLayoutRes inside a bottom sheet dialog and reports the sheet's vertical
 * position to optional listeners. Setters take effect only if called before onBehaviorReady, which
 * sets up the window (dim, size, gravity, animation) and then sizes the sheet and attaches its
 * callback. offsetY is the shared state: it starts as screen height minus sheet height, is
 * recomputed on each slide and settle, and is handed to the slide, offset and dismiss listeners.
 * windowHeight records the applied window height; its value -1 (MATCH_PARENT) gates both the
 * dialogHelper toggling in onResume/onPause and the bottom padding in updatePadding.
 */
package com.netease.newsreader.common.view;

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

import app.res.ColorRes2;
import app.res.StyleIds;
import app.sysinfo.DisplayHelper;

import helper.CommonVideoPlayController;

public abstract class BottomSheetFragment extends BaseViewpagerBottomSheetFragment {

    private float dimAmount;
    /**
     * Set in applyWindowParams to the sheet height in full-screen mode or to -1 (MATCH_PARENT)
     * otherwise; it stays 0 until the dialog window has been set up.
     */
    private int windowHeight;
    private boolean fullScreen;
    private boolean hideStatusBar;
    private int offsetY;
    /**
     * Both overrides treat 0 as unset, and getScreenHeight and getSheetHeight then fall back to
     * the usable display height.
     */
    private int customScreenHeight;
    private int customHeight;

    public interface SlideListener {
        void onSlide(int offsetY);
    }

    public interface OffsetListener {
        void onOffsetChanged(int offsetY);
    }

    public interface DismissListener {
        void onDismissed(int offsetY, BottomSheetFragment fragment);
    }

    private boolean cancelOnTouchOutside = true;

    /**
     * Every offsetY value is measured against this height, so a custom value shifts each reported
     * offset without changing the sheet size, which getSheetHeight derives on its own.
     */
    public int getScreenHeight() {
        return customScreenHeight == 0 ? DisplayHelper.getUsableHeight(getActivity()) : customScreenHeight;
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setCustomHeight(int height) {
        this.customHeight = height;
    }


    private DismissListener dismissListener;

    private SlideListener slideListener;

    private OffsetListener offsetListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setOffsetListener(OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }


    public void setCustomScreenHeight(int customScreenHeight) {
        this.customScreenHeight = customScreenHeight;
    }

    /**
     * Pads the content bottom by the navigation bar height when tryUpdate is true and clears the
     * padding when false. Nothing happens in a MATCH_PARENT window (windowHeight == -1) or before
     * the view exists; onResume passes whether the activity has a navigation bar.
     */
    public void updatePadding(boolean tryUpdate) {
        if (windowHeight == -1) {
            return;
        }
        if (getView() == null) {
            return;
        }
        int bottom = 0;
        if (tryUpdate) {
            bottom = DisplayHelper.getNavigationBarHeight();
        }
        getView().setPadding(0, 0, 0, bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before super.onDismiss and receives the offset from the last slide or
        // settle.
        if (dismissListener != null) {
            dismissListener.onDismissed(offsetY, BottomSheetFragment.this);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        // Only MATCH_PARENT windows toggle dialogHelper: it is deactivated before super.onPause
        // and reactivated after super.onResume. Before onBehaviorReady it is null and skipped.
        if (dialogHelper != null) {
            if (windowHeight == -1) {
                dialogHelper.setActive(false);
            }
        }
        super.onPause();
        // Pops the key pushed in onResume, keeping the TopViewLayerManager stack balanced across
        // pause/resume cycles.
        TopViewLayerManager.instance().popTopViewKey();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dialogHelper != null) {
            if (windowHeight == -1) {
                dialogHelper.setActive(true);
            }
        }
        TopViewLayerManager.instance().pushTopViewKey(getView());
        boolean hasNavigation = DisplayHelper.hasNavigationBar(getActivity());
        updatePadding(hasNavigation);
    }

    private void applyWindowParams(Window window) {
        window.setDimAmount(dimAmount);

        // FLAG_NOT_TOUCH_MODAL lets touches outside this shorter window reach the windows behind
        // it, and FLAG_NOT_FOCUSABLE keeps input focus with the window beneath.
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }

        // Full-screen mode sizes the window to the sheet alone, for example 1400 px on a 2000 px
        // usable height; otherwise the window fills the screen.
        windowHeight = fullScreen ? getSheetHeight() : WindowManager.LayoutParams.MATCH_PARENT;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
        // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(StyleIds.bottom_sheet_in_out_animation);

        if (hideStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private CommonVideoPlayController dialogHelper;

    @Override
    protected void onBehaviorReady(Dialog dialog, FrameLayout bottomSheetLayout, ViewPagerBottomSheetBehavior<FrameLayout> behavior) {
        // dialogHelper is created here, so onPause and onResume have nothing to toggle until this
        // has run.
        dialogHelper = new CommonVideoPlayController(dialog);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (dialog.getWindow() != null) {
            applyWindowParams(dialog.getWindow());
        }
        initLayout(bottomSheetLayout);
    }

    private void initLayout(FrameLayout bottomSheetLayout) {
        bottomSheetLayout.setBackgroundColor(getResources().getColor(ColorRes2.transparent));

        // The cast requires the sheet's parent to be a CoordinatorLayout; the sheet's height is
        // fixed to getSheetHeight.
        ViewGroup.LayoutParams params = bottomSheetLayout.getLayoutParams();
        ((CoordinatorLayout.LayoutParams) params).height = getSheetHeight();

        // Peek equals the full sheet height, so the collapsed sheet shows all of its content. The
        // initial offsetY is screen minus sheet, for example 2000 - 1400 = 600.
        setPeekHeight3(getSheetHeight());
        offsetY = getScreenHeight() - getSheetHeight();

        setBottomSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // NaN offsets are dropped so they never reach offsetY or the listeners.
                if (Float.isNaN(slideOffset)) {
                    return;
                }
                // offsetY grows as the sheet moves down: with screen 2000, sheet 1400 and
                // slideOffset -0.1, offsetY = 2000 - (int)(1400 * 0.9) = 740. Because of Math.abs,
                // positive and negative offsets of the same size give the same value.
                offsetY = getScreenHeight() - (int) (getSheetHeight() * (1 - Math.abs(slideOffset)));
                // While the user drags, only offsetListener is told. Once the sheet moves on its
                // own, a move past 0.2 of its range dismisses the fragment, and smaller moves go
                // to slideListener.
                if (getBehaviorState() == BottomSheetBehavior.STATE_DRAGGING) {

                    if (offsetListener != null) {
                        offsetListener.onOffsetChanged(offsetY);
                    }
                } else {
                    if (Math.abs(slideOffset) > 0.2f) {
                        dismiss();
                    } else {
                        if (slideListener != null) {
                            slideListener.onSlide(offsetY);
                        }
                    }
                }

            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // recompute the offset once the sheet has settled expanded or collapsed
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_EXPANDED) {

                    // realIdle is true only when expanded with a peek below the sheet height.
                    // offsetY then equals the full screen height; otherwise it is screen minus
                    // sheet height.
                    boolean realIdle = newState == BottomSheetBehavior.STATE_EXPANDED && getPeekHeight2() < getSheetHeight();
                    // With screen 2000 and sheet 1400, realIdle gives 2000 - 0 = 2000, and the
                    // other cases give 2000 - 1400 = 600.
                    offsetY = getScreenHeight() - (getSheetHeight() * (1 - Math.abs(realIdle ? 1 : 0)));

                    if (slideListener != null) {
                        slideListener.onSlide(offsetY);
                    }
                }
            }
        });
    }

    /**
     * Defaults to 70% of the usable display height, truncated, so 2000 px gives 1400 px; a nonzero
     * customHeight replaces it.
     */
    public int getSheetHeight() {
        return customHeight == 0 ? (int) (DisplayHelper.getUsableHeight(getActivity()) * 0.7f) : customHeight;
    }

    /**
     * onCreateView inflates this layout without attaching it to the container.
     */
    @LayoutRes
    protected abstract int getLayoutRes();

}
