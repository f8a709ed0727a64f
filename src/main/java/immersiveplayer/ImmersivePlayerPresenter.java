package immersiveplayer;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import app.video.model.VideoPlayer;
import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;
import player.components.OrientationControl;

/**
 * The immersive page's player state, as the page's other presenters ask for it, read from the
 * page's own player: whether it plays turned to landscape, whether it is muted, and whether a tap on
 * the author's head is taken.
 */
public class ImmersivePlayerPresenter extends BaseImmersivePresenter implements ImmersiveContract.PlayerContract {

    public ImmersivePlayerPresenter(@NonNull ImmersiveContract.ImmersiveHost host) {
        super(host);
    }

    /**
     * True while the page's player plays turned to landscape (full screen): the author and title,
     * the reply bar, the bottom spacing and the switch guide step aside for it.
     */
    @Override
    public boolean isPlayerPlaying() {
        OrientationControl orientation = getBizContext() == null || getBizContext().getPlayer() == null ? null
                : getBizContext().getPlayer().getComponent(OrientationControl.class);
        return orientation != null && orientation.isLandscape();
    }

    @Override
    public boolean isPlayerMuted() {
        return getBizContext() != null && getBizContext().getPlayer() != null && getBizContext().getPlayer().isMute();
    }

    /**
     * A tap on the author's head opens the author's page while the page's player plays upright.
     */
    @Override
    public boolean isHeadClickEnabled() {
        return getBizContext() != null && !isPlayerPlaying();
    }

    @Override
    public VideoPlayer getPlayerContext() {
        return getBizContext();
    }

    // The rest of the contract leaves the page's player as it is: the page's list player sizes,
    // plays and stops itself.

    @Override
    public void onPlayerStart() {
    }

    @Override
    public void onPlayerStop() {
    }

    @Override
    public void onPlayerPause() {
    }

    @Override
    public void onPlayerReset() {
    }

    @Override
    public boolean onPlayerTouch(MotionEvent event) {
        return false;
    }

    @Override
    public void setPlayerState(boolean isPlaying, boolean isPausing) {
    }

    @Override
    public void setPlayerSize(int mode, int height) {
    }

    @Override
    public void setPlayerMuted(boolean value) {
    }

    @Override
    public String getPlayerUrl() {
        return null;
    }

    @Override
    public void seekPlayer(int value) {
    }

    @Override
    public void onPlayerProgress(int progress, int duration, float playProgress) {
    }

    @Override
    public void setControlsVisible(boolean isVisible, boolean isPausing) {
    }
}
