/*
 * Supplies a new JoinMotifFollowHolder on every getItem call, and accepts any current holder, null
 * included, that is not already a JoinMotifFollowHolder.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.JoinMotifFollowHolder;

public class JoinMotifFollowHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new JoinMotifFollowHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof JoinMotifFollowHolder);
    }
}
