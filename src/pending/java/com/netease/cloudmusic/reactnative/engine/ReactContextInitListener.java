/*
 * Listens for React instance events and, when the React context is initialized, passes null and
 * that context to LightEngine$start$1.notifyStarted.
 */
package com.netease.cloudmusic.reactnative.engine;

import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.bridge.ReactContext;

public final class ReactContextInitListener implements ReactInstanceEventListener {

    public ReactContextInitListener(SuccessCallback success) {

    }

    @Override
    public final void onReactContextInitialized(ReactContext reactContext) {
        LightEngine$start$1.notifyStarted(null,reactContext);
    }
}
