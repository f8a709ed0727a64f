/*
 * Supplies a new ProfileFollowHolder on every getItem call. accepts returns false only for a
 * LoadingFollowHolder, so null or an existing ProfileFollowHolder is accepted.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.LoadingFollowHolder;
import follow.ui.ProfileFollowHolder;

public class ProfileFollowHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new ProfileFollowHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof LoadingFollowHolder);
    }
}
