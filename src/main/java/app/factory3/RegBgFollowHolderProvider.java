/*
 * Supplies a new RegBgFollowHolder on every getItem call, and accepts any current holder, null
 * included, that is not already a RegBgFollowHolder.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.RegBgFollowHolder;

public class RegBgFollowHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new RegBgFollowHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof RegBgFollowHolder);
    }
}
