/*
 * Entry point for the app's loading dialog. Each of the five static factories returns a fresh
 * Builder with no settings, and createLoadingDialog adds a message string resource. The Builder's
 * alias methods forward to the NRProgressDialog.Builder setters, and build then creates the dialog
 * fragment. Closing goes through dismiss, which dismissDialog and closeDialog both forward to; it
 * finds the dialog by its class in the given activity.
 */
package dialog;

import android.view.View;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;

import callback.DismissCallback;
import callback.DismissListener;

/**
 * Loading dialogs (NRProgressDialog) under the names the screens use, and closing a shown dialog
 * by its class.
 */
public class DialogHelper {

    /**
     * The only instance. createLoadingDialog is the one member that needs it, because every other
     * entry point is static.
     */
    private static final DialogHelper INSTANCE = new DialogHelper();

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Each call makes a new Builder, so settings never carry over from an earlier dialog.
     */
    public static Builder progress() {
        return new Builder();
    }

    public static Builder progressBuilder() {
        return new Builder();
    }

    public static Builder progressDialog() {
        return new Builder();
    }

    public static Builder newLoadingBuilder() {
        return new Builder();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Same as builder() followed by setMessage with a string resource id.
     */
    public Builder createLoadingDialog(@StringRes int message) {
        return new Builder().setMessage(message);
    }

    /**
     * Closes the dialog of that class shown in the activity; nothing happens when none is shown.
     */
    public static void dismiss(FragmentActivity activity, Class<? extends androidx.fragment.app.DialogFragment> clz) {
        // A null activity or class returns here and never reaches DialogFragment.dismissDialog, so
        // callers may pass them unchecked.
        if (activity == null || clz == null) {
            return;
        }
        DialogFragment.dismissDialog(activity, clz);
    }

    public static void dismissDialog(FragmentActivity activity, Class<? extends androidx.fragment.app.DialogFragment> clz) {
        dismiss(activity, clz);
    }

    public static void closeDialog(FragmentActivity activity, Class<? extends androidx.fragment.app.DialogFragment> clz) {
        dismiss(activity, clz);
    }

    public static class Builder extends NRProgressDialog.Builder {

        public Builder() {
            // Ties the base builder to NRProgressDialog; no other dialog class is passed from this
            // builder.
            super(NRProgressDialog.class);
        }

        public Builder setMessage(String message) {
            setHintMessage(message);
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            setHintMessage(message);
            return this;
        }

        /**
         * setMessageRes, message(String) and message(int) only forward to the two setMessage
         * overloads, and each of those calls setHintMessage.
         */
        public Builder setMessageRes(@StringRes int message) {
            return setMessage(message);
        }

        public Builder message(String message) {
            return setMessage(message);
        }

        public Builder message(@StringRes int message) {
            return setMessage(message);
        }

        /**
         * Whether back and a touch outside close the dialog.
         */
        public Builder cancelable(boolean cancelable) {
            // Sets two flags to the same value so they cannot disagree. setCancelOnBackKey also
            // changes both, despite its name.
            setCancelable(cancelable);
            setDialogCancelable(cancelable);
            return this;
        }

        public Builder setCancelOnBackKey(boolean cancelable) {
            return cancelable(cancelable);
        }

        public Builder dimAmount(float dimAmount) {
            setDimAmount(dimAmount);
            return this;
        }

        public Builder dismissListener(DismissListener listener) {
            setDismissListener(listener);
            return this;
        }

        public Builder onCancel(DismissCallback listener) {
            setCancelListener(listener);
            return this;
        }

        /**
         * The text of the button under the message; the button shows only with a text.
         */
        public Builder setCancelText(String text) {
            setButtonMessage(text);
            return this;
        }

        /**
         * This is the listener of that button, so it has an effect only once setCancelText has
         * given the button a text.
         */
        public Builder setCancelClickListener(View.OnClickListener listener) {
            setButtonListener(listener);
            return this;
        }

        public NRDialogFragment build() {
            return create();
        }
    }
}
