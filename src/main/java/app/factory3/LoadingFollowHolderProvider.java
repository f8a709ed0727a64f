/*
 * Supplies a new LoadingFollowHolder on every getItem call, and accepts any current holder, null
 * included, that is not already a LoadingFollowHolder.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.LoadingFollowHolder;

public class LoadingFollowHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new LoadingFollowHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof LoadingFollowHolder);
    }
}
