/*
 * Factory that produces a TypeAdapter from a Gson instance and a TypeToken2.
 */
package com.netease.urs;

import com.netease.urs.ext.gson.Gson;
import com.netease.urs.ext.gson.TypeAdapter;

public interface TypeAdapterFactory2 {
    <T> TypeAdapter<T> create(Gson gson, TypeToken2<T> type);

}
