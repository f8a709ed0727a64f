/*
 * Supplies a new ProfileHeadFollowHolder on every getItem call, and accepts any current holder,
 * null included, that is not already a ProfileHeadFollowHolder.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.ProfileHeadFollowHolder;

public class ProfileHeadFollowHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new ProfileHeadFollowHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof ProfileHeadFollowHolder);
    }
}
