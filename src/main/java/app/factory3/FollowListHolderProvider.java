/*
 * Supplies a new FollowListHolder on every getItem call. accepts returns false only for a
 * LoadingFollowHolder, so null or an existing FollowListHolder is accepted.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.FollowListHolder;
import follow.ui.LoadingFollowHolder;

public class FollowListHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new FollowListHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof LoadingFollowHolder);
    }
}
