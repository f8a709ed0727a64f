/*
 * Source-only int constants naming a return kind: void, object or promise.
 */
package com.facebook.react.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReturnType {
  int RETURN_TYPE_VOID = 0;
  int RETURN_TYPE_OBJECT = 1;
  int RETURN_TYPE_PROMISE = 2;
}
