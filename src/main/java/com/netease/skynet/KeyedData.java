/*
 * Holds a value together with the key it belongs to and a timestamp, and can be built only through
 * the static factory.
 */
package com.netease.skynet;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class KeyedData<D> {
    private String key;
    private D data;
    private long timestamp;

    private KeyedData() {

    }

    /**
     * Returns null instead of an instance for a null or empty key or for null data, so callers
     * must check the result; the timestamp is stored as given.
     */
    public static <D> KeyedData<D> of(String key, D data, long timestamp) {
        if (TextUtils.isEmpty(key) || data == null) {
            return null;
        }
        KeyedData<D> keyedData = new KeyedData<>();
        keyedData.key = key;
        keyedData.data = data;
        keyedData.timestamp = timestamp;
        return keyedData;
    }

    @NonNull
    public D getData() {
        return data;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
