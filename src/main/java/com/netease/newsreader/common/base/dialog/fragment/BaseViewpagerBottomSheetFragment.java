/*
 * Bottom-sheet dialog fragment built on the view-pager variant of the sheet dialog and behavior,
 * with theme and event handling like the plain sheet base. On start it caches the sheet behavior,
 * passes it to onBehaviorReady, and installs a key listener that sends the first back-key press to
 * onBackPressed. The getters and setters look up the behavior lazily and do nothing, or return 0
 * or collapsed, until a sheet exists. Theme listening runs from onViewStateRestored to
 * onDestroyView.
 */
package com.netease.newsreader.common.base.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.newsreader.common.base.event.IEventData;

import event.EventInterceptor;
import callback.KeyEventListener;
import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

/**
 * 基础的{@link ViewPagerBottomSheetDialog}封装
 */
public class BaseViewpagerBottomSheetFragment extends ViewPagerBottomSheetDialogFragment implements EventInterceptor, ThemeManager2.ThemeListener {

    /**
     * Filled on start or lazily; it stays null while the dialog is absent or is not a
     * ViewPagerBottomSheetDialog.
     */
    private ViewPagerBottomSheetBehavior<FrameLayout> behavior;

    private boolean themeApplied;

    protected void onBehaviorReady(Dialog dialog, FrameLayout bottomSheet, ViewPagerBottomSheetBehavior<FrameLayout> behavior) {

    }

    /**
     * Called from every onStart. The key listener is installed whenever a dialog exists, even if
     * no sheet view was found, and it replaces any key listener set earlier.
     */
    private void initBottomSheet() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = findBottomSheetLayout();
            if (bottomSheet != null) {
                ViewPagerBottomSheetBehavior<FrameLayout> behavior = ViewPagerBottomSheetBehavior.from(bottomSheet);
                this.behavior = behavior;
                onBehaviorReady(dialog, bottomSheet, behavior);
            }
            dialog.setOnKeyListener(new KeyEventListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Once detached from its activity, the fragment lets the dialog handle keys
                    // itself.
                    if (getActivity() == null) {
                        return false;
                    }
                    // Only the first down event of the back key counts; repeats and the up event
                    // fall through, so a held key calls onBackPressed once. Its return value
                    // decides whether the dialog's default cancel runs.
                    if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        return onBackPressed();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public boolean interceptEvent(int id, IEventData data) {
        return isVisible() && getUserVisibleHint();
    }

    @Override
    public void applyTheme(boolean dayNightModeChanged) {
        final View view = getView();
        if (view == null) {
            return;
        }
        ThemeManager2 theme = ThemeManager2.getInstance();
        if (theme == null) {
            return;
        }
        // Reset so that only a call to the base onApplyTheme in this pass can set it; an override
        // that skips super makes applyTheme throw.
        themeApplied = false;
        onApplyTheme(theme, view);
        if (!themeApplied) {
            throw new IllegalStateException("should call super.onApplyTheme()");
        }
    }

    protected void onApplyTheme(ThemeSetter theme, View view) {
        themeApplied = true;
    }

    public ViewPagerBottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        if (behavior == null) {
            FrameLayout bottomSheet = findBottomSheetLayout();
            if (bottomSheet != null) {
                behavior = ViewPagerBottomSheetBehavior.from(bottomSheet);
            }
        }
        return behavior;
    }

    protected FrameLayout findBottomSheetLayout() {
        if (getDialog() != null && getDialog() instanceof ViewPagerBottomSheetDialog) {
            ViewPagerBottomSheetDialog bottomSheetDialog = (ViewPagerBottomSheetDialog) getDialog();
            return (FrameLayout) bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        }
        return null;
    }

    public int getPeekHeight2() {
        if (getBottomSheetBehavior() != null) {
            return getBottomSheetBehavior().getPeekHeight();
        }
        // 0 stands for no sheet yet, not a real peek height.
        return 0;
    }

    public int getBehaviorState() {
        if (getBottomSheetBehavior() != null) {
            return getBottomSheetBehavior().getState();
        }
        // Same fallback as in BaseBottomSheetFragment when no sheet exists.
        return BottomSheetBehavior.STATE_COLLAPSED;
    }

    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        ThemeSetter theme = ThemeManager2.getInstance();
        if (theme != null) {
            theme.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onEvent(int id, IEventData data) {
        // Only id 1 is handled, and it is routed to the back hook.
        switch (id) {
            case 1:
                return onBackPressed();
            default:
                return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initBottomSheet();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ThemeSetter theme = ThemeManager2.getInstance();
        if (theme != null) {
            theme.addListener(this);
        }
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void setBottomSheetCallback(ViewPagerBottomSheetBehavior.BottomSheetCallback callback) {
        if (getBottomSheetBehavior() != null) {
            getBottomSheetBehavior().setBottomSheetCallback(callback);
        }
    }

    public void setPeekHeight3(int height) {
        // Negative heights are dropped before any behavior lookup.
        if (height < 0) {
            return;
        }
        if (getBottomSheetBehavior() != null) {
            getBottomSheetBehavior().setPeekHeight(height);
        }
    }

}
