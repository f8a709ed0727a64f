/*
 * Passes the JavaScript runtime pointer, the JS call invoker and the app's database directory from
 * a React context to native code through one shared instance.
 */
package com.jalvomex;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.turbomodule.core.CallInvokerHolderImpl;

public class QuickSQLiteBridge {
  public static final QuickSQLiteBridge INSTANCE = new QuickSQLiteBridge();

  public void install(ReactContext reactContext) {
    installNativeJsi(
        reactContext.getJavaScriptContextHolder().get(),
        (CallInvokerHolderImpl) reactContext.getCatalystInstance().getJSCallInvokerHolder(),
        // The parent of any database path is the app's database directory.
        reactContext.getDatabasePath("non_existent_db.db").getParent()
        );
  }

  /**
   * Implemented natively; the native library must be loaded before install runs, or the call
   * throws UnsatisfiedLinkError.
   */
  private native void installNativeJsi(
      long jsRuntimePointer, CallInvokerHolderImpl jsCallInvokerHolder, String databaseDirectory);

  @SuppressWarnings("unused")
  private native void clearStateNativeJsi();
}
