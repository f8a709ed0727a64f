/*
 * Supplies a new FollowLoadingHolder on every getItem call, and accepts any current holder, null
 * included, that is not already a FollowLoadingHolder.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.FollowLoadingHolder;

public class FollowLoadingHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new FollowLoadingHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof FollowLoadingHolder);
    }
}
