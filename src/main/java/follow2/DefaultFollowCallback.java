/*
 * A follow callback whose state-change method does nothing.
 */
package follow2;

public class DefaultFollowCallback implements FollowManager.FollowCallback {

    @Override
    public void onFollowChanged(boolean isFollow) {

    }
}
