/*
 * A standard dialog with a title, image, content, content gravity and up to three buttons. The
 * builder writes texts and ids into the bundle under string keys and passes each button's
 * ClickListener to the StandardDialog controller it created, so one call sets both a button's text
 * and its listener. initController is a hook that lets subclasses supply a different
 * StandardDialog.
 */
package com.netease.newsreader.common.base.dialog.standard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.common.dialog.BaseDialogBuilder;
import res.AppLayouts;

import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;

import app.common.listener.ClickListener;

public class NRStandardDialog extends NRDialogFragment<NRStandardDialog.Builder, StandardDialog> {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppLayouts.base_dialog_layout, container, false);
    }

    public static class Builder extends BaseDialogBuilder<Builder> {

        protected StandardDialog controller;

        public Builder(Class<? extends NRStandardDialog> dialogClass) {
            super(dialogClass);
            // This runs inside the constructor, so an overriding initController executes before
            // the subclass's own field initializers.
            initController();
        }

        /**
         * Override to supply another StandardDialog. createCallback and every button setter use
         * whatever this assigns.
         */
        protected void initController() {
            controller = new StandardDialog();
        }

        @Override
        public StandardDialog createCallback() {
            return this.controller;
        }

        public Builder setPositiveButton(String content, ClickListener listener) {
            getArguments().putCharSequence("params_positive_text", content);
            this.controller.setPositiveListener(listener);
            return this;
        }

        public Builder setPositiveButton(@StringRes int content, ClickListener listener) {
            // Resolves the string through the builder's context and delegates, so both overloads
            // use the same key and listener.
            return setPositiveButton(getContext().getString(content), listener);
        }

        public Builder setTitle(String title) {
            getArguments().putCharSequence("params_title", title);
            return this;
        }

        public Builder setImageRes(@DrawableRes int imageId) {
            getArguments().putInt("params_image_res", imageId);
            return this;
        }

        public Builder setContent(String content) {
            getArguments().putCharSequence("params_content", content);
            return this;
        }

        public Builder setContentGravity(int gravity) {
            // Unlike the others, this key has no "params_" prefix, so readers must use this exact
            // literal.
            getArguments().putInt("content_gravity", gravity);
            return this;
        }

        public Builder setNegativeButton(@StringRes int title, ClickListener listener) {
            // Same resolve-then-delegate pattern as setPositiveButton.
            return setNegativeButton(getContext().getString(title), listener);
        }

        public Builder setNegativeButton(String title, ClickListener listener) {
            getArguments().putCharSequence("params_negative_text", title);
            this.controller.setNegativeListener(listener);
            return this;
        }

        /**
         * The neutral button has only the String overload.
         */
        public Builder setNeutralButton(String title, ClickListener listener) {
            getArguments().putCharSequence("params_neutral_text", title);
            this.controller.setNeutralListener(listener);
            return this;
        }
    }

    public static Builder createBuilder() {
        return new Builder(NRStandardDialog.class);
    }
}
