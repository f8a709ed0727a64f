/*
 * Base over the AndroidX DialogFragment that adds theme callbacks, routing of back, action-bar and
 * activity-result events, and show and dismiss calls that swallow errors. show keeps one dialog
 * per class: it dismisses other attached dialogs of the same class, sets the library's private
 * mDismissed and mShownByMe flags by reflection the way the library's own show does, and adds
 * itself with state loss allowed under its class name as tag. The dismiss helpers look dialogs up
 * by that same tag. The theme listener is added in onViewStateRestored and removed in
 * onDestroyView, in both cases only after markViewReady.
 */
package com.netease.newsreader.common.base.dialog.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.support.Support;

import java.lang.reflect.Field;
import java.util.List;

import util.ActivityUtils;

import log.LogTag;

import volley.VolleyManager;

import event.EventInterceptor;

import app.theme.ThemeSetter;
import app.theme.ThemeManager2;

public class DialogFragment extends androidx.fragment.app.DialogFragment implements ThemeManager2.ThemeListener, EventInterceptor {

    /**
     * Guards adding and removing the theme listener; it is set only by markViewReady.
     */
    private boolean viewReady;
    protected final String simpleName = getClass().getSimpleName();
    private LogTag logger = LogTag.create(NTTagCategory.UI_BASE, simpleName);
    /**
     * It is never reassigned here, so applyTheme calls onApplyTheme whenever a view and a
     * ThemeManager2 instance exist.
     */
    private boolean applyThemeOnce = true;


    public static void dismissDialog(FragmentActivity activity, Class<? extends androidx.fragment.app.DialogFragment> clz) {
        // The class name is the tag that show and showInActivity use, so this finds dialogs shown
        // through them.
        dismissByTag(activity, clz.getName());
    }

    /**
     * True for any attached DialogFragment of any class, whether or not its window is currently
     * visible.
     */
    public static boolean hasDialogShowing(FragmentActivity activity) {
        if (activity != null && activity.getSupportFragmentManager() != null) {
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            if (DataUtils.valid(fragments)) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof androidx.fragment.app.DialogFragment) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean interceptEvent(int eventType, IEventData data) {
        // Events are only taken while the dialog is visible and its user-visible hint is set.
        return isVisible() && getUserVisibleHint();
    }


    /**
     * Cleared before each onApplyTheme call and set by the base onApplyTheme, which shows whether
     * an override called super.
     */
    private boolean themeApplied;

    @Override
    public void applyTheme(boolean force) {
        View root = getView();
        if (root == null) {
            return;
        }
        ThemeManager2 themeSetter = ThemeManager2.getInstance();
        if (themeSetter == null) {
            return;
        }
        if (force || applyThemeOnce) {
            themeApplied = false;
            onApplyTheme(themeSetter, root);
            // An override of onApplyTheme that skips super leaves the flag false and fails here on
            // every theme pass.
            if (!themeApplied) {
                // 检查是否应用主题相关
                throw new IllegalStateException("should call super.onApplyTheme()");
            }
        }
    }

    @Override
    public void dismiss() {
        // Exceptions such as dismissing after the state has been saved are printed and ignored.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Context getContext() {
        // Returns the host activity, so it is null once the fragment is detached.
        return getActivity();
    }

    public void dismissSelf() {
        if (getActivity() != null) {
            // With a target fragment the dialog dismisses itself directly; otherwise it dismisses
            // whatever DialogFragment holds its class-name tag.
            if (getTargetFragment() != null) {
                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                dismissByTag(getActivity(), getClass().getName());
            }
        }
    }

    protected void markViewReady() {
        this.viewReady = true;
    }

    protected boolean onBackPressed() {
        NTLog.i(getLogger(), "onBackPressed");
        // Returning false leaves the back press unconsumed.
        return false;
    }

    @Override
    public void onDestroy() {
        // Cancels Volley requests tagged with this fragment before it is destroyed.
        VolleyManager.cancelByTag(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        ThemeSetter themeSetter = ThemeManager2.getInstance();
        if (themeSetter != null && viewReady) {
            themeSetter.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onEvent(int eventType, IEventData data) {
        // Event codes: 1 is the back key, 2 the action-bar back icon, 7 an activity result; every
        // other code is left unhandled.
        switch (eventType) {
            case 1:    //处理按下返回键的逻辑
                return onBackPressed();
            case 2:   //处理按下actionBar的返回图标的逻辑
                return handleActionBarClick();
            case 7:   //activity result 处理逻辑
                if (data instanceof ActivityResultEventData) {
                    ActivityResultEventData resultEvent = (ActivityResultEventData) data;
                    return handleActivityResult(resultEvent.getRequestCode(), resultEvent.getResultCode(), resultEvent.getIntent());
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the storage manager, which is told which fragment asked.
        Support.getInstance().getStorageManager().onFragmentPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ThemeSetter themeSetter = ThemeManager2.getInstance();
        if (themeSetter != null && viewReady) {
            themeSetter.addListener(this);
        }
    }

    protected final LogTag getLogger() {
        return logger;
    }

    protected boolean handleActionBarClick() {
        NTLog.i(getLogger(), "onActionBarClick");
        return false;
    }

    protected boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        NTLog.i(getLogger(), "onActivityResultEvent requestCode:" + requestCode + ";resultCode:" + resultCode);
        return false;
    }

    protected void onApplyTheme(ThemeSetter themeSetter, View root) {
        themeApplied = true;
    }

    /**
     * 原则上出错都兜底处理。
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // 保证dialog唯一性

            List<Fragment> fragments = manager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != this && fragment instanceof androidx.fragment.app.DialogFragment) {
                        // Only dialogs of exactly this class are dismissed; subclasses and other
                        // dialogs stay.
                        if (fragment.getClass() == this.getClass()) {
                            ((androidx.fragment.app.DialogFragment) fragment).dismissAllowingStateLoss();
                        }
                    }
                }
            }

            // If either field lookup fails, the catch skips the add and the dialog is not shown.
            Field field = androidx.fragment.app.DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
            field = androidx.fragment.app.DialogFragment.class.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, true);

            // The class name is used as tag whatever tag is passed, so dismissByTag and
            // dismissDialog can find this dialog.
            manager.beginTransaction().add(this, this.getClass().getName()).commitAllowingStateLoss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showInActivity(FragmentActivity activity) {
        // Finishing or invalid activities are skipped, because committing a fragment to them could
        // throw.
        if (activity == null || activity.isFinishing() || ActivityUtils.isInvalid(activity)) {
            return;
        }
        try {
            // The app's own FragmentActivity shows the dialog through its showDialogSafely under
            // the class-name tag.
            if (activity instanceof com.netease.newsreader.common.base.activity.FragmentActivity) {
                ((com.netease.newsreader.common.base.activity.FragmentActivity) activity).showDialogSafely(this.getClass().getName(), this);
            } else {
                Fragment old = activity.getSupportFragmentManager().findFragmentByTag(this.getClass().getName());
                // An older instance under the same tag is dismissed before the new one is shown.
                if (old != null && old instanceof androidx.fragment.app.DialogFragment) {
                    ((androidx.fragment.app.DialogFragment) old).dismissAllowingStateLoss();
                }
                show(activity.getSupportFragmentManager(), this.getClass().getName());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private static void dismissByTag(FragmentActivity activity, String tag) {
        if (activity != null) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // Skipped once the activity is destroyed; other errors are printed and ignored.
            if (fragment != null && fragment instanceof androidx.fragment.app.DialogFragment && !activity.isDestroyed()) {
                try {
                    ((androidx.fragment.app.DialogFragment) fragment).dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
