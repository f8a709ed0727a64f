/*
 * Turns a controller type code into a new video controller, with a fresh instance on every call.
 * Code 11 gives GalroNoPlayer, code 15 gives CommentImmersivePlayer, and any other value falls
 * back to DefaultVideoController.
 */
package immersive;

import androidx.annotation.NonNull;

import app.video.model.BaseVideoController;
import app.video.model.DefaultVideoController;
import app.video.model.VideoPlayer;

public class PlayerKitFactory implements VideoPlayer.ControllerFactory {

    @NonNull
    @Override
    public BaseVideoController create(int type) {
        switch (type) {
            case 11:
                return new GalroNoPlayer();
            case 15:
                return new CommentImmersivePlayer();
            // Unknown codes never yield null, which keeps the NonNull contract.
            default:
                return new DefaultVideoController();
        }
    }

}
