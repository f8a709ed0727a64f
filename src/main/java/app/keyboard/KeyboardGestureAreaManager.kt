/*
 * Creates keyboard gesture-area views for a React Native context and passes interpolator and
 * scroll-behaviour settings straight to a given view. The manager holds no state of its own. Each
 * setter acts only on the view passed in, so a view is created first and then configured.
 */
package app.keyboard

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.reactnativekeyboardcontroller.views.KeyboardGestureAreaReactViewGroup

class KeyboardGestureAreaManager(mReactContext: ReactApplicationContext) {
    fun createView(reactContext: ThemedReactContext): KeyboardGestureAreaReactViewGroup {
        val view = KeyboardGestureAreaReactViewGroup(reactContext)
        return view
    }

    fun setInterpolator(view: KeyboardGestureAreaReactViewGroup, interpolator: String) {
        view.setInterpolator(interpolator)
    }

    fun setScrollKeyboardOffScreenWhenVisible(view: KeyboardGestureAreaReactViewGroup, value: Boolean) {
        view.setScrollKeyboardOffScreenWhenVisible(value)
    }

    fun setScrollKeyboardOnScreenWhenNotVisible(view: KeyboardGestureAreaReactViewGroup, value: Boolean) {
        view.setScrollKeyboardOnScreenWhenNotVisible(value)
    }

    companion object
}
