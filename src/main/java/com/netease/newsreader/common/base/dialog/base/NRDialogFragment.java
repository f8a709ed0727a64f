/*
 * Dialog fragment driven by a builder of type F and the controller C that the builder creates.
 * setParams must be called before the dialog is created; it stores the builder and creates the
 * controller. When the view is created, createContentView's view goes to the controller, which
 * first loads the dialog arguments and then returns the view to use. The controller then receives
 * view-created, theme and destroy callbacks. params is cleared on dismiss and on view destruction,
 * while the controller is kept until onDestroy.
 */
package com.netease.newsreader.common.base.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;

import app.common.dialog.BaseDialogBuilder;
import app.common.dialog.DialogViewCallback;

import app.theme.ThemeSetter;

public abstract class NRDialogFragment<F extends BaseDialogBuilder<F>, C extends DialogViewCallback>
        extends BaseDialogFragment2 {

    private F params;
    private C controller;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected void onBindParams(@NonNull F params) {

    }

    @Nullable
    public F getParams() {
        return params;
    }

    @Nullable
    public C getController() {
        return controller;
    }

    protected Bundle getDialogArguments() {
        return getArguments();
    }

    public void setParams(F params) {
        this.params = params;
        // params must not be null; the result of createCallback is cast to C without a check.
        this.controller = (C) params.createCallback();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Skipped once params has been cleared by a dismiss or view destruction, and on a
        // recreated instance where setParams was never called.
        if (DataUtils.valid(params)) {
            onBindParams(params);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container);
        // The flag comes from onSaveInstanceState; a recreated dialog with the flag set dismisses
        // itself, but its view is still built and returned.
        if (savedInstanceState != null && savedInstanceState.getBoolean("dismiss_when_rebuild")) {
            dismissSelf();
        }
        // On a recreated instance these fields start as null, so only the plain content view is
        // returned.
        if (DataUtils.valid(controller) && DataUtils.valid(params)) {
            Bundle arguments = getDialogArguments();
            // Without arguments the controller is skipped and the plain content view is used.
            if (!DataUtils.valid(arguments)) {
                return contentView;
            }
            // The controller reads its settings from the arguments before building the view.
            controller.onLoadArguments(arguments, this);
            contentView = controller.createView(contentView, getActivity());
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.controller != null) {
            this.controller.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        // The builder is dropped before super, while the controller stays until onDestroy.
        params = null;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.params = null;
    }

    /**
     * 保存控制态
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != params && null != params.getArguments()) {
            // Copies the builder's flag into the saved state so the recreated instance can act on
            // it; a missing key is stored as false.
            outState.putBoolean("dismiss_when_rebuild", params.getArguments().getBoolean("dismiss_when_rebuild"));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (controller != null) {
            controller.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    protected void onApplyTheme(ThemeSetter themeSetter, View root) {
        super.onApplyTheme(themeSetter, root);
        // With no valid controller, only the base flag for the super-call check is set.
        if (!DataUtils.valid(controller)) {
            return;
        }
        controller.onViewInit(getActivity(), themeSetter, root);
    }
}
