package com.netease.cloudmusic.rn.modules.rpc;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

/**
 * Native side of the JS spec of the "RTNDynamicBundle" turbo module: dynamicImport loads a split
 * bundle by id and settles the promise when it has run.
 */
public abstract class NativeDynamicSpec extends ReactContextBaseJavaModule implements TurboModule {
    public NativeDynamicSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public abstract void dynamicImport(String bundleId, Promise promise);
}
