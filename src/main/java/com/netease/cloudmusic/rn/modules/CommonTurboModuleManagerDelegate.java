/*
 * Supplies React Native with a TurboModule manager delegate whose native half comes from JNI
 * methods in the rtn_common_turbo_module library. The library is loaded when the framework asks
 * for extra libraries. The nested Builder is how the framework gets an instance for its context
 * and package list.
 */
package com.netease.cloudmusic.rn.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.nativeloader.NativeLoader;

import java.util.List;

public class CommonTurboModuleManagerDelegate extends ReactPackageTurboModuleManagerDelegate {

    private static volatile boolean sIsSoLibraryLoaded;

    protected CommonTurboModuleManagerDelegate(
            ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {
        super(reactApplicationContext, packages);
    }

    @Override
    protected native HybridData initHybrid();

    native boolean canCreateTurboModule(String moduleName);

    @Override
    protected synchronized void maybeLoadOtherSoLibraries() {
        // The static volatile flag lets later calls, from this or any other instance, skip loading
        // once one call has set it.
        if (!sIsSoLibraryLoaded) {
            NativeLoader.loadLibrary("rtn_common_turbo_module");
            sIsSoLibraryLoaded = true;
        }
    }

    public static class Builder extends ReactPackageTurboModuleManagerDelegate.Builder {
        @Override
        protected CommonTurboModuleManagerDelegate build(
                ReactApplicationContext context, List<ReactPackage> packages) {
            return new CommonTurboModuleManagerDelegate(context, packages);
        }
    }
}
