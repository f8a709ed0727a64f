// Stand-in for react-native-keyboard-controller's gesture area view, which no registry serves: a plain
// React view group that ignores the keyboard gesture settings.
package com.reactnativekeyboardcontroller.views;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.view.ReactViewGroup;

public class KeyboardGestureAreaReactViewGroup extends ReactViewGroup {
    public KeyboardGestureAreaReactViewGroup(ThemedReactContext reactContext) {
        super(reactContext);
    }

    public void setInterpolator(String interpolator) {
    }

    public void setScrollKeyboardOffScreenWhenVisible(boolean value) {
    }

    public void setScrollKeyboardOnScreenWhenNotVisible(boolean value) {
    }
}
