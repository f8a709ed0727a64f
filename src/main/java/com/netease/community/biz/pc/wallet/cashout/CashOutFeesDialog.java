/*
 * Builds and shows a full-width dialog without a title bar that lists cash-out fees: a title, a
 * message, two label/value rows, a close icon and a confirm button. Builder writes every text and
 * URL into its arguments bundle under fixed keys and keeps one FeesDelegate, which createCallback
 * hands to the base dialog. The delegate receives that bundle and the dialog in onLoadArguments,
 * then reads the keys back in createView and in the click handlers. Tapping a row's label or icon
 * opens that row's URL. The confirm button calls the listener given to setButton and then shows or
 * hides its loading state.
 */
package com.netease.community.biz.pc.wallet.cashout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.common.base.view.LoadingButton;

import app.common.dialog.BaseDialogBuilder;
import app.common.dialog.DialogViewCallback;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeSetter;
import app.touch.ViewUtils;

/**
 * 费用详情弹窗
 */
public class CashOutFeesDialog extends NRDialogFragment<CashOutFeesDialog.Builder, CashOutFeesDialog.FeesDelegate> {

    /**
     * Each call makes a new Builder and so a new FeesDelegate, so a listener set on one dialog is
     * never shared with another.
     */
    public static Builder newBuilder() {
        return new Builder(CashOutFeesDialog.class);
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the inflated layout itself is returned and viewGroup only
        // supplies its layout params.
        return layoutInflater.inflate(AppLayouts.biz_wallet_cash_out_fees_dialog, viewGroup, false);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This runs right after super creates the dialog, before any content is set, because
        // Android accepts window features only before the content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置dialog没有标题
        return dialog;
    }

