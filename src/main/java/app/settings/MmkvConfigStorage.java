/*
 * Implements ConfigStorage on one Android SharedPreferences file per instance by joining group and
 * key into a single preference name. key() builds that name for every read and write, and getAll
 * reverses it by prefix, which is how clear and isEmpty work. Writes use apply, so they return
 * before the data reaches disk.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.cm.core.Core;

import java.util.Map;

/**
 * A ConfigStorage kept in this process's own preferences file, one file per store (named by the
 * group given to the constructor); each value is stored under "group-key".
 */
public class MmkvConfigStorage implements ConfigStorage {

    private final String fileName;

    public MmkvConfigStorage(String fileName) {
        this.fileName = fileName;
    }

    private SharedPreferences prefs() {
        // Looked up from the application context held by Core on every call, so the instance keeps
        // no preferences object of its own.
        return Core.context().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private static String key(String group, String key) {
        // Group "feed" and key "seen" become "feed-seen"; an empty group gives "-seen".
        return group + "-" + key;
    }

    @Override
    public void putString(String group, String key, String value) {
        prefs().edit().putString(key(group, key), value).apply();
    }

    @Override
    public Map<String, ?> getAll(String group) {
        Map<String, Object> map = new java.util.HashMap<>();
        // The result is a new map with the prefix cut off, so "feed-seen" comes back as "seen";
        // changing the map touches nothing stored.
        String prefix = group + "-";
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                map.put(e.getKey().substring(prefix.length()), e.getValue());
            }
        }
        return map;
    }

    @Override
    public void putLong(String group, String key, long value) {
        prefs().edit().putLong(key(group, key), value).apply();
    }

    @Override
    public void putInt(String group, String key, int value) {
        prefs().edit().putInt(key(group, key), value).apply();
    }

    @Override
    public void clear(String group) {
        SharedPreferences.Editor editor = prefs().edit();
        // All of the group's removals go into one editor and a single apply, so they are committed
        // together.
        for (String k : getAll(group).keySet()) {
            editor.remove(key(group, k));
        }
        editor.apply();
    }

    @Override
    public void putFloat(String group, String key, float value) {
        prefs().edit().putFloat(key(group, key), value).apply();
    }

    @Override
    public void putBoolean(String group, String key, boolean value) {
        prefs().edit().putBoolean(key(group, key), value).apply();
    }

    @Override
    public boolean isEmpty(String group) {
        return getAll(group).isEmpty();
    }

    @Override
    public long getLong(String group, String key, long defaultValue) {
        // SharedPreferences typed getters throw ClassCastException when the stored value has
        // another type, so a key written with putInt must be read back with getInt.
        return prefs().getLong(key(group, key), defaultValue);
    }

    @Override
    public int getInt(String group, String key, int defaultValue) {
        return prefs().getInt(key(group, key), defaultValue);
    }

    @Override
    public float getFloat(String group, String key, float defaultValue) {
        return prefs().getFloat(key(group, key), defaultValue);
    }

    @Override
    public boolean getBoolean(String group, String key, boolean defaultValue) {
        return prefs().getBoolean(key(group, key), defaultValue);
    }

    @Override
    public void remove(String group, String key) {
        prefs().edit().remove(key(group, key)).apply();
    }

    @Override
    public String getString(String group, String key, String defaultValue) {
        return prefs().getString(key(group, key), defaultValue);
    }
}
