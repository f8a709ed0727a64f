/*
 * Template for snack bar slot components. onStubInflated points a ViewStub at getLayoutId and
 * inflates it into view. onDataBound then stores the data and hands both to bindView. The stub
 * must be inflated before data is bound: otherwise view is null, bindView is skipped and only data
 * is kept. Subclasses read view and data later, for example in refreshTheme.
 */
package com.netease.newsreader.ui.snackbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

public abstract class BaseComponent<D> implements NTESnackBar.CustomViewCallback<D> {
    protected View view;
    protected D data;

    @Override
    public final void onStubInflated(ViewStub viewStub) {
        // A null stub leaves view null, so later binding and setSize become no-ops.
        if (viewStub != null) {
            final int layoutId = getLayoutId();
            viewStub.setLayoutResource(layoutId);
            view = viewStub.inflate();
        }
    }

    @Override
    public final void onDataBound(@NonNull D data) {
        // Data is stored even when there is no view, so subclasses can still read it from
        // refreshTheme.
        this.data = data;
        if (view != null) {
            bindView(view, data);
        }
    }

    protected final void setSize(int widthDp, int heightDp) {
        if (view == null) {
            return;
        }
        final ViewGroup.LayoutParams lps = view.getLayoutParams();
        // Sizes are converted from dp and truncated to int; for example, 40 dp becomes (int)
        // dp2px(40) pixels on the inflated root.
        if (lps != null) {
            lps.width = (int) ScreenUtils.dp2px(widthDp);
            lps.height = (int) ScreenUtils.dp2px(heightDp);
            view.setLayoutParams(lps);
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void bindView(@NonNull View view, @NonNull D data);
}
