/*
 * Handles player events for the comment-list video controller. When the state equals 4, it
 * restarts loading, hides buffering and prepares the player again; on any error it stops the host.
 */
package app.comment.player;

import player.components.BufferingView;
import player.components.LoadingView;

import app.video.model.BaseVideoController;

class CommentPlayerCallback extends BaseVideoController.PlayerEventAdapter {

    final CommentVideoPlayerKit owner;

    CommentPlayerCallback(CommentVideoPlayerKit owner) {
        // PlayerEventAdapter is an inner class of BaseVideoController, so its constructor needs an
        // enclosing instance, supplied by owner.super().
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onStateChanged2(int playbackState) {
        super.onStateChanged2(playbackState);
        if (playbackState == 4) {
            if (owner.host != null && owner.host.getPlayer() != null) {
                // 播放结束后重新加载并准备播放
                owner.host.getPlayer().getComponent(LoadingView.class).retryLoading();
                owner.host.getPlayer().getComponent(BufferingView.class).setVisible(false);
                owner.host.getPlayer().prepare();
            }
        }
    }

    @Override
    public void onError(Exception error) {
        super.onError(error);
        if (owner.host != null) {
            owner.host.stop();
        }
    }
}
