/*
 * Supplies a new ImmersiveFollowHolder on every getItem call, and accepts any current holder, null
 * included, that is not already an ImmersiveFollowHolder.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.ImmersiveFollowHolder;

public class ImmersiveFollowHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new ImmersiveFollowHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof ImmersiveFollowHolder);
    }
}
