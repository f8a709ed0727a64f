/*
 * Provides the action-button slot of a snack bar. bindView looks up the text view, applies the
 * text and click listener, and copies the colour and background resource ids into fields. It then
 * applies them through refreshTheme. NTESnackBarView.applyTheme calls refreshTheme again when the
 * theme changes. That path needs textView set, so bindView must have run first.
 */
package com.netease.newsreader.ui.snackbar;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeManager2;

public class ButtonComponent extends BaseComponent<ButtonComponent.ButtonParam> {

    private MyTextView textView;
    /**
     * Cached copies of the param's resources, so refreshTheme can reapply them without access to
     * the param.
     */
    private int textColorRes, backgroundRes;

    @Override
    protected int getLayoutId() {
        return AppLayouts.snackbar_pro_comp_button;
    }

    @Override
    protected void bindView(@NonNull View view, @NonNull ButtonParam param) {
        textView = view.findViewById(ViewIds.tv_action);
        textView.setText(param.text);
        textView.setOnClickListener(param.clickListener);
        textColorRes = param.textColorRes;
        backgroundRes = param.backgroundRes;
        // Applies the colours at bind time instead of waiting for the container's next applyTheme
        // call.
        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        ThemeManager2.getInstance().setTextColor(textView, textColorRes);
        ThemeManager2.getInstance().setViewBackgroundDrawable(textView, backgroundRes);
    }

    /**
     * Builder-style parameters: each setter returns this for chaining. getViewClass ties this
     * param type to ButtonComponent.
     */
    public static class ButtonParam implements NTESnackBar.ViewClassProvider {
        String text;
        View.OnClickListener clickListener;
        /**
         * Defaults used unless setTextColorRes or setBackgroundRes overrides them.
         */
        @ColorRes
        int textColorRes = ColorRes2.milk_Text;
        @DrawableRes
        int backgroundRes = DrawableIds.news_pc_focus_bg_in_readerholder_red;

        @NonNull
        @Override
        public Class<? extends NTESnackBar.CustomViewCallback> getViewClass() {
            return ButtonComponent.class;
        }

        public ButtonParam setBackgroundRes(@DrawableRes int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public ButtonParam setClickListener(View.OnClickListener onClickListener) {
            this.clickListener = onClickListener;
            return this;
        }

        public ButtonParam setText(String text) {
            this.text = text;
            return this;
        }

        public ButtonParam setTextColorRes(@ColorRes int textColorRes) {
            this.textColorRes = textColorRes;
            return this;
        }
    }
}
