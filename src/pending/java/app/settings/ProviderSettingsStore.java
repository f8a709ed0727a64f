/*
 * Stores grouped settings as rows in a content provider at ConfigContract.contentUri, one row per
 * group_name and name with its value. Every put converts the value to text and inserts it through
 * putString2, and each typed getter reads the text back through getString and parses it, returning
 * the caller's default when the row is missing, empty or unparseable. Deletes and emptiness checks
 * work on a whole group or a single key.
 */
package app.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ProviderSettingsStore implements ConfigStorage {

    private Context context;
    /**
     * Query projection; reads rely on this order, with name at index 0 and value at index 1.
     */
    static final String[] columns = {"name", "value", "type"};

    public ProviderSettingsStore(Context context) {
        this.context = context;
    }

    /**
     * Always issues an insert; how a repeated key is handled is left to the provider.
     */
    @Override
    public void putString2(String group, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("group_name", group);
        values.put("name", key);
        values.put("value", value);
        context.getContentResolver().insert(ConfigContract.contentUri, values);
    }

    /**
     * Collects every row of the group into a map of name to text value; no rows or a null cursor
     * give an empty map, and a repeated name keeps the last row read.
     */
    @Override
    public Map<String, Object> getAll2(String group) {
        Map<String, Object> map = new HashMap<>(2);
        String selection = "group_name = ?";
        // String.valueOf turns a null group into the text "null", so the query then matches that
        // literal group name.
        String[] selectionArgs = {String.valueOf(group)};
        Cursor cursor = context.getContentResolver().query(ConfigContract.contentUri, columns, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String key = cursor.getString(0);
                String value = cursor.getString(1);
                map.put(key, value);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return map;
    }

    @Override
    public void putLong2(String group, String key, long value) {
        putString2(group, key, String.valueOf(value));
    }

    @Override
    public void putInt2(String group, String key, int value) {
        putString2(group, key, String.valueOf(value));
    }

    /**
     * Removes every row of the group.
     */
    @Override
    public void clear2(String group) {
        String selection = "group_name = ?";
        String[] selectionArgs = {String.valueOf(group)};
        context.getContentResolver().delete(ConfigContract.contentUri, selection, selectionArgs);
    }

    @Override
    public void putFloat2(String group, String key, float value) {
        putString2(group, key, String.valueOf(value));
    }

    @Override
    public void putBoolean2(String group, String key, boolean value) {
        putString2(group, key, String.valueOf(value));
    }

    /**
     * True when the query returns a null cursor or no rows.
     */
    @Override
    public boolean isEmpty2(String group) {
        boolean isEmpty = true;
        String selection = "group_name = ?";
        String[] selectionArgs = {String.valueOf(group)};
        Cursor cursor = context.getContentResolver().query(ConfigContract.contentUri, columns, selection, selectionArgs,null);
        if (cursor != null && cursor.moveToFirst()) {
            isEmpty = false;
        }
        if(cursor!=null) cursor.close();
        return isEmpty;
    }

    /**
     * The default goes in as text so a missing row parses back to it; a stored null or empty value
     * returns the default directly, and text such as "12a" fails parsing and also falls back.
     */
    @Override
    public long getLong(String group, String key, long defaultValue) {
        String value = getString(group, key, String.valueOf(defaultValue));
        if (TextUtils.isEmpty(value)) return defaultValue;
        try {
            return Long.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public int getInt(String group, String key, int defaultValue) {
        String value = getString(group, key, String.valueOf(defaultValue));
        if (TextUtils.isEmpty(value)) return defaultValue;
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public float getFloat(String group, String key, float defaultValue) {
        String value = getString(group, key, String.valueOf(defaultValue));
        if (TextUtils.isEmpty(value)) return defaultValue;
        try {
            return Float.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Boolean.valueOf never throws: only "true" in any letter case gives true, so a stored "yes"
     * reads as false rather than the default.
     */
    @Override
    public boolean getBoolean(String group, String key, boolean defaultValue) {
        String value = getString(group, key, String.valueOf(defaultValue));
        if (TextUtils.isEmpty(value)) return defaultValue;
        try {
            return Boolean.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Deletes the rows matching both group and key.
     */
    @Override
    public void remove3(String group, String key) {
        String selection = "group_name = ? AND name = ?";
        String[] selectionArgs = {String.valueOf(group), String.valueOf(key)};
        context.getContentResolver().delete(ConfigContract.contentUri, selection, selectionArgs);
    }

    /**
     * Returns the value of the first matching row, which is null when the stored value is null;
     * with no row the default comes back unchanged.
     */
    @Override
    public String getString(String group, String key, String defaultValue) {
        String value = defaultValue;
        String selection = "group_name = ? AND name = ?";
        String[] selectionArgs = {String.valueOf(group), String.valueOf(key)};
        Cursor cursor = context.getContentResolver().query(ConfigContract.contentUri, columns, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            value = cursor.getString(1);
        }
        if(cursor!=null) cursor.close();
        return value;
    }
}
