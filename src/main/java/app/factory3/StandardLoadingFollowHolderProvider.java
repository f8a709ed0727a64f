/*
 * Supplies a new StandardLoadingFollowHolder on every getItem call, and accepts any current
 * holder, null included, that is not already a StandardLoadingFollowHolder.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.StandardLoadingFollowHolder;

public class StandardLoadingFollowHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new StandardLoadingFollowHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof StandardLoadingFollowHolder);
    }
}
