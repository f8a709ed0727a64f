/*
 * Maps a controller type number to a controller: 18 gives the dynamic kit, 1 the list kit, any
 * other value the default controller.
 */
package news.video;

import androidx.annotation.NonNull;

import app.video.model.BaseVideoController;
import app.video.model.DefaultVideoController;
import app.video.model.VideoPlayer;

public class KitFactory implements VideoPlayer.ControllerFactory {

    @NonNull
    @Override
    public BaseVideoController create(int controllerType) {
        switch (controllerType) {
            case 18:
                return new DynamicVideoKit();
            case 1:
                return new ListVideoKit();
            default:
                return new DefaultVideoController();
        }
    }
}
