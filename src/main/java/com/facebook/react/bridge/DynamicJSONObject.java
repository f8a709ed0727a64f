/*
 * JSONObject view over an object held in native memory; lookups, key iteration and serialization
 * go to native methods through mHybridData. A null name is handled in Java before reaching native
 * code: has gives false, isNull gives true and opt gives null. Keys come from a native-backed
 * DynamicJSONObjectKeyIterator, which names drains into a new JSONArray.
 */
package com.facebook.react.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.jni.HybridData;
import com.facebook.proguard.annotations.DoNotStrip;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DoNotStrip
public class DynamicJSONObject extends JSONObject {
  static {
    ReactBridge.staticInit();
  }

  @DoNotStrip private HybridData mHybridData;

  public DynamicJSONObject(HybridData hybridData) {
    mHybridData = hybridData;
  }

  @NonNull
  @Override
  public Object get(@NonNull String name) throws JSONException {
    Object value = nativeGet(name);
    if (value == null) {
      // A null from nativeGet marks an absent key, so get throws where opt returns null.
      throw new JSONException("No value for " + name);
    }
    return value;
  }

  @Override
  public boolean has(@Nullable String name) {
    if (name == null) {
      return false;
    }

    return nativeHas(name);
  }

  @Override
  public boolean isNull(@Nullable String name) {
    if (name == null) {
      return true;
    }

    return nativeIsNull(name);
  }

  @NonNull
  @Override
  public Iterator<String> keys() {
    return nativeKeys();
  }

  @Override
  public int length() {
    return nativeLength();
  }

  @Nullable
  @Override
  public JSONArray names() {
    // Builds a fresh array on each call; with no keys it returns an empty array, not null.
    JSONArray array = new JSONArray();
    Iterator<String> keys = keys();
    while (keys.hasNext()) {
      array.put(keys.next());
    }
    return array;
  }

  @Nullable
  @Override
  public Object opt(@Nullable String name) {
    if (name == null) {
      return null;
    }

    return nativeGet(name);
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

  private native Object nativeGet(String name);

  private native boolean nativeHas(String name);

  private native boolean nativeIsNull(String name);

  private native DynamicJSONObjectKeyIterator nativeKeys();

  private native int nativeLength();

  private native String nativeToString();

  /**
   * Iterator over the native object's keys; each hasNext and next call goes to native code.
   */
  @DoNotStrip
  public static class DynamicJSONObjectKeyIterator implements Iterator<String> {
    @DoNotStrip private HybridData mHybridData;

    public DynamicJSONObjectKeyIterator(HybridData hybridData) {
      mHybridData = hybridData;
    }

    @Override
    public boolean hasNext() {
      return nativeHasNext();
    }

    @Override
    public String next() {
      return nativeNext();
    }

    private native boolean nativeHasNext();

    private native String nativeNext();
  }
}
