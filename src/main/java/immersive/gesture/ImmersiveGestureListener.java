/*
 * Gesture listener for immersive components that keeps the default video callbacks and ignores
 * long presses, whose handler is empty.
 */
package immersive.gesture;

import android.view.MotionEvent;

import com.netease.community.modules.video.immersive.components.ImmersiveComponent;

import video.player.DefaultVideoCallbacks;

public class ImmersiveGestureListener extends DefaultVideoCallbacks implements ImmersiveComponent.GestureListener {
    @Override
    public void onLongPress(MotionEvent event) {
    }
}
