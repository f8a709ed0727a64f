package com.jalvomex;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * The React Native module of SequelPackage: JavaScript calls install() once to hand the JS runtime
 * to the native SQLite bridge. Without the native library the call answers false.
 */
public class SequelModule extends ReactContextBaseJavaModule {

    public SequelModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "QuickSQLite";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean install() {
        try {
            QuickSQLiteBridge.INSTANCE.install(getReactApplicationContext());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
