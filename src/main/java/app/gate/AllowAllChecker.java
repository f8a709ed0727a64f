/*
 * Accepts every Activity, including null, without inspecting it.
 */
package app.gate;

import android.app.Activity;

/**
 * 不做任何限制
 */
public class AllowAllChecker implements ActivityChecker {
    @Override
    public boolean accepts(Activity currentActivity) {
        return true;
    }
}
