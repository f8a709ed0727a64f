/*
 * A simple alert dialog. Its builder puts the title, content, button titles and title icon into
 * the argument bundle under string keys, while the listener and custom view go to a DialogDelegate
 * held by the builder. Subclasses can supply their own content by overriding createCustomView;
 * getDialogArguments inflates it against the controller's content container and stores it in the
 * params before the base arguments are returned. The window is stretched to full width, and the
 * class also works as a SimpleAdapter.ViewBinder that themes and fills list items as text.
 */
package com.netease.newsreader.common.base.dialog.simple;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.common.dialog.BaseDialogBuilder;
import app.res.ColorRes2;
import res.AppLayouts;
import app.theme.ThemeManager2;

import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;

import dialog.DialogCallback;
import dialog.DialogDelegate;

public class NRSimpleDialog extends NRDialogFragment<NRSimpleDialog.Builder, DialogDelegate> implements SimpleAdapter.ViewBinder {

    public static Builder createBuilder() {
        return new Builder(NRSimpleDialog.class);
    }

    @Override
    protected Bundle getDialogArguments() {
        // The controller's content container is used as the inflation root so that layout params
        // resolve, while the subclass decides whether to attach the view.
        View customView = createCustomView(LayoutInflater.from(getActivity()), getController().getContentContainer());
        // The default hook returns null, which leaves the params untouched.
        if (customView != null) {
            getParams().setCustomView(customView);
        }
        // The custom view is stored before the base class builds its arguments.
        return super.getDialogArguments();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppLayouts.base_simple_dialog_layout, container, false);
    }

    /**
     * Override to add custom content; returning null means no custom view.
     */
    protected View createCustomView(LayoutInflater inflater, ViewGroup root) {
        return null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full screen width, height wrapping the
            // content.
            window.setLayout(-1, -2);
        }
        return dialog;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        ThemeManager2 themeManager2 = ThemeManager2.getInstance();
        themeManager2.setTextColor((TextView) view, ColorRes2.base_alert_dialog_content_color);
        ((TextView) view).setText(textRepresentation);
        return true;
    }

    public static class Builder extends BaseDialogBuilder<Builder> {

        /**
         * Holds the listener and custom view, which are kept on the delegate and not in the
         * bundle.
         */
        protected DialogDelegate controller;

        public Builder(Class<? extends NRSimpleDialog> dialogClass) {
            super(dialogClass);
            controller = new DialogDelegate();
        }

        @Override
        public DialogDelegate createCallback() {
            return controller;
        }

        public Builder setListener(DialogCallback listener) {
            controller.setListener(listener);
            return this;
        }

        public Builder setContent(@StringRes int content) {
            // The resource is resolved to text at build time through the builder's context.
            getArguments().putCharSequence("content", getContext().getText(content));
            return this;
        }

        public Builder setContent(String content) {
            getArguments().putCharSequence("content", content);
            return this;
        }

        public Builder setNegativeTitle(String content) {
            getArguments().putCharSequence("negative_title", content);
            return this;
        }

        public Builder setPositiveTitle(String content) {
            getArguments().putCharSequence("positive_title", content);
            return this;
        }

        public Builder setTitle(CharSequence content) {
            // Keys are plain literals, and the reading side must match each one exactly, including
            // this "mTitle".
            getArguments().putCharSequence("mTitle", content);
            return this;
        }

        public Builder setTitleIcon(@DrawableRes int resId) {
            getArguments().putInt("title_icon", resId);
            return this;
        }

        public Builder setCustomView(View customView) {
            controller.setCustomView(customView);
            return this;
        }
    }
}
