/*
 * Supplies a new ActionBarFollowHolder on every getItem call, and accepts any current holder, null
 * included, that is not already an ActionBarFollowHolder.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.ActionBarFollowHolder;

public class ActionBarFollowHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new ActionBarFollowHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof ActionBarFollowHolder);
    }
}
