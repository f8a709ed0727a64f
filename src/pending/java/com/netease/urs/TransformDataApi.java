/*
 * Takes a string map and a device type, and delivers a transformed string map to a URSCallback.
 */
package com.netease.urs;

import androidx.annotation.NonNull;

import com.netease.urs.export.URSCallback;

import java.util.HashMap;

public interface TransformDataApi {

    void fetchTransformedData(@NonNull HashMap<String, String> originalData, @NonNull String deviceType, URSCallback<HashMap<String, String>> callback);

}
