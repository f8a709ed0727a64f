/*
 * Supplies a new AccountFollowHolder on every getItem call, and accepts any current holder, null
 * included, that is not already an AccountFollowHolder.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.AccountFollowHolder;

public class AccountFollowHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new AccountFollowHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof AccountFollowHolder);
    }
}
