/*
 * Base dialog fragment that holds listeners and copies them onto the Dialog when it is created,
 * and sets the window up from argument keys. The show and key listeners must be set before
 * onCreateDialog runs, because they are attached only there. The arguments control outside-touch
 * cancel, the dim amount and the dim flag. dismiss goes through dismissSelf, and onDismiss
 * notifies the listener and can finish the host activity.
 */
package com.netease.newsreader.common.base.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.BackPressedListener;
import callback.DismissCallback;
import callback.DismissListener;
import callback.KeyEventListener;
import callback.ShowListener;

public class BaseDialogFragment2 extends DialogFragment {

    private KeyEventListener keyListener;
    private BackPressedListener backPressedListener;
    private DismissCallback cancelListener;
    private DismissListener dismissListener;
    private ShowListener showListener;
    /**
     * onDismiss finishes the host only when both flags are true; finishHostOnDismiss starts false.
     */
    private boolean finishOnDismiss = true;
    private boolean finishHostOnDismiss = false;

    public void setOnBackPressedListener(BackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnKeyListener(KeyEventListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setOnShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void dismiss() {
        // dismissSelf uses dismissAllowingStateLoss directly or through the class-name tag lookup,
        // so dismissing after the state is saved does not throw.
        dismissSelf();
    }

    @Override
    protected boolean onBackPressed() {
        if (null != backPressedListener) {
            // The listener is only told about the press; the result still comes from super, which
            // returns false by default.
            backPressedListener.onBackPressed();
        }

        return super.onBackPressed();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the view ready so the parent can register and unregister the theme listener.
        markViewReady();
        if (!isFullScreen()) {// 取消默认的白色背景标题栏样式
            setStyle(DialogFragment.STYLE_NO_FRAME, 0);// 必须在onCreateDialog前设置，否则无效
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (getArguments() != null) {
            // A missing "params_cancel" key reads as false, the same as having no arguments at
            // all.
            dialog.setCanceledOnTouchOutside(getArguments().getBoolean("params_cancel"));
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        // Null listeners are attached as they are, which clears any listener on the dialog.
        dialog.setOnShowListener(showListener);
        dialog.setOnKeyListener(keyListener);
        if (null != dialog.getWindow()) {
            applyWindowParams(dialog.getWindow());
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (finishHostOnDismiss && finishOnDismiss && getActivity() != null) {
            // The host is finished after the dismiss listener runs.
            getActivity().finish();// 关闭宿主页面
        }
    }

    public boolean isFullScreen() {
        return false;// 默认非全屏
    }

    public boolean isDimBehind() {
        // Dimming defaults to on, the same default applyWindowParams uses.
        return getArguments() != null ? getArguments().getBoolean("params_flag_dim_behind", true) : true;
    }

    public boolean isShowing2() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * 设置窗口属性
     */
    protected void applyWindowParams(@NonNull Window window) {
        // Defaults used when there are no arguments. For example, arguments holding only
        // "params_dim_amount" = 0.8 give dim 0.8 with the dim flag still on.
        float dimAmount = 0.5f;
        boolean flagDimBehind = true;
        if (null != getArguments()) {
            dimAmount = getArguments().getFloat("params_dim_amount", 0.5f);
            flagDimBehind = getArguments().getBoolean("params_flag_dim_behind", true);
        }
        window.setDimAmount(dimAmount);
        if (flagDimBehind) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!isFullScreen()) {// 取消默认的白色背景标题栏样式
            // Only non-fullscreen dialogs get a transparent window background, so the content view
            // draws its own shape.
            window.setBackgroundDrawableResource(android.R.color.transparent);// 默认去除背景
        }
    }

    public void setOnCancelListener(DismissCallback cancelListener) {
        this.cancelListener = cancelListener;
    }
}
