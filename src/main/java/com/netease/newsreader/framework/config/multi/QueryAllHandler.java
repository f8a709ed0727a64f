/*
 * Answers a "queryAll" call by returning the whole SharedPreferences file as a serialized map
 * under "out_query_result", or Bundle.EMPTY when the file is empty, which callers treat as having
 * no values.
 */
package com.netease.newsreader.framework.config.multi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Map;

class QueryAllHandler extends PreferenceMethod {

    public QueryAllHandler(Context context, String prefName) {
        super(context, prefName);
    }

    @Override
    Bundle handle(@NonNull SharedPreferences sp, String name, Bundle args) {
        Map<String, ?> map = sp.getAll();
        if (map == null || map.isEmpty()) {
            return Bundle.EMPTY;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("out_query_result", (Serializable) map);
        return bundle;
    }
}
