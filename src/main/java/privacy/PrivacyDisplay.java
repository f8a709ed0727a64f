/*
 * Shows privacy dialogs and reports whether privacy is currently rejected.
 */
package privacy;

import androidx.fragment.app.FragmentActivity;

interface PrivacyDisplay {

    boolean isRejected();

    void show(FragmentActivity activity, BaseAuthTask listener);
}
