/*
 * A bottom sheet dialog with an optional title, an optional inflated content layout, a single-line
 * or two-line positive button, an optional negative button and an optional cancel button. Callers
 * fill BottomDialogSimpleBuilder, which copies each value onto a new dialog in build(). The dialog
 * only stores these values until onContentReady, where it finds its views, inflates the content
 * stub and decides each view's visibility and click handling. The positive and negative click
 * handlers clear callbackEnabled before dismissing, so the dismiss callback runs only for other
 * dismissals, including the cancel button and a positive click handled by a DismissClickListener.
 */
package com.netease.newsreader.common.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.netease.newsreader.common.base.view.LoadingButton;

import org.jetbrains.annotations.NotNull;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;
import app.touch.ViewUtils;
import functional.Action1;

public class BottomDialogSimple extends BaseBottomDialog {

    private LoadingButton cancelButton;
    private View divider1;
    private View divider2;
    private View divider3;


    private LoadingButton positiveButton;

    private View multiLinePositiveButton;

    private TextView mainPositiveText;

    private TextView subPositiveText;

    private TextView titleView;

    private ViewStub contentStub;

    private LoadingButton negativeButton;

    /**
     * Layout inflated into the view stub in onContentReady; 0, the builder's default when its
     * setContent is never called, leaves the stub uninflated.
     */
    @LayoutRes
    private int contentLayoutRes;

    /**
     * Receives the inflated content root and this dialog right after the stub inflates; it is
     * skipped when null or when contentLayoutRes is 0.
     */
    private InflateListener contentInflater;

    private String title;
    private String positiveText;
    private String secondaryText;
    private View.OnClickListener positiveListener;
    /**
     * When non-null, takes over the single-line positive click entirely, including when the dialog
     * closes.
     */
    private DismissClickListener positiveDismissListener;
    private String negativeText;
    private Action1<Void> dismissCallback;
    private View.OnClickListener negativeListener;
    /**
     * When false, the single-line and two-line positive buttons get no click listener; the
     * negative and cancel buttons are wired regardless.
     */
    private boolean buttonsClickable = true;
    /**
     * Color resource id applied to the positive button texts; the two-line texts resolve it with
     * Context.getColor.
     */
    @ColorRes
    private int textColor = ColorRes2.bee_Black33;
    // cleared when a button handles the click, so the dismiss callback is skipped
    private boolean callbackEnabled = true;
    private boolean showCancel = false;

    @Override
    protected int getLayoutId() {
        return AppLayouts.bottom_dialog_simple_layout;
    }

    /**
     * With a DismissClickListener, the listener gets the button and a Dismisser bound to this
     * dialog's dismiss, and the method returns without dismissing or clearing callbackEnabled, so
     * a later dismiss through the Dismisser still fires the dismiss callback. Otherwise the plain
     * listener, if any, runs, the callback is suppressed and the dialog closes.
     */
    private void onPositiveClick(View v) {
        if (positiveDismissListener != null) {
            positiveDismissListener.onClickDismiss(positiveButton, this::dismiss);
            return;
        }

        if (positiveListener != null) {
            positiveListener.onClick(v);
        }
        callbackEnabled = false;
        dismiss();
    }

    /**
     * Same as the plain positive path; the DismissClickListener is not consulted for the two-line
     * button.
     */
    private void onMultiLinePositiveClick(View v) {
        if (positiveListener != null) {
            positiveListener.onClick(v);
        }
        callbackEnabled = false;
        dismiss();
    }

    /**
     * Leaves callbackEnabled set, so closing through the cancel button still fires the dismiss
     * callback.
     */
    private void onCancelClick(View v) {
        dismiss();
    }

    public void setDismissCallback(Action1<Void> dismiss) {
        this.dismissCallback = dismiss;
    }

    @Override
    public void applyTheme(boolean isDarkMode) {
        super.applyTheme(isDarkMode);
    }

