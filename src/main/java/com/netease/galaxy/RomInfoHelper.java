/*
 * Works out the device's ROM name and version by probing vendor system properties, and separately
 * resolves the current process name and reads or writes single-key properties files. Property
 * values come from a `getprop` child process, and non-empty results are kept in a shared
 * concurrent map, so repeated lookups skip the process. isRomType runs detection once and stores
 * the outcome in two static fields. getRomName and getRomVersion start that detection on first use
 * by passing an empty target name. The process name is cached in the same map under its own key.
 */
package com.netease.galaxy;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class RomInfoHelper {
    /**
     * Holds two kinds of entry: getprop results keyed by property name, and the process name keyed
     * by "key_current_process_name". Only non-empty values are stored, so an empty or failed
     * lookup is retried on the next call.
     */
    private static Map<String, String> propertyCache = new ConcurrentHashMap<>();

    /**
     * Closes only non-null targets and prints any Throwable instead of rethrowing it, so a failed
     * close inside a finally block cannot replace the real outcome.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Calls getOsBrand reflectively and returns "" when the class or method is missing or the call
     * throws, so callers always get a non-null string unless the method itself returns null.
     */
    private static String getHuaweiOsBrand() {
        String osBrand = "";
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = c.getMethod("getOsBrand");
            osBrand = (String) getOsBrand.invoke(c);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return osBrand;
    }

    /**
     * A failed brand lookup yields "", which never matches "HARMONY", so the result is false. A
     * null or empty platform version also gives false.
     */
    public static boolean isHarmonyOs() {
        return "HARMONY".compareToIgnoreCase(getHuaweiOsBrand()) == 0 && !TextUtils.isEmpty(getHarmonyVersion());
    }

    /**
     * Both fields stay null until isRomType first runs. After that, a non-null romName
     * short-circuits every later call, so detection happens at most once per process.
     */
    private static String romName, romVersion;

    /**
     * Probes run in a fixed priority order and the first non-empty property wins. romVersion is
     * assigned inside each test, so a miss leaves it null or empty until a later branch overwrites
     * it. Example: an empty first probe, a HarmonyOS check that passes and an EMUI value of "11.0"
     * give the name "HARMONY|EMUI" and the version "<platform version>|11.0".
     */
    private static boolean isRomType(String desiredRomName) {
        if (romName != null) {
            return romName.equals(desiredRomName);
        }

        if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (isHarmonyOs()) {
            String emuiVersion = getSystemProperty("ro.build.version.emui");
            if (TextUtils.isEmpty(emuiVersion)) {
                romName = "HARMONY";
                romVersion = getHarmonyVersion();
            } else {
                romName = "HARMONY|EMUI";
                romVersion = getHarmonyVersion() + "|" + emuiVersion;
            }
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.rom.version"))) {
            romName = "ONEPLUS";
        } else if ((romVersion = Build.DISPLAY).toUpperCase().contains("FLYME")) {
            romName = "FLYME";
        } else {
            // In the final fallback the version is "unknown" and the name is the upper-cased
            // manufacturer, so callers can still compare against it.
            romVersion = "unknown";
            romName = Build.MANUFACTURER.toUpperCase();
        }
        return romName.equals(desiredRomName);
    }

    static String getRomName() {
        if (romName == null) {
            // Passing "" only triggers detection. The boolean result is thrown away.
            isRomType("");
        }
        return romName;
    }

    static String getRomVersion() {
        if (romVersion == null) {
            isRomType("");
        }
        return romVersion;
    }

    private static String getHarmonyVersion() {
        return getSystemProperty("hw_sc.build.platform.version");
    }

    /**
     * Kept after the first successful lookup, so reflection on ActivityThread is done once per
     * process.
     */
    private static Method processNameMethod;

    /**
     * Invokes the static currentProcessName with a null receiver. It returns "" if any step
     * throws.
     */
    private static String getProcessNameByReflection() {
        String processName = "";
        try {
            if (processNameMethod == null) {
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                processNameMethod = clazz.getDeclaredMethod("currentProcessName");
            }
            if (processNameMethod != null) {
                processNameMethod.setAccessible(true);
                processName = (String) processNameMethod.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

	/**
	 * Returns "" when the file is missing or loading throws. Otherwise it returns
	 * Properties.getProperty's result, which is null when the key is absent.
	 */
	public static String readPropertyFromFile(String path, String key) {
        String result = "";
        File propertyFile = new File(path);
        if (!propertyFile.exists()) {
            return result;
        }

        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(propertyFile));
            Properties properties = new Properties();
            properties.load(inputStream);
            result = properties.getProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return result;
    }

    /**
     * Creates the parent directories and the file if they are absent, then overwrites the whole
     * file with one key. Any keys stored there before are lost. The header comment is the current
     * time in milliseconds.
     */
    public static void writePropertyFile(String path, String key, String value) {
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);

            Properties properties = new Properties();
            properties.setProperty(key, value);
            properties.store(out, System.currentTimeMillis() + "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On a cache miss the name is resolved, stored only if non-empty, and a null result is mapped
     * to "".
     */
    public static String getCurrentProcessName(Context context) {
        String processName = propertyCache.get("key_current_process_name");
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = resolveProcessName(context);
        if (!TextUtils.isEmpty(processName)) {
            propertyCache.put("key_current_process_name", processName);
        }
        return processName == null ? "" : processName;
    }

    /**
     * API 28 and later use the public Application.getProcessName. Older releases fall back to
     * reflection.
     */
    private static String resolveProcessName(Context context) {
        String processName = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            processName = getProcessNameByReflection();
            if (TextUtils.isEmpty(processName)) {
            }
        }
        return processName;
    }

    /**
     * Runs "getprop <name>" and keeps only the first output line. A cache hit returns early, an
     * exception returns null without caching, and an empty result is not cached, so it spawns a
     * new process each time.
     */
    private static String getSystemProperty(String propName) {
        String propValue = propertyCache.get(propName);
        if (!TextUtils.isEmpty(propValue)) {
            return propValue;
        }
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (Exception ex) {
            return null;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (p != null) {
                // Destroying the child process in finally ends it even when reading fails.
                p.destroy();
            }
        }

        if (!TextUtils.isEmpty(line)) {
            propertyCache.put(propName, line);
        }
        return line;
    }
}
