/*
 * Forwards events to a callback held only weakly, so registering the wrapper doesn't keep the
 * callback alive; events that arrive after the callback is collected are dropped.
 */
package com.facebook.react.bridge;

import java.lang.ref.WeakReference;

class JSKernelEventCallbackWrapper implements JSKernelEventCallback {
  private final WeakReference<JSKernelEventCallback> mCallback;

  JSKernelEventCallbackWrapper(JSKernelEventCallback callback) {
    mCallback = new WeakReference<>(callback);
  }

  @Override
  public void onEvent(String name, Object params) {
    JSKernelEventCallback callback = mCallback.get();
    if (callback != null) {
      callback.onEvent(name, params);
    }
  }
}
