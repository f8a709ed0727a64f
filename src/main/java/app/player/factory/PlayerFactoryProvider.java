/*
 * Chooses a controller factory per request. At construction it checks whether ComponentFactory2
 * supplies a ControllerFactory and keeps it as an override. Only type 16 goes to that override,
 * and only when one was found. Every other request, and type 16 when no override exists, goes to a
 * KitFactory.
 */
package app.player.factory;

import androidx.annotation.NonNull;

import app.factory.ComponentFactory2;
import app.video.model.BaseVideoController;
import app.video.model.VideoPlayer;

import news.video.KitFactory;

public class PlayerFactoryProvider implements VideoPlayer.ControllerFactory {

    private final VideoPlayer.ControllerFactory defaultFactory = new KitFactory();

    private VideoPlayer.ControllerFactory overrideFactory;

    public PlayerFactoryProvider() {
        // Anything that is not a ControllerFactory, null included, leaves overrideFactory null.
        Object instance = ComponentFactory2.createEmptyHolder();
        if (instance instanceof VideoPlayer.ControllerFactory) {
            overrideFactory = (VideoPlayer.ControllerFactory) instance;
        }
    }

    @NonNull
    @Override
    public BaseVideoController create(int type) {
        if (type == 16) {
            if (overrideFactory != null) {
                return overrideFactory.create(type);
            }
        }
        return defaultFactory.create(type);
    }
}
