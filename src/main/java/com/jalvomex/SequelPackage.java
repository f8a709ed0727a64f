/*
 * Supplies React Native with one native module, a new SequelModule wrapping the application
 * context it is given, and with no view managers.
 */
package com.jalvomex;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/** Base ReactPackage implementation to supply our single module. */
public class SequelPackage implements ReactPackage {
  @Override
  @NonNull
  public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
    // singletonList returns an immutable one-element list, and each call builds a fresh
    // SequelModule.
    return Collections.<NativeModule>singletonList(
        new SequelModule(reactContext));
  }

  @Override
  @NonNull
  public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    // An empty list, since this package contributes no native UI components.
    return Collections.emptyList();
  }
}
