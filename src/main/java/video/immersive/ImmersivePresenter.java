/*
 * Immersive presenter that passes its host to the base class and implements the cover contract
 * with an empty showCover.
 */
package video.immersive;

import androidx.annotation.NonNull;

import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;

public class ImmersivePresenter extends BaseImmersivePresenter implements ImmersiveContract.CoverContract {

    public ImmersivePresenter(@NonNull ImmersiveContract.ImmersiveHost host) {
        super(host);
    }

    @Override
    public void showCover() {
    }

}
