/*
 * Builds player controllers by type: type 16 gets a CommentVideoPlayerKit, and every other type
 * gets a DefaultVideoController.
 */
package app.player.factory;

import androidx.annotation.NonNull;

import app.comment.player.CommentVideoPlayerKit;
import app.video.model.BaseVideoController;
import app.video.model.DefaultVideoController;
import app.video.model.VideoPlayer;

public class DefaultPlayerFactory implements VideoPlayer.ControllerFactory {

    @NonNull
    @Override
    public BaseVideoController create(int type) {
        if (type == 16) {
            return new CommentVideoPlayerKit();
        }
        return new DefaultVideoController();
    }
}
