/*
 * JSONArray view over an array held in native memory: each read goes to a native method through
 * mHybridData instead of the inherited JSONArray storage. The static block runs
 * ReactBridge.staticInit before any native method can be called. For an index with no element,
 * native code returns null, which get turns into a JSONException and opt passes on.
 */
package com.facebook.react.bridge;

import androidx.annotation.NonNull;

import com.facebook.jni.HybridData;
import com.facebook.proguard.annotations.DoNotStrip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DoNotStrip
public class DynamicJSONArray extends JSONArray {
  static {
    ReactBridge.staticInit();
  }

  /**
   * Owns the native peer; DoNotStrip keeps the field under its name.
   */
  @DoNotStrip private HybridData mHybridData;

  public DynamicJSONArray(HybridData hybridData) {
    mHybridData = hybridData;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof DynamicJSONArray && nativeEquals((DynamicJSONArray) other);
  }

  @Override
  public Object get(int index) throws JSONException {
    Object value = nativeGet(index);
    if (value == null) {
      // For example, index 5 on a three-element array reports "Index 5 out of range [0..3)".
      throw new JSONException("Index " + index + " out of range [0.." + nativeLength() + ")");
    }
    return value;
  }

  @Override
  public int hashCode() {
    return nativeHashCode();
  }

  @Override
  public boolean isNull(int index) {
    return nativeIsNull(index);
  }

  /**
   * join and toJSONObject have no native backing and always throw.
   */
  @Override
  public String join(String separator) throws JSONException {
    throw new UnsupportedOperationException();
  }

  @Override
  public int length() {
    return nativeLength();
  }

  @Override
  public Object opt(int index) {
    // Unlike get, a missing index yields null here instead of throwing.
    return nativeGet(index);
  }

  @Override
  public JSONObject toJSONObject(JSONArray names) {
    throw new UnsupportedOperationException();
  }

  @NonNull
  @Override
  public String toString() {
    return nativeToString();
  }

  @NonNull
  @Override
  public String toString(int indentSpaces) throws JSONException {
    // Indentation is ignored
    return toString();
  }

  private native boolean nativeEquals(DynamicJSONArray other);

  private native Object nativeGet(int index);

  private native int nativeHashCode();

  private native boolean nativeIsNull(int index);

  private native int nativeLength();

  private native String nativeToString();
}
