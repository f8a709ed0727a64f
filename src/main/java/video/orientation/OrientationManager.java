/*
 * Shares one device-orientation sensor listener among any number of callbacks through a lazily
 * created singleton. Adding the first callback creates and enables the listener, and removing the
 * last one disables and drops it, so the sensor runs only while a callback is registered. Each
 * reading is passed on unchanged, in degrees, to every registered callback in registration order.
 */
package video.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

import com.netease.cm.core.Core;

import java.util.ArrayList;

public class OrientationManager {
    private SensorListener orientationListener;
    /**
     * Keeps registration order; null and duplicate callbacks are never added, so each callback
     * gets one call per reading.
     */
    private ArrayList<OrientationCallback> callbacks = new ArrayList<>();

    public static OrientationManager getInstance() {
        return InstanceHolder.get();
    }

    private OrientationManager() {
    }

    private void startListening() {
        if (orientationListener == null) {
            orientationListener = new SensorListener(Core.context());
        }
        orientationListener.enable();
    }

    private void stopListening() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // Cleared so that the next startListening builds a fresh listener with the current
        // context.
        orientationListener = null;
    }

    public void addCallback(OrientationCallback callback) {
        if (callback == null) return;
        if (callbacks.contains(callback))
            return;
        // Checked before the add, so only the step from zero to one callback starts the sensor.
        if (this.callbacks.isEmpty()) {
            startListening();
        }
        this.callbacks.add(callback);
    }

    public void removeCallback(OrientationCallback callback) {
        if (callback == null) {
            return;
        }
        this.callbacks.remove(callback);
        if (callbacks.isEmpty()) {
            stopListening();
        }
    }

    private class SensorListener extends OrientationEventListener {

        SensorListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (callbacks.isEmpty()) {
                return;
            }
            for (OrientationCallback callback : callbacks) {
                callback.onOrientationChanged2(orientation);
            }
        }
    }

    public interface OrientationCallback {
        /**
         * Called when the orientation of the device has changed.
         *
         * @param orientation The new orientation of the device in degrees, or
         *                    OrientationEventListener.ORIENTATION_UNKNOWN.
         */
        void onOrientationChanged2(int orientation);
    }

    /**
     * The holder class creates the single instance once, when getInstance first loads it.
     */
    private static class InstanceHolder {
        private final static OrientationManager instance = new OrientationManager();

        static OrientationManager get() {
            return instance;
        }
    }
}
