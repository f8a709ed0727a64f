/*
 * Supplies a new FollowViewLottieHolder on every getItem call, and accepts any current holder,
 * null included, that is not already a FollowViewLottieHolder.
 */
package app.factory3;

import app.follow.FollowHolderProvider;
import app.follow.FollowItemHolder;
import follow.ui.FollowViewLottieHolder;

public class FollowViewLottieHolderProvider implements FollowHolderProvider {

    @Override
    public FollowItemHolder getItem() {
        return new FollowViewLottieHolder();
    }

    @Override
    public boolean accepts(FollowItemHolder currentItem) {
        return !(currentItem instanceof FollowViewLottieHolder);
    }
}
