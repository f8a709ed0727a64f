/*
 * Shows a progress dialog whose builder writes its options (cancelable flag, hint text, button
 * text) into the argument bundle under keys owned by ProgressDialogController. The button click
 * listener does not go into the bundle; it is set directly on the single controller that the
 * builder also hands back as the dialog's callback, so the listener lives only with that
 * controller object. Once the view exists, a dialog that dims the screen behind it gets a flat
 * card with no shadow.
 */
package com.netease.newsreader.common.base.dialog.progress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;

import app.common.dialog.BaseDialogBuilder;
import res.AppLayouts;
import app.res.ViewIds;

import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;

public class NRProgressDialog extends NRDialogFragment<NRProgressDialog.Builder, ProgressDialogController> {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the view is returned unattached for the caller to place.
        return inflater.inflate(AppLayouts.news_base_newslist_progress_dialog_layout, container,false);
    }

    public static class Builder extends BaseDialogBuilder<Builder> {

        /**
         * One controller per builder. setButtonListener and createCallback both use this instance,
         * which is how the listener reaches the callback the dialog runs.
         */
        private ProgressDialogController controller = new ProgressDialogController();

        public Builder(Class<? extends NRProgressDialog> clazz) {
            super(clazz);
        }

        @Override
        public ProgressDialogController createCallback() {
            return this.controller;
        }

        public Builder setButtonListener(View.OnClickListener listener){
            createCallback().setButtonListener(listener);
            return this;
        }

        public Builder setDialogCancelable(boolean cancelable) {
            getArguments().putBoolean(ProgressDialogController.PARAMS_CANCELABLE, cancelable);
            return this;
        }

        public Builder setHintMessage(@StringRes int message) {
            // The resource is resolved to text now through the builder's context, so the bundle
            // holds the text, not the id; the controller reads it back with getCharSequence.
            getArguments().putCharSequence(ProgressDialogController.PARAMS_HINT_MESSAGE, getContext().getText(message));
            return this;
        }

        /**
         * The controller reads this key with getString, which works because the value stored here
         * is a String.
         */
        public Builder setButtonMessage(String message) {
            getArguments().putCharSequence(ProgressDialogController.PARAMS_BUTTON_MESSAGE, message);
            return this;
        }

        public Builder setHintMessage(String message) {
            getArguments().putCharSequence(ProgressDialogController.PARAMS_HINT_MESSAGE, message);
            return this;
        }
    }

    public static Builder createBuilder() {
        return new Builder(NRProgressDialog.class);
    }

    /**
     * Same as the no-argument factory, but builds the given subclass.
     */
    public static Builder createBuilder(Class<? extends NRProgressDialog> clazz) {
        return new Builder(clazz);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When dimming is on, elevation 0 removes the card's shadow.
        if (isDimBehind()) {
            CardView container = view.findViewById(ViewIds.dialog_container);
            container.setCardElevation(0);
        }
    }
}
