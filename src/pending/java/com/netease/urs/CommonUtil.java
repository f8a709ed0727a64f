/*
 * Static helpers shared by the SDK: a reflective shallow copy, null and empty checks over varargs,
 * membership tests on arrays, a cached user-agent lookup, a query-string splitter, and a root
 * check. The root check's result is computed by detectRoot and held in an NLazy that getRootStatus
 * reads. The methods are otherwise independent, except that isAnyEmpty negates isAllNotEmpty and
 * parseQuery uses isAnyEmpty for its empty-input check.
 */
package com.netease.urs;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.ASMPrivacyUtil;
import com.netease.android.extension.usage.NLazy;
import com.netease.urs.utils.LogcatUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 公用类
 */
public class CommonUtil {

    private static final String TAG = "c0";

    /**
     * Builds a shallow copy. The runtime class's public no-arg constructor makes the new instance,
     * then each field declared on that class is set to the same reference as in the origin;
     * superclass fields are not visited. Any exception, such as a missing public no-arg
     * constructor, makes the result null.
     */
    public static Object copy(Object origin) {
        if (null == origin) return null;
        Object copyInstance = null;
        try {
            Class<?> originClazz = origin.getClass();
            Constructor<?> cons = originClazz.getConstructor();
            copyInstance = cons.newInstance();
            Field[] fields = originClazz.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                Object obj = f.get(origin);
                f.set(copyInstance, obj);
            }
        } catch (Exception e) {
            copyInstance = null;
        }
        return copyInstance;
    }

    public static String orEmpty(String v) {
        return v == null ? "" : v;
    }

    /**
     * 判断多个字符串是否均有值，如果有一个为空，则返回false
     *
     * @param objects 字符串
     * @return true，若全不为空
     */
    public static boolean isAllNotEmpty(Object... objects) {
        // A null array gives false, while a call with no arguments gives true because the loop
        // never runs. Objects that are not Strings are only checked for null.
        if (objects == null) return false;
        for (Object obj : objects) {
            if (obj == null) return false;
            if (obj instanceof String && TextUtils.isEmpty((String) obj)) return false;
        }
        return true;
    }

    public static boolean isAnyEmpty(Object... objects) {
        return !isAllNotEmpty(objects);
    }

    /**
     * 是否包含特定值
     *
     * @param value 对象
     * @param array 数组
     * @param <T>   类型
     * @return 若包含，返回true
     */
    public static <T> boolean contains(T value, T[] array) {
        // A null value gives false even if the array holds null. Otherwise matching uses
        // value.equals on each element in turn.
        if (array == null || value == null) return false;
        for (T val : array) {
            if (value.equals(val)) return true;
        }
        return false;
    }

    public static boolean containsInt(int value, int[] array) {
        if (array == null) return false;
        for (int val : array) {
            if (value == val) return true;
        }
        return false;
    }

    /**
     * Cached across calls once it is non-null. A null result is not cached, so the lookup runs
     * again on the next call.
     */
    private static String userAgent;

    public static String getUserAgent(Context context) {
        if (userAgent != null)
            return userAgent;
        try {
            // If this call throws, the throwable is logged and userAgent stays null, so the system
            // property below is used instead.
            userAgent = ASMPrivacyUtil.X(context);
        } catch (Throwable t) {
            LogcatUtils.e("CommonUtil", "getUserAgent", t);
        }
        if (null == userAgent) {
            userAgent = System.getProperty("http.agent");
        }
        return userAgent;
    }

    public static Map<String, String> parseQuery(String query) {
        // A null or empty query yields a new empty map.
        if (isAnyEmpty(query)) {
            return new HashMap<>();
        }
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<String, String>(params.length);
        for (String param : params) {
            // Example: "a=1&b&c=x=y&d=" gives a→"1", b→"" and d→"", because split drops trailing
            // empty parts. c is skipped because it splits into three parts. Values are not
            // URL-decoded, and a repeated key keeps its last value.
            String[] keyAndVal = param.split("=");
            if (keyAndVal.length == 2) {
                map.put(keyAndVal[0], keyAndVal[1]);
            } else if (keyAndVal.length == 1) {
                map.put(keyAndVal[0], "");
            }
        }
        return map;
    }

    /**
     * If any one of these paths exists, detectRoot marks the device as rooted.
     */
    private static final String[] suPaths = {
            "/su",
            "/su/bin/su",
            "/sbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/data/local/su",
            "/system/xbin/su",
            "/system/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/system/bin/cufsdosck",
            "/system/xbin/cufsdosck",
            "/system/bin/cufsmgr",
            "/system/xbin/cufsmgr",
            "/system/bin/cufaevdd",
            "/system/xbin/cufaevdd",
            "/system/bin/conbb",
            "/system/xbin/conbb",
            "/system/app/Superuser.apk"
    };

    private final static NLazy<Integer> rootStatus = new NLazy<>(CommonUtil::detectRoot);

    /**
     * Returns 1 when Build.TAGS contains "test-keys" or any path in suPaths exists, 0 when neither
     * holds, and -1 when an exception is thrown during the checks.
     */
    private static Integer detectRoot() {
        int returnVal = 1;
        try {
            // 根据 Test-Keys 和 SU 文件判断：有一个符合则返回1，否则返回0，出错返回-1
            if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
                LogcatUtils.i(TAG, "wmf: 1, contains test-keys");
                return 1;
            }
            boolean isFind = false;
            for (String CheckPath : suPaths) {
                if (new File(CheckPath).exists()) {
                    isFind = true;
                    break;
                }
            }
            // returnVal starts at 1, so it only drops to 0 when no listed file was found.
            if (!isFind) {
                returnVal = 0;
            }
            LogcatUtils.i(TAG, "wmf: " + returnVal);
        } catch (Exception e) {
            e.printStackTrace();
            returnVal = -1;
            LogcatUtils.e(TAG, "wmf: -1", e);
        }
        return returnVal;
    }

    /**
     * Reads the value that detectRoot built for rootStatus and unboxes it to 1, 0 or -1.
     */
    public static int getRootStatus() {
        return rootStatus.get();
    }
}
