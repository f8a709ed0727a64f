/*
 * Every operation takes a group before the key, so one key name in two groups means two separate
 * values. ConfigManager fixes the group for each instance and forwards to an implementation, while
 * MmkvConfigStorage keeps groups apart by prefixing the key. Getters take the value to return for
 * an absent key.
 */
package app.settings;

import java.util.Map;

/**
 * A key-value store in which every key sits in a named group.
 */
public interface ConfigStorage {

    void putString(String group, String key, String value);

    Map<String, ?> getAll(String group);

    void putLong(String group, String key, long value);

    void putInt(String group, String key, int value);

    void clear(String group);

    void putFloat(String group, String key, float value);

    void putBoolean(String group, String key, boolean value);

    boolean isEmpty(String group);

    long getLong(String group, String key, long defaultValue);

    int getInt(String group, String key, int defaultValue);

    float getFloat(String group, String key, float defaultValue);

    boolean getBoolean(String group, String key, boolean defaultValue);

    void remove(String group, String key);

    String getString(String group, String key, String defaultValue);
}
