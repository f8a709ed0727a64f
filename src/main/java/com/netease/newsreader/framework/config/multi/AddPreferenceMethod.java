/*
 * Writes one typed value into a SharedPreferences file for the provider's add and update calls. It
 * takes the value type, key and value from the argument Bundle and picks a blocking or background
 * save from a flag. It runs inside PreferenceMethod.execute, which has already chosen the file and
 * is listening for the change.
 */
package com.netease.newsreader.framework.config.multi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cm.core.log.NTLog;

import java.util.ArrayList;
import java.util.HashSet;

class AddPreferenceMethod extends PreferenceMethod {

    public AddPreferenceMethod(Context context, String action) {
        super(context, action);
    }

    @Override
    Bundle handle(@NonNull SharedPreferences sp, String fileName, Bundle arg) {
        if (arg != null && !arg.isEmpty()
                && arg.containsKey("in_value_type")) {
            SharedPreferences.Editor editor = sp.edit();
            int type = arg.getInt("in_value_type");
            String key = arg.getString("in_value_key");
            // An empty key logs and skips the put, but the save step still runs and the returned
            // result is unchanged.
            switch (type) {
                case 1:
                    boolean b = arg.getBoolean("in_value");
                    if (TextUtils.isEmpty(key)) {
                        NTLog.d(MultiSharedPreferenceConfig.TAG, "add -- key is null.");
                        break;
                    }
                    editor.putBoolean(key, b);
                    break;
                case 2:
                    float f = arg.getFloat("in_value");
                    if (TextUtils.isEmpty(key)) {
                        NTLog.d(MultiSharedPreferenceConfig.TAG, "add -- key is null.");
                        break;
                    }
                    editor.putFloat(key, f);
                    break;
                case 3:
                    int i = arg.getInt("in_value");
                    if (TextUtils.isEmpty(key)) {
                        NTLog.d(MultiSharedPreferenceConfig.TAG, "add -- key is null.");
                        break;
                    }
                    editor.putInt(key, i);
                    break;
                case 4:
                    long l = arg.getLong("in_value");
                    if (TextUtils.isEmpty(key)) {
                        NTLog.d(MultiSharedPreferenceConfig.TAG, "add -- key is null.");
                        break;
                    }
                    editor.putLong(key, l);
                    break;
                case 5:
                    String s = arg.getString("in_value");
                    if (TextUtils.isEmpty(key)) {
                        NTLog.d(MultiSharedPreferenceConfig.TAG, "add -- key is null.");
                        break;
                    }
                    editor.putString(key, s);
                    break;
                case 6:
                    ArrayList<String> ss = arg.getStringArrayList("in_value");
                    // A null or empty list is skipped before the key is checked.
                    if (ss == null || ss.size() == 0) {
                        NTLog.d(MultiSharedPreferenceConfig.TAG, "add -- ss is null or size is 0.");
                        break;
                    }
                    if (TextUtils.isEmpty(key)) {
                        NTLog.d(MultiSharedPreferenceConfig.TAG, "add -- key is null.");
                        break;
                    }
                    // The list is stored as a set, so duplicates collapse and order is lost; for
                    // example, ["a","a","b"] is saved as {"a","b"}.
                    editor.putStringSet(key, new HashSet<>(ss));
                    break;
            }
            // in_immediate_valid defaults to true, which gives a blocking commit. false uses
            // apply, which returns before the write reaches disk.
            if (arg.getBoolean("in_immediate_valid", true)) {
                editor.commit();
                NTLog.d(MultiSharedPreferenceConfig.TAG, "add -- result is not be null.");
            } else {
                editor.apply();
            }
            // out_update_result is true whenever in_value_type was present, whether or not a value
            // was put.
            Bundle r = new Bundle();
            r.putBoolean("out_update_result", true);
            return r;
        }
        return null;
    }
}
