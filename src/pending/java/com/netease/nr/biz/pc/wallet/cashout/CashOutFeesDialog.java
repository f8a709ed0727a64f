/*
 * Shows a cash-out fee dialog with a title, a message, two label/value rows whose label and icon
 * open a link, a close icon and a confirm button. Callers chain Builder setters that write text
 * and link URLs into the argument bundle under fixed keys, while the confirm listener is kept on
 * the Builder's ContentBinder. The binder keeps the bundle it gets in bind, then setupView copies
 * each key into its view and wires the clicks, and applySkin colors the same views. The fragment
 * itself only drops the window title and makes the window full width with wrapped height.
 */
package com.netease.nr.biz.pc.wallet.cashout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import com.netease.community.biz.BizRouter;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import dialog.DialogBuilder;
import dialog.DialogContent;
import skin.SkinSetter;
import views.ViewHelper;

public class CashOutFeesDialog extends NRDialogFragment<CashOutFeesDialog.Builder, CashOutFeesDialog.ContentBinder> {

    /**
     * Each setter returns this for chaining, and a repeated call overwrites the same keys; the row
     * setters write three keys sharing the suffix _1 or _2, which setupView and the click handlers
     * read back.
     */
    public static class Builder  extends DialogBuilder<Builder> {
        /**
         * One binder per Builder, returned by getDialogContent, so the listener set through
         * setConfirmButton lives on this instance.
         */
        protected ContentBinder binder = new ContentBinder();

        public Builder(Class<? extends CashOutFeesDialog> clazz) {
            super(clazz);
        }

        @Override
        public DialogContent getDialogContent() {
            return binder;
        }

        /**
         * The text goes into the arguments under btn_text, but the listener is stored on the
         * binder, not in the bundle.
         */
        public Builder setConfirmButton(CharSequence text, OnConfirmListener l) {
            getArguments().putCharSequence("btn_text", text);
            binder.setOnConfirmListener(l);
            return this;
        }

        /**
         * The URL is read back with getString by both the label and icon handlers of row one, so
         * tapping either opens the same link.
         */
        public Builder setFirstRow(CharSequence label, CharSequence value, String url) {
            getArguments().putCharSequence("label_1", label);
            getArguments().putCharSequence("value_1", value);
            getArguments().putCharSequence("url_1", url);
            return this;
        }

        public Builder setSecondRow(CharSequence label, CharSequence value, String url) {
            getArguments().putCharSequence("label_2", label);
            getArguments().putCharSequence("value_2", value);
            getArguments().putCharSequence("url_2", url);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            getArguments().putCharSequence("message", message);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            getArguments().putCharSequence("title", title);
            return this;
        }
    }

    /**
     * onConfirmClick reads the button's enabled state right after this returns, so an
     * implementation can disable btn to show the progress bar.
     */
    interface OnConfirmListener {

        /**
         * 回调 dialog
         * @param dialog    当前弹窗
         * @param btn       触发回调的按钮
         */
        void onConfirm(BaseDialogFragment2 dialog, View btn);
    }

