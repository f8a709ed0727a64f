/*
 * Corner dialog fragment whose body is a CustomCornerContent, configured through
 * CustomCornerDialogBuilder. The builder owns one CustomCornerContent and returns that same
 * instance from createCallback, so the listeners and content callback set on the builder reach the
 * object that later binds the views. Button texts travel separately, as fragment arguments under
 * keys that CustomCornerContent reads back in onLoadArguments. CustomCornerContentListener lets a
 * caller supply header and extra footer layouts and bind them once inflated.
 */
package com.netease.newsreader.common.dialog.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;

import app.common.dialog.BaseDialogBuilder;
import app.common.dialog.DialogViewCallback;
import res.AppLayouts;
import app.common.listener.ClickListener;

public class CustomCornerDialog extends NRDialogFragment<CustomCornerDialog.CustomCornerDialogBuilder, CustomCornerContent> {
    public static CustomCornerDialogBuilder newBuilder() {
        return new CustomCornerDialogBuilder(CustomCornerDialog.class);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(AppLayouts.biz_custom_corner_dialog_layout, parent, false);
    }


    public static class CustomCornerDialogBuilder extends BaseDialogBuilder<CustomCornerDialogBuilder> {
        /**
         * One content object per builder; listeners go to it directly, while texts go through the
         * arguments bundle.
         */
        private CustomCornerContent content = new CustomCornerContent();

        public CustomCornerDialogBuilder(Class<? extends NRDialogFragment> fragmentClass) {
            super(fragmentClass);
        }


        @Override
        public DialogViewCallback createCallback() {
            return content;
        }

        public CustomCornerDialogBuilder setContent(CustomCornerContentListener callback) {
            content.setCallback(callback);
            return this;
        }

        public CustomCornerDialogBuilder setNegativeListener(ClickListener listener) {
            content.setNegativeListener(listener);
            return this;
        }

        /**
         * This key must match the one CustomCornerContent reads in onLoadArguments. The same
         * applies to the positive text key.
         */
        public CustomCornerDialogBuilder setNegativeText(String text) {
            getArguments().putString("params_dialog_negative_text", text);
            return this;
        }

        public CustomCornerDialogBuilder setPositiveListener(ClickListener listener) {
            content.setPositiveListener(listener);
            return this;
        }

        public CustomCornerDialogBuilder setPositiveText(String text) {
            getArguments().putString("params_dialog_positive_text", text);
            return this;
        }
    }

    public interface CustomCornerContentListener {
        void onHeaderInflated(View view, BaseDialogFragment2 dialog);

        /**
         * Returning 0 means no extra footer; CustomCornerContent then skips inflation and keeps
         * the rounded footer background.
         */
        @LayoutRes
        int getFooterLayoutRes();

        /**
         * Returning 0 means no header layout is inflated, though the header container is still
         * shown with its background.
         */
        @LayoutRes
        int getHeaderLayoutRes();

        void onFooterInflated(View view, BaseDialogFragment2 dialog);
    }
}
