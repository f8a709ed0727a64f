package com.netease.galaxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

class PrefsUtil {

    /**
     * Get long pref long.
     * 获取Long偏好值
     *
     * @param context  上下文对象
     * @param prefName 偏好信息名称
     * @param name     the name
     * @param defVal   the def val
     * @return the long
     */
    static long getLongPref(Context context, String prefName, String name, long defVal) {
        long value;
        SharedPreferences sp = getPrefs(context, prefName);
        if (sp != null) {
            try {
                // A value of another type stored under name throws ClassCastException, and defVal
                // is returned instead.
                value = sp.getLong(name, defVal);
            } catch (ClassCastException e) {
                value = defVal;
                e.printStackTrace();
            }
        } else {
            value = defVal;
        }

        return value;
    }

    /**
     * Get default prefs.
     * 获取默认偏好设置
     *
     * @param context 上下文对象
     * @return the shared preferences
     */
    static SharedPreferences getDefaultPrefs(Context context) {
        return getPrefs(context, null);
    }

    /**
     * Get prefs.
     * 获取偏好设置
     *
     * @param context  上下文对象
     * @param prefName 参数名称
     * @return the shared preferences
     */
    static SharedPreferences getPrefs(Context context,
                                      String prefName) {
        // A null or empty prefName selects the default preferences, so getDefaultPrefs and
        // getPrefs(context, "") share one file.
        if (TextUtils.isEmpty(prefName)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }

        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Get string pref string.
     * 获取字符串的偏好
     *
     * @param context 上下文对象
     * @param name    the name
     * @param defVal  the def val
     * @return the string
     */
    static String getStringPref(Context context, String name, String defVal) {
        SharedPreferences sp = getDefaultPrefs(context);

        // A non-string value stored under name makes getString throw ClassCastException, which
        // reaches the caller.
        return sp.getString(name, defVal);
    }

    /**
     * Get string pref from file string.
     * 从文件中获取String的偏好设置
     *
     * @param context  上下文对象
     * @param prefName 参数名称
     * @param name     the name
     * @param defVal   the def val
     * @return the string
     */
    static String getStringPrefFromFile(Context context, String prefName, String name, String defVal) {
        SharedPreferences sp = getPrefs(context, prefName);
        String value;
        if (sp != null) {
            try {
                value = sp.getString(name, defVal);
            } catch (ClassCastException e) {
                value = defVal;
                e.printStackTrace();
            }
        } else {
            value = defVal;
        }
        return value;
    }

    /**
     * Put long pref.
     * 加入Long偏好设置
     *
     * @param context  上下文对象
     * @param prefName 参数名称
     * @param name     the name
     * @param val      the val
     */
    static void putLongPref(Context context, String prefName, String name, long val) {
        SharedPreferences sp = getPrefs(context, prefName);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        sp.edit().putLong(name, val).commit();
    }

    /**
     * Put string pref.
     * 加入String偏好设置
     *
     * @param context 上下文对象
     * @param name    the name
     * @param val     the val
     */
    static void putStringPref(Context context, String name, String val) {
        getDefaultPrefs(context).edit().putString(name, val).commit();
    }

    /**
     * Remove pref.
     * 通过参数名称删除
     *
     * @param context  上下文对象
     * @param prefName 参数名称
     */
    static void removePref(Context context, String prefName) {
        // prefName is used as a key removed from the default preferences, not as a file name.
        getDefaultPrefs(context).edit().remove(prefName).commit();
    }
}