    @Override
    public void onStart() {
        // The width is set after super.onStart, when the dialog's window exists; MATCH_PARENT
        // stretches it across the screen and WRAP_CONTENT keeps the height to the content. If
        // there is no dialog or window, nothing changes.
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    interface ButtonClickListener {
        /**
         * dialog is the one stored by onLoadArguments, so it is null if that call has not
         * happened.
         */
        void onClick(BaseDialogFragment2 dialog, View v);
    }

    /**
     * Holds the arguments bundle and the dialog handed over in onLoadArguments. createView and the
     * click handlers read them, so onLoadArguments must run first or args is null.
     */
    public static class FeesDelegate implements DialogViewCallback {
        /**
         * Set through Builder.setButton; while it is null, a confirm tap only updates the button's
         * loading state.
         */
        private ButtonClickListener listener;
        private Bundle args;
        private BaseDialogFragment2 dialog;

        /**
         * Row 1's label and icon both open url_1, which setFirstRow stores. If that setter was
         * never called, the value read is null and is passed on to openUrl unchanged.
         */
        private void onLabel1Click(View v) {
            AppRouter.openUrl(v.getContext(), args.getString("url_1"));
        }

        private void onIcon1Click(View v) {
            AppRouter.openUrl(v.getContext(), args.getString("url_1"));
        }

        /**
         * Row 2 works the same way as row 1, but uses url_2 from setSecondRow.
         */
        private void onLabel2Click(View v) {
            AppRouter.openUrl(v.getContext(), args.getString("url_2"));
        }

        private void onIcon2Click(View v) {
            AppRouter.openUrl(v.getContext(), args.getString("url_2"));
        }

        /**
         * dialog stays null until onLoadArguments runs. It is dismissed only while it is still
         * showing.
         */
        private void onCloseClick(View v) {
            if (dialog != null && dialog.isShowing2()) {
                dialog.dismiss();
            }
        }

        /**
         * The listener runs first, so it can enable or disable v, and the loading state then
         * follows that. If the listener disables the button, for example to start a request, the
         * spinner shows. If it leaves the button enabled, the spinner is hidden.
         */
        private void onConfirmClick(LoadingButton loadingButton, View v) {
            if (listener != null) {
                listener.onClick(dialog, v);
            }
            if (v.isEnabled()) {
                loadingButton.hideLoading();
            } else {
                loadingButton.showLoading();
            }
        }

        @Override
        public void onViewInit(Context context, ThemeSetter themeSetter, View view) {
            // Applies theme resources only, with no text. Both rows get the same notify icon,
            // label and value colours and divider colour.
            themeSetter.setViewBackgroundDrawable(view.findViewById(ViewIds.dialog_container), DrawableIds.card_wrapper_bg);
            themeSetter.setTextColor((TextView) view.findViewById(ViewIds.dialog_title), ColorRes2.bee_Black33);
            themeSetter.setImageDrawable((ImageView) view.findViewById(ViewIds.dialog_close), DrawableIds.base_actionbar_close);
            themeSetter.setTextColor((TextView) view.findViewById(ViewIds.dialog_content_prefix), ColorRes2.bee_Black33);
            themeSetter.setTextColor((TextView) view.findViewById(ViewIds.dialog_content), ColorRes2.bee_Black33);

            themeSetter.setTextColor((TextView) view.findViewById(ViewIds.dialog_label_1), ColorRes2.bee_Black66);
            themeSetter.setImageDrawable((ImageView) view.findViewById(ViewIds.dialog_icon_1), DrawableIds.biz_wallet_cash_out_fee_notify_icon);
            themeSetter.setTextColor((TextView) view.findViewById(ViewIds.dialog_value_1), ColorRes2.bee_Black33);
            themeSetter.setViewBackgroundDrawable(view.findViewById(ViewIds.line_1), ColorRes2.milk_bluegrey0);

            themeSetter.setTextColor((TextView) view.findViewById(ViewIds.dialog_label_2), ColorRes2.bee_Black66);
            themeSetter.setImageDrawable((ImageView) view.findViewById(ViewIds.dialog_icon_2), DrawableIds.biz_wallet_cash_out_fee_notify_icon);
            themeSetter.setTextColor((TextView) view.findViewById(ViewIds.dialog_value_2), ColorRes2.bee_Black33);
            themeSetter.setViewBackgroundDrawable(view.findViewById(ViewIds.line_2), ColorRes2.milk_bluegrey0);
        }

        @Override
        public void onLoadArguments(@NonNull Bundle bundle, BaseDialogFragment2 dialog) {
            // The bundle is kept as given, and createView and the click handlers read from this
            // same object later.
            this.args = bundle;
            this.dialog = dialog;
        }

        @Override
        public View createView(View view, Context context) {
            // Each text goes through readText, so a key the Builder never set gives null here.
            ViewUtils.setText((TextView) view.findViewById(ViewIds.dialog_title), readText("title"));
            ViewUtils.setText((TextView) view.findViewById(ViewIds.dialog_content), readText("message"));
            ViewUtils.setText((TextView) view.findViewById(ViewIds.dialog_label_1), readText("label_1"));
            ViewUtils.setText((TextView) view.findViewById(ViewIds.dialog_value_1), readText("value_1"));
            ViewUtils.setText((TextView) view.findViewById(ViewIds.dialog_label_2), readText("label_2"));
            ViewUtils.setText((TextView) view.findViewById(ViewIds.dialog_value_2), readText("value_2"));

            // The view with id dialog_button must be a LoadingButton, or this cast throws.
            LoadingButton button = (LoadingButton) view.findViewById(ViewIds.dialog_button);
            button.setText(readText("btn_text"));
            view.findViewById(ViewIds.dialog_label_1).setOnClickListener(v -> FeesDelegate.this.onLabel1Click(v));
            view.findViewById(ViewIds.dialog_icon_1).setOnClickListener(v -> FeesDelegate.this.onIcon1Click(v));
            view.findViewById(ViewIds.dialog_label_2).setOnClickListener(v -> FeesDelegate.this.onLabel2Click(v));
            view.findViewById(ViewIds.dialog_icon_2).setOnClickListener(v -> FeesDelegate.this.onIcon2Click(v));

            view.findViewById(ViewIds.dialog_close).setOnClickListener(v -> FeesDelegate.this.onCloseClick(v));
            // Every new view starts with loading hidden and the button enabled. This way a
            // recreated view never keeps a disabled state left over from an earlier confirm tap.
            button.hideLoading();
            view.findViewById(ViewIds.dialog_button).setEnabled(true);
            // The lambda captures the same button so onConfirmClick can toggle its loading state,
            // while v is the clicked view it checks for isEnabled.
            view.findViewById(ViewIds.dialog_button).setOnClickListener(v -> FeesDelegate.this.onConfirmClick(button, v));
            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        }

        @Override
        public void onDestroy() {

        }

        /**
         * Replaces any earlier listener; Builder.setButton is the caller.
         */
        public void setListener(ButtonClickListener itemListener) {
            this.listener = itemListener;
        }

        /**
         * Uses getCharSequence because the Builder stores every value with putCharSequence. A
         * missing key gives null rather than an empty string.
         */
        private String readText(String key) {
            CharSequence text = args.getCharSequence(key);
            return text == null ? null : text.toString();
        }

    }


    /**
     * All setters return this for chaining. Texts and URLs go into the arguments bundle, while the
     * button listener goes straight to the delegate.
     */
    public static class Builder extends BaseDialogBuilder<Builder> {

        protected FeesDelegate delegate;

        public Builder(Class<? extends CashOutFeesDialog> dialogClazz) {
            super(dialogClazz);
            // The delegate is created once per Builder, and createCallback returns that same
            // instance on every call. So a listener set before or after createCallback reaches the
            // same delegate.
            delegate = new FeesDelegate();
        }

        @Override
        public DialogViewCallback createCallback() {
            return delegate;
        }

        /**
         * The text goes under btn_text for createView, and the listener is kept by the delegate
         * rather than in the bundle.
         */
        public Builder setButton(CharSequence s, ButtonClickListener itemListener) {
            getArguments().putCharSequence("btn_text", s);
            delegate.setListener(itemListener);
            return this;
        }

        /**
         * Writes label_1, value_1 and url_1, which createView and the row 1 click handlers read.
         */
        public Builder setFirstRow(CharSequence title, CharSequence value, String url) {
            getArguments().putCharSequence("label_1", title);
            getArguments().putCharSequence("value_1", value);
            getArguments().putCharSequence("url_1", url);
            return this;
        }

        /**
         * Writes label_2, value_2 and url_2 for row 2.
         */
        public Builder setSecondRow(CharSequence title, CharSequence value, String url) {
            getArguments().putCharSequence("label_2", title);
            getArguments().putCharSequence("value_2", value);
            getArguments().putCharSequence("url_2", url);
            return this;
        }

        public Builder setMessage(CharSequence s) {
            getArguments().putCharSequence("message", s);
            return this;
        }

        public Builder setTitle(CharSequence s) {
            getArguments().putCharSequence("title", s);
            return this;
        }

    }
}
