/*
 * Binds one group name to a single process-wide ConfigStorage and forwards every typed get, put
 * and group operation to it, passing that group along. The storage is created lazily by the first
 * construction and reused by every later instance.
 */
package app.settings;

import android.content.Context;

import com.netease.newsreader.framework.config.multi.MultiSharedPreferenceConfig;

import java.util.Map;

/**
 * The settings of one group. Every group of the process shares one multi-process store, so a
 * value written here is seen by the other processes of the app too.
 */
public class ConfigManager {

    /**
     * Created once by storage() and then kept for the life of the process.
     */
    private static ConfigStorage sStorage;

    private final ConfigStorage storage;
    private final String group;

    public ConfigManager(Context context, int type, String group) {
        this.storage = storage();
        // A null group becomes "", so it is stored under the empty group rather than passed on as
        // null.
        this.group = group == null ? "" : group;
    }

    public ConfigManager(Context context, String group) {
        this(context, 1, group);
    }

    /**
     * synchronized so that two threads building their first ConfigManager at the same moment still
     * end up sharing one MultiSharedPreferenceConfig.
     */
    private static synchronized ConfigStorage storage() {
        if (sStorage == null) {
            sStorage = new MultiSharedPreferenceConfig();
        }
        return sStorage;
    }

    public String getString(String key, String defaultValue) {
        // Each read and write goes straight to the storage; nothing is cached in this object, so
        // two instances of the same group work on the same values.
        return storage.getString(group, key, defaultValue);
    }

    public void putString(String key, String value) {
        storage.putString(group, key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return storage.getBoolean(group, key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        storage.putBoolean(group, key, value);
    }

    public int getInt(String key, int defaultValue) {
        return storage.getInt(group, key, defaultValue);
    }

    public void putInt(String key, int value) {
        storage.putInt(group, key, value);
    }

    public long getLong(String key, long defaultValue) {
        return storage.getLong(group, key, defaultValue);
    }

    public void putLong(String key, long value) {
        storage.putLong(group, key, value);
    }

    public float getFloat(String key, float defaultValue) {
        return storage.getFloat(group, key, defaultValue);
    }

    public void putFloat(String key, float value) {
        storage.putFloat(group, key, value);
    }

    public void remove(String key) {
        storage.remove(group, key);
    }

    public void clear() {
        storage.clear(group);
    }

    public boolean isEmpty() {
        return storage.isEmpty(group);
    }

    public Map<String, ?> getAll() {
        return storage.getAll(group);
    }
}