    /**
     * These setters only store values; onContentReady reads them when the view is built.
     */
    public void setNegativeButton(String negativeText, View.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;
    }

    public void setButtonsClickable(boolean buttonsClickable) {
        this.buttonsClickable = buttonsClickable;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void setPositiveDismissButton(String text, DismissClickListener listener) {
        this.positiveText = text;
        this.positiveDismissListener = listener;
    }

    /**
     * Private, so only the builder sets the content layout and its inflate listener.
     */
    private void setContent(@LayoutRes int contentLayoutRes, InflateListener contentInflater, @LayoutRes int... stubIds) {
        this.contentLayoutRes = contentLayoutRes;
        this.contentInflater = contentInflater;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public void setTextColor(@ColorRes int textColor) {
        this.textColor = textColor;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /**
     * The dismiss callback runs after the base handling and only when no button handler suppressed
     * it; it always receives null.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null && callbackEnabled) {
            dismissCallback.call(null);
        }
    }

    @Override
    protected void onContentReady(View content) {
        super.onContentReady(content);

        // The lookups come first because every later step reads these fields.
        divider1 = content.findViewById(ViewIds.divider_1);
        divider2 = content.findViewById(ViewIds.divider_2);
        divider3 = content.findViewById(ViewIds.divider_3);
        positiveButton = content.findViewById(ViewIds.positive_button);
        multiLinePositiveButton = content.findViewById(ViewIds.multi_line_positive_button);
        mainPositiveText = content.findViewById(ViewIds.main_positive_text);
        subPositiveText = content.findViewById(ViewIds.sub_positive_text);
        negativeButton = content.findViewById(ViewIds.negative_button);
        cancelButton = content.findViewById(ViewIds.cancel_button);

        titleView = content.findViewById(ViewIds.dialog_simple_tile);

        contentStub = content.findViewById(ViewIds.view_stub);

        // A ViewStub can inflate only once, so the content layout is inflated once per content
        // view; the inflate listener then gets the inflated root to bind its own views.
        if (contentLayoutRes != 0) {
            contentStub.setLayoutResource(contentLayoutRes);

            View inflated = contentStub.inflate();

            if (contentInflater != null) {
                contentInflater.onInflated(inflated, this);
            }
        }


        // An empty or null title hides both the title and the divider that goes with it.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // The single-line button shows only when there is no secondary text and a listener, a
        // dismiss listener or a text exists. For example, positiveText "OK" with no listener still
        // shows a button whose click just clears callbackEnabled and dismisses.
        if (TextUtils.isEmpty(secondaryText) && (positiveListener != null || positiveDismissListener != null || !TextUtils.isEmpty(positiveText))) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            positiveButton.setTextColor(textColor);
            if (buttonsClickable) {
                positiveButton.setOnClickListener(this::onPositiveClick);
            }
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        // Non-empty secondary text switches to the two-line button, with positiveText as its main
        // line; since the single-line check above requires empty secondary text, at most one
        // positive variant is visible.
        if (!TextUtils.isEmpty(secondaryText)) {
            multiLinePositiveButton.setVisibility(View.VISIBLE);
            mainPositiveText.setText(positiveText);
            subPositiveText.setText(secondaryText);
            mainPositiveText.setTextColor(requireContext().getColor(textColor));
            subPositiveText.setTextColor(requireContext().getColor(textColor));
            if (buttonsClickable) {
                multiLinePositiveButton.setOnClickListener(this::onMultiLinePositiveClick);
            }
        } else {
            multiLinePositiveButton.setVisibility(View.GONE);
        }

        // The negative row appears when either a listener or a text is set; its click always
        // suppresses the dismiss callback and closes the dialog, even with a null listener.
        if ((negativeListener == null && TextUtils.isEmpty(negativeText))) {
            negativeButton.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                    callbackEnabled = false;
                    dismiss();
                }
            });
        }

        // The cancel button and its divider are shown or hidden together.
        if (showCancel) {
            ViewUtils.show(cancelButton, divider3);
            cancelButton.setOnClickListener(this::onCancelClick);
        } else {
            ViewUtils.setGone(cancelButton, divider3);
        }
    }

    /**
     * Collects settings with the same defaults as the dialog and copies them onto a fresh instance
     * in each build() call.
     */
    public static class BottomDialogSimpleBuilder {
        @LayoutRes
        int layoutRes;
        private String title;
        private String positiveText;
        private String secondaryText;
        private View.OnClickListener positiveListener;
        private DismissClickListener positiveDismissListener;

        private String negativeText;
        private Action1<Void> dismissCallback;

        private View.OnClickListener negativeListener;

        private boolean buttonsClickable = true;
        @ColorRes
        private int textColor = ColorRes2.bee_Black33;

        private boolean cancelable = true;
        private boolean showCancel = false;
        InflateListener contentInflater;
        /**
         * Package-visible with no setter in this builder; build() passes it to setDismissListener,
         * null when never assigned.
         */
        DialogInterface.OnDismissListener dismissListener;

        public BottomDialogSimpleBuilder setContent(@LayoutRes int layoutRes, InflateListener inflater) {
            this.layoutRes = layoutRes;
            this.contentInflater = inflater;
            return this;
        }

        public BottomDialogSimpleBuilder setNegativeButton(String negativeText, View.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public BottomDialogSimpleBuilder setDismissCallback(Action1<Void> dismiss) {
            this.dismissCallback = dismiss;
            return this;
        }

        public BottomDialogSimpleBuilder setButtonsClickable(boolean buttonsClickable) {
            this.buttonsClickable = buttonsClickable;
            return this;
        }

        public BottomDialogSimpleBuilder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public BottomDialogSimpleBuilder setPositiveDismissButton(String text, DismissClickListener listener) {
            this.positiveText = text;
            this.positiveDismissListener = listener;
            return this;
        }

        public BottomDialogSimpleBuilder setTextColor(@ColorRes int textColor) {
            this.textColor = textColor;
            return this;
        }

        public BottomDialogSimpleBuilder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public BottomDialogSimpleBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public BottomDialogSimpleBuilder setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }


        public @NotNull BottomDialogSimpleBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A positive dismiss listener wins: when set, the plain positive listener is not passed
         * on, while positiveText is used in either case.
         */
        public BottomDialogSimple build() {
            BottomDialogSimple dialog = new BottomDialogSimple();
            dialog.setDismissListener(dismissListener);
            dialog.setTitle(title);
            dialog.setContent(layoutRes, contentInflater);

            if (positiveDismissListener != null) {
                dialog.setPositiveDismissButton(positiveText, positiveDismissListener);
            } else {
                dialog.setPositiveButton(positiveText, positiveListener);
            }
            dialog.setSecondaryText(secondaryText);
            dialog.setButtonsClickable(buttonsClickable);
            dialog.setTextColor(textColor);
            dialog.setNegativeButton(negativeText, negativeListener);
            dialog.setShowCancel(showCancel);
            dialog.setCancelable(cancelable);
            dialog.setDismissCallback(dismissCallback);
            return dialog;
        }

        /**
         * Builds a new dialog on each call and shows that same instance under the given tag before
         * returning it.
         */
        public BottomDialogSimple show(FragmentManager fm, String tag) {
            BottomDialogSimple dialog = build();
            dialog.show(fm, tag);
            return dialog;
        }
    }

    /**
     * Lets the caller decide when the dialog closes by calling the Dismisser, which runs the
     * dialog's dismiss.
     */
    public interface DismissClickListener {
        void onClickDismiss(LoadingButton view, Dismisser dismisser);

        interface Dismisser {
            void dismiss();
        }
    }

    /**
     * Receives the root inflated from the content layout together with the owning dialog.
     */
    public interface InflateListener {
        void onInflated(View view, BaseBottomDialog dialog);
    }
}
