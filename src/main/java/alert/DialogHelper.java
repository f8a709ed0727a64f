/*
 * Wraps NRSimpleDialog's builder in a fluent Builder for the two-button alert. Each setter
 * forwards to one call on the underlying builder and returns the same wrapper so calls can chain.
 * show passes the activity on and returns the dialog fragment it gets back.
 */
package alert;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;

import dialog.DialogCallback;

/**
 * The plain two-button alert (NRSimpleDialog) under the builder names the screens use.
 */
public class DialogHelper {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Each Builder creates its own NRSimpleDialog builder, so separate dialogs do not share
         * settings.
         */
        private final NRSimpleDialog.Builder builder = NRSimpleDialog.createBuilder();

        public Builder title(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder message(String message) {
            builder.setContent(message);
            return this;
        }

        public Builder positiveText(String text) {
            builder.setPositiveTitle(text);
            return this;
        }

        public Builder negativeText(String text) {
            builder.setNegativeTitle(text);
            return this;
        }

        /**
         * The target fragment and request code are passed together.
         */
        public Builder target(Fragment fragment, int requestCode) {
            builder.setTargetFragment(fragment, requestCode);
            return this;
        }

        public Builder callback(DialogCallback callback) {
            builder.setListener(callback);
            return this;
        }

        /**
         * Returns whatever the underlying builder's show returns for this activity.
         */
        public NRDialogFragment show(FragmentActivity activity) {
            return builder.show(activity);
        }
    }
}
