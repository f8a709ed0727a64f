package app.gate;

import android.app.Activity;

/**
 * Filter asked with the current Activity; true means the gate accepts it.
 */
public interface ActivityChecker {
    /**
     * @param currentActivity 当前Activity
     * @return {@code true}代表接受当前Activity，否则不接受
     */
    boolean accepts(Activity currentActivity);
}
