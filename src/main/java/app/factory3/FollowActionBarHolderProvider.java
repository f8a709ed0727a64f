/*
 * Supplies a new FollowActionBarHolder on every getItem call, and accepts any current holder, null
 * included, that is not already a FollowActionBarHolder.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.FollowActionBarHolder;

public class FollowActionBarHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new FollowActionBarHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof FollowActionBarHolder);
    }
}
