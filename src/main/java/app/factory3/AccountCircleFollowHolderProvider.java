/*
 * Supplies a new AccountCircleFollowHolder on every getItem call, and accepts any current holder,
 * null included, that is not already an AccountCircleFollowHolder.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.AccountCircleFollowHolder;

public class AccountCircleFollowHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new AccountCircleFollowHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof AccountCircleFollowHolder);
    }
}
