/*
 * Supplies a new SmallRedLottieFollowHolder on every getItem call, and accepts any current holder,
 * null included, that is not already a SmallRedLottieFollowHolder.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.SmallRedLottieFollowHolder;

public class SmallRedLottieFollowHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new SmallRedLottieFollowHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof SmallRedLottieFollowHolder);
    }
}