    public static Builder builder() {
        return new Builder(CashOutFeesDialog.class);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.biz_wallet_cash_out_fees_dialog, viewGroup, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestWindowFeature must run before content is added to the window, so the title is
        // removed right after super creates the dialog.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dialog and window are both null-checked; the layout is applied on every start so the
        // width fills the parent and the height wraps the content.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public static class ContentBinder implements DialogContent {
        private BaseDialogFragment2 dialog;
        private Bundle args;
        private OnConfirmListener l;

        /**
         * These handlers read args, so they rely on bind having run before the view is set up.
         */
        private void onLabel1Click(View view) {
            BizRouter.openUrl(view.getContext(), args.getString("url_1"));
        }

        private void onIcon1Click(View view) {
            BizRouter.openUrl(view.getContext(), args.getString("url_1"));
        }

        private void onLabel2Click(View view) {
            BizRouter.openUrl(view.getContext(), args.getString("url_2"));
        }

        private void onIcon2Click(View view) {
            BizRouter.openUrl(view.getContext(), args.getString("url_2"));
        }

        /**
         * Dismisses only when a dialog was bound and is showing, so a tap before bind or while
         * already closed does nothing.
         */
        private void onCloseClick(View view) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * view is the root content view captured in setupView, btn the tapped button. The listener
         * runs first, then the spinner mirrors btn: if the listener called btn.setEnabled(false),
         * the progress bar shows; if btn stays enabled or no listener is set, it is hidden.
         */
        private void onConfirmClick(View view, View btn) {
            if (l != null) {
                l.onConfirm(dialog, btn);
            }
            if (btn.isEnabled()) {
                ViewHelper.hide(view.findViewById(R.id.dialog_progress_bar));
            } else {
                ViewHelper.show(view.findViewById(R.id.dialog_progress_bar));
            }
        }

        @Override
        public void bind(@NonNull Bundle bundle, BaseDialogFragment2 baseDialogFragment2) {
            // setupView and the click handlers read these fields, so bind must come first or args
            // is null.
            this.args = bundle;
            this.dialog = baseDialogFragment2;
        }

        @Override
        public View setupView(View view, Context context) {
            // 标题
            ViewHelper.setText(view.findViewById(R.id.dialog_title), args.getCharSequence("title"));
            // 内容
            ViewHelper.setText(view.findViewById(R.id.dialog_content), args.getCharSequence("message"));
            // 详细条目第一项
            ViewHelper.setText(view.findViewById(R.id.dialog_label_1), args.getCharSequence("label_1"));
            ViewHelper.setText(view.findViewById(R.id.dialog_value_1), args.getCharSequence("value_1"));
            // 详细条目第二项
            ViewHelper.setText(view.findViewById(R.id.dialog_label_2), args.getCharSequence("label_2"));
            ViewHelper.setText(view.findViewById(R.id.dialog_value_2), args.getCharSequence("value_2"));
            // 底部按钮
            ViewHelper.setText(view.findViewById(androidx.core.R.id.dialog_button), args.getCharSequence("btn_text"));

            // 第一个设置链接
            view.findViewById(R.id.dialog_label_1).setOnClickListener(this::onLabel1Click);
            view.findViewById(R.id.dialog_icon_1).setOnClickListener(this::onIcon1Click);

            // 第二个设置链接
            view.findViewById(R.id.dialog_label_2).setOnClickListener(this::onLabel2Click);
            view.findViewById(R.id.dialog_icon_2).setOnClickListener(this::onIcon2Click);

            view.findViewById(R.id.dialog_close).setOnClickListener(this::onCloseClick);

            // Resets to idle with the progress bar hidden and the button enabled, so each newly
            // set-up view starts ready regardless of earlier clicks.
            ViewHelper.hide(view.findViewById(R.id.dialog_progress_bar));
            view.findViewById(androidx.core.R.id.dialog_button).setEnabled(true);
            // The lambda captures the root view so onConfirmClick can look up the progress bar
            // from it.
            view.findViewById(androidx.core.R.id.dialog_button).setOnClickListener(v -> onConfirmClick(view, v));
            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void applySkin(Context context, SkinSetter setter, View contentView) {
            // Labels use milk_black66 while the title, message prefix, message and values use
            // milk_black33; both row icons share one drawable and both divider lines one color.
            setter.setBackground(contentView.findViewById(R.id.dialog_container), R.drawable.card_wrapper_bg);
            setter.setTextColor(contentView.findViewById(R.id.dialog_title), R.color.milk_black33);
            setter.setImageSrc(contentView.findViewById(R.id.dialog_close), R.drawable.base_actionbar_close);

            setter.setTextColor(contentView.findViewById(R.id.dialog_content_prefix), R.color.milk_black33);
            setter.setTextColor(contentView.findViewById(R.id.dialog_content), R.color.milk_black33);

            setter.setTextColor(contentView.findViewById(R.id.dialog_label_1), R.color.milk_black66);
            setter.setImageSrc(contentView.findViewById(R.id.dialog_icon_1), R.drawable.biz_wallet_cash_out_fee_notify_icon);
            setter.setTextColor(contentView.findViewById(R.id.dialog_value_1), R.color.milk_black33);
            setter.setBackground(contentView.findViewById(R.id.line_1),R.color.milk_bluegrey0);

            setter.setTextColor(contentView.findViewById(R.id.dialog_label_2), R.color.milk_black66);
            setter.setImageSrc(contentView.findViewById(R.id.dialog_icon_2), R.drawable.biz_wallet_cash_out_fee_notify_icon);
            setter.setTextColor(contentView.findViewById(R.id.dialog_value_2), R.color.milk_black33);
            setter.setBackground(contentView.findViewById(R.id.line_2),R.color.milk_bluegrey0);

            setter.setTextColor(contentView.findViewById(androidx.core.R.id.dialog_button), R.color.milk_white);
            setter.setBackground(contentView.findViewById(androidx.core.R.id.dialog_button), R.drawable.cash_out_button_bg_selector);
        }

        @Override
        public void onDestroy() {

        }

        /**
         * Replaces any earlier listener; with null, a confirm tap only hides the progress bar.
         */
        public void setOnConfirmListener(OnConfirmListener l) {
            this.l = l;
        }
    }
}
