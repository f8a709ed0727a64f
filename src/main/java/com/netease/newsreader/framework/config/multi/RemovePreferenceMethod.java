package com.netease.newsreader.framework.config.multi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;

class RemovePreferenceMethod extends PreferenceMethod {

    public RemovePreferenceMethod(Context context, String action) {
        super(context, action);
    }

    @Override
    Bundle handle(@NonNull SharedPreferences sp, String fileName, Bundle arg) {
        // in_value_key must be present; otherwise nothing is removed and null is returned.
        if (arg != null && !arg.isEmpty()
                && arg.containsKey("in_value_key")) {
            SharedPreferences.Editor editor = sp.edit();
            String key = arg.getString("in_value_key");
            editor.remove(key);
            // Same default as add: commit() unless in_immediate_valid is explicitly false.
            if (arg.getBoolean("in_immediate_valid", true)) {
                editor.commit();
            } else {
                editor.apply();
            }
            Bundle r = new Bundle();
            r.putBoolean("out_update_result", true);
            return r;
        }
        return null;
    }
}
