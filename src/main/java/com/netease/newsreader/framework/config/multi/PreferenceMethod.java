/*
 * Base for the provider's preference actions. execute opens the named or default SharedPreferences
 * file, records the request's type, key and value in fields, and runs the subclass's handle while
 * this object listens for changes. When the requested key changes in that window, the listener
 * broadcasts a content URI describing it through the ContentResolver. The provider keeps one
 * instance per action, so these fields are shared between calls.
 */
package com.netease.newsreader.framework.config.multi;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.netease.cm.core.log.NTLog;

import java.util.List;

abstract class PreferenceMethod implements SharedPreferences.OnSharedPreferenceChangeListener {

    private String prefName = null;
    private String action;
    private Context context;
    /**
     * Stays -1 until a request carries in_value_type, and afterwards holds the code last read.
     */
    private int valueType = -1;
    private String valueKey;
    private Object value;

    public PreferenceMethod(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    final Bundle execute(String fileName, Bundle arg) {
        SharedPreferences sp = null;
        try {
            // A null or empty file name falls back to the app's default preferences file, and
            // prefName stays empty so the notification uses the default name.
            if (TextUtils.isEmpty(fileName)) {
                NTLog.d(MultiSharedPreferenceConfig.TAG, "sp's file name is null.");
                sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            } else {
                sp = getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            }

            this.prefName = fileName;
            // Reads the value with the same type codes handle uses, so the listener can put it in
            // the URI.
            if (arg != null && arg.containsKey("in_value_type")) {
                valueType = arg.getInt("in_value_type");
                switch (valueType) {
                    case 1:
                        value = arg.getBoolean("in_value");
                        break;
                    case 2:
                        value = arg.getFloat("in_value");
                        break;
                    case 3:
                        value = arg.getInt("in_value");
                        break;
                    case 4:
                        value = arg.getLong("in_value");
                        break;
                    case 5:
                        value = arg.getString("in_value");
                        break;
                    case 6:
                        value = arg.getStringArrayList("in_value");
                        break;
                }
            }

            if (arg != null && arg.containsKey("in_value_key")) {
                valueKey = arg.getString("in_value_key");
            }

            // The listener is registered just before handle and removed in finally, so it does not
            // stay registered after the call even if handle throws.
            sp.registerOnSharedPreferenceChangeListener(this);
            return handle(sp, fileName, arg);
        } finally {
            if (sp != null) {
                sp.unregisterOnSharedPreferenceChangeListener(this);
            }
        }

    }

    abstract Bundle handle(@NonNull SharedPreferences sp, String fileName, Bundle arg);

    public Context getContext() {
        return context;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Only a change to the key named in the request is reported, and only for add, update and
        // delete; deleteAll, query and queryAll send nothing.
        if (TextUtils.isEmpty(action)) return;
        if (TextUtils.isEmpty(s)) return;
        if (TextUtils.isEmpty(valueKey)) return;
        if (!s.equals(valueKey)) return;

        if (action.equals("add")
                || action.equals("update")
                || action.equals("delete")) {
            if (getContext() == null) return;
            NTLog.d(MultiSharedPreferenceConfig.TAG, "-- onSharedPreferenceChanged --");
            // For file settings, key font and int 3, this builds
            // baseUri/settings?key=font&value=3&type=3. A list value is written as a JSON array
            // such as ["a","b"]; any other value goes through String.valueOf, so a null becomes
            // "null".
            Uri.Builder builder = SharedPreferenceProvider.baseUri.buildUpon();
            builder.appendPath(TextUtils.isEmpty(prefName)
                    ? SharedPreferenceProvider.defaultPrefsName
                    : prefName);
            builder.appendQueryParameter("key", s);
            builder.appendQueryParameter("value",
                    value instanceof List ? new Gson().toJson(value) : String.valueOf(value));
            builder.appendQueryParameter("type", String.valueOf(valueType));
            getContext().getContentResolver().notifyChange(builder.build(), null);
        }

    }

}
