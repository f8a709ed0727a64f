/*
 * Receives a named event with an untyped parameter object.
 */
package com.facebook.react.bridge;

import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public interface JSKernelEventCallback {
  @DoNotStrip
  void onEvent(String name, Object params);
}
