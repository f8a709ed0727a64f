/*
 * Empties the whole preferences file chosen by execute and reports success.
 */
package com.netease.newsreader.framework.config.multi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;

class ClearPreferenceMethod extends PreferenceMethod {

    public ClearPreferenceMethod(Context context, String action) {
        super(context, action);
    }

    @Override
    Bundle handle(@NonNull SharedPreferences sp, String fileName, Bundle arg) {
        SharedPreferences.Editor editor = sp.edit().clear();
        // A null arg, or one without in_immediate_valid, commits synchronously; only an explicit
        // false uses apply.
        if (arg == null || arg.getBoolean("in_immediate_valid", true)) {
            editor.commit();
        } else {
            editor.apply();
        }
        Bundle r = new Bundle();
        r.putBoolean("out_update_result", true);
        return r;
    }
}
