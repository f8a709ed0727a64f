/*
 * Supplies a new CheckMarkFollowHolder on every getItem call, and accepts any current holder, null
 * included, that is not already a CheckMarkFollowHolder.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.CheckMarkFollowHolder;

public class CheckMarkFollowHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new CheckMarkFollowHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof CheckMarkFollowHolder);
    }
}
