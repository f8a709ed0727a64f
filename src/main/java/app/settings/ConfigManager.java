package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * A key-value store over one SharedPreferences file. An empty name means the app's default
 * preferences file. The type says how the values are kept: TYPE_PREFERENCES (1), the only one,
 * keeps them in SharedPreferences.
 */
public class ConfigManager {
    public static final int TYPE_PREFERENCES = 1;

    private final SharedPreferences prefs;

    public ConfigManager(Context context, String name) {
        this(context, TYPE_PREFERENCES, name);
    }

    public ConfigManager(Context context, int type, String name) {
        String file = TextUtils.isEmpty(name) ? context.getPackageName() + "_preferences" : name;
        prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public boolean isEmpty() {
        return prefs.getAll().isEmpty();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    public void setFloat(String key, float value) {
        putFloat(key, value);
    }
}
