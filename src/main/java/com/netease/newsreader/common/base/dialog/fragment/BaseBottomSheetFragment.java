/*
 * Wraps the Material bottom-sheet dialog fragment with the app's event, theme and top-layer
 * handling. Once the dialog starts, its sheet view is looked up, and the sheet behavior is cached
 * and handed to onBehaviorReady. The public getters and setters fall back to a lazy lookup and do
 * nothing, or report collapsed, while no sheet exists. Theme listening spans onViewStateRestored
 * to onDestroyView, and applyTheme checks that overrides of onApplyTheme reach the base version.
 * Event ids from the interceptor go to the back and activity-result hooks, and show and showSafely
 * add the fragment under its class name while tolerating state loss.
 */
package com.netease.newsreader.common.base.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.toplayer.TopViewLayerManager;
import com.netease.newsreader.support.Support;

import java.lang.reflect.Field;

import event.EventInterceptor;
import app.theme.ThemeManager2;
import app.theme.ThemeSetter;
import theme.ThemeManager;
import util.ActivityUtils;

/**
 * 基础的{@link BottomSheetDialog}封装
 */
public class BaseBottomSheetFragment extends BottomSheetDialogFragment implements EventInterceptor, ThemeManager2.ThemeListener {

    /**
     * Filled by initBehavior on start or lazily by getBottomSheetBehavior; it stays null while the
     * dialog has no sheet view.
     */
    private BottomSheetBehavior<FrameLayout> behavior;

    /**
     * Cleared by applyTheme before the hook runs and set only by the base onApplyTheme, so
     * applyTheme can tell whether an override called super.
     */
    private boolean themeApplied;

    /**
     * Hook for activity results delivered as event id 7; return true to mark the result as
     * handled. The default handles nothing.
     */
    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Runs on every onStart, so onBehaviorReady can be called more than once for one fragment. It
     * does nothing when there is no dialog or the dialog is not a BottomSheetDialog.
     */
    private void initBehavior() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow();

            FrameLayout bottomSheet = findBottomSheetLayout();
            if (bottomSheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                this.behavior = behavior;
                onBehaviorReady(dialog, bottomSheet, behavior);
            }
        }
    }

    protected void onBehaviorReady(Dialog dialog, FrameLayout bottomSheet, BottomSheetBehavior<FrameLayout> behavior) {

    }

    @Override
    public boolean interceptEvent(int id, IEventData data) {
        // Events are claimed only while the fragment is visible and its user-visible hint is set.
        return isVisible() && getUserVisibleHint();
    }

    @Override
    public void applyTheme(boolean dayNightModeChanged) {
        final View view = getView();
        if (view == null) {
            return;
        }
        ThemeSetter theme = ThemeManager.getInstance();
        if (theme == null) {
            return;
        }
        // Reset first, so a true left over from an earlier pass cannot hide an override that skips
        // super.onApplyTheme.
        themeApplied = false;
        onApplyTheme(theme, view);
        if (!themeApplied) {
            throw new IllegalStateException("should call super.onApplyTheme()");
        }
    }

    protected void onApplyTheme(ThemeSetter theme, View view) {
        themeApplied = true;
    }

    @Override
    public void dismiss() {
        // Any exception from the platform dismiss is printed and swallowed, so callers never see a
        // failed dismiss.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        if (behavior == null) {
            FrameLayout bottomSheet = findBottomSheetLayout();
            if (bottomSheet != null) {
                behavior = BottomSheetBehavior.from(bottomSheet);
            }
        }
        return behavior;
    }

    protected FrameLayout findBottomSheetLayout() {
        if (getDialog() != null && getDialog() instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
            // The sheet container is found by the Material library's design_bottom_sheet id
            // through the dialog's delegate.
            return (FrameLayout) bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        }
        return null;
    }

    public int getBehaviorState() {
        if (getBottomSheetBehavior() != null) {
            return getBottomSheetBehavior().getState();
        }
        // Collapsed is reported when no sheet exists yet.
        return BottomSheetBehavior.STATE_COLLAPSED;
    }

    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        ThemeSetter theme = ThemeManager.getInstance();
        if (theme != null) {
            // Pairs with the addListener call in onViewStateRestored, so a destroyed view no
            // longer receives theme changes.
            theme.removeListener(this);
        }
        super.onDestroyView();
    }

    private DismissListener dismissListener;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public boolean onEvent(int id, IEventData data) {
        switch (id) {
            // Id 1 goes to the back hook. Id 7 goes to the activity-result hook only when its
            // payload is ActivityResultEventData. Any other id or payload is left unhandled by
            // returning false.
            case 1:
                return onBackPressed();
            case 7:
                if (data instanceof ActivityResultEventData) {
                    ActivityResultEventData eventData = (ActivityResultEventData) data;
                    return onActivityResultEvent(eventData.getRequestCode(), eventData.getResultCode(), eventData.getIntent());
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pops the key that onResume pushed, keeping the top-layer stack balanced across pause and
        // resume.
        if (isTopViewLayerEnabled()) {
            TopViewLayerManager.instance().popTopViewKey();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Support.getInstance().getStorageManager().onFragmentPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isTopViewLayerEnabled()) {
            TopViewLayerManager.instance().pushTopViewKey(getView());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog has its content, so the sheet view can be found here.
        initBehavior();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ThemeSetter theme = ThemeManager.getInstance();
        if (theme != null) {
            theme.addListener(this);
        }
    }

    protected boolean isTopViewLayerEnabled() {
        return true;
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    @SuppressWarnings("all")
    public void show(FragmentManager manager, String tag) {
        try {
            // Sets DialogFragment's private dismissed and shown-by-me flags by reflection, then
            // adds the fragment itself with a commit that tolerates state loss. The passed tag is
            // ignored in favour of the class name, which showSafely relies on for lookup. Failures
            // are printed and swallowed.
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, this.getClass().getName());
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setBottomSheetCallback2(BottomSheetBehavior.BottomSheetCallback callback) {
        if (getBottomSheetBehavior() == null) {
            return;
        }
        getBottomSheetBehavior().setBottomSheetCallback(callback);
    }

    public interface DismissListener {
        /**
         * called when this dialog is dismissed.
         */
        void onDismiss();
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }


    public void setPeekHeight2(int height) {
        // Negative heights are ignored, so the library's negative PEEK_HEIGHT_AUTO value cannot be
        // set through here. Nothing happens while there is no sheet.
        if (height < 0) {
            return;
        }
        if (getBottomSheetBehavior() == null) {
            return;
        }
        getBottomSheetBehavior().setPeekHeight(height);
    }


    public void setBehaviorState(int state) {
        if (getBottomSheetBehavior() == null) {
            return;
        }
        getBottomSheetBehavior().setState(state);
    }
    public void showSafely(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        // An activity of the app's own FragmentActivity type shows the dialog through
        // showDialogSafely, keyed by class name. Any other activity first dismisses a dialog
        // fragment already held under that tag, so a fresh copy replaces an earlier one.
        if (activity instanceof com.netease.newsreader.common.base.activity.FragmentActivity) {
            try {
                ((com.netease.newsreader.common.base.activity.FragmentActivity) activity).showDialogSafely(getClass().getName(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(getClass().getName());
            if (fragment != null && fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
            show(activity.getSupportFragmentManager(), getClass().getName());
        }
    }
}
