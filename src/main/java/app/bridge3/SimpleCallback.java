/*
 * Follow-change callback whose handler ignores every follow state it receives.
 */
package app.bridge3;

import follow2.FollowManager;

public class SimpleCallback implements FollowManager.FollowCallback {
    @Override
    public void onFollowChanged(boolean follow) {
    }
}
