package autoplay;

import androidx.annotation.NonNull;

import app.video.model.BaseVideoController;
import app.video.model.DefaultVideoController;
import app.video.model.VideoPlayer;

public class CellFactory implements VideoPlayer.ControllerFactory {

    public CellFactory() {
    }

    /**
     * Create controller at each list index
     *
     * @param index item pos
     * @return controller by index
     */
    @NonNull
    @Override
    public BaseVideoController create(int index) {
        // The index is ignored; every call returns a new DefaultVideoController.
        return new DefaultVideoController();
    }
}
