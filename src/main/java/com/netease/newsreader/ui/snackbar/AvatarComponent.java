/*
 * Provides the avatar slot of a snack bar: it inflates the avatar layout, and when binding it
 * removes the mask's click listener only if the param is not clickable. Theme refresh does nothing
 * here.
 */
package com.netease.newsreader.ui.snackbar;

import android.view.View;

import androidx.annotation.NonNull;

import res.AppLayouts;
import app.res.ViewIds;

public class AvatarComponent extends BaseComponent<AvatarComponent.AvatarParam> {
    @Override
    protected int getLayoutId() {
        return AppLayouts.snackbar_pro_comp_avatar;
    }

    @Override
    protected void bindView(@NonNull View view, @NonNull AvatarParam param) {
        View mask = view.findViewById(ViewIds.mask);
        // When clickable is false, taps on the mask get no handler. When it is true, the mask is
        // left exactly as it was inflated.
        if (!param.clickable) {
            mask.setOnClickListener(null);
        }
    }

    @Override
    public void refreshTheme() {

    }

    public static class AvatarParam implements NTESnackBar.ViewClassProvider {
        String text;
        boolean clickable;

        @NonNull
        @Override
        public Class<? extends NTESnackBar.CustomViewCallback> getViewClass() {
            // NTESnackBarView instantiates this class reflectively with newInstance, so the
            // component must keep a public no-argument constructor.
            return AvatarComponent.class;
        }

        public AvatarParam setText(String text) {
            this.text = text;
            return this;
        }
    }
}
