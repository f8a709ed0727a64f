/*
 * Maps an API interface to an implementation class in the same package and builds it by
 * reflection. The interface's simple name loses everything up to its first "I". When the stripped
 * name is listed in closedNames, a "Null"-prefixed class is used instead, so a.IFoo resolves to
 * a.Foo, or to a.NullFoo when "Foo" is closed. getInstance keeps one instance per simple name in a
 * concurrent map, while createInstance builds a fresh one on every call. Both print the exception
 * and return null if reflection fails.
 */
package sdk.toggle;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.ReflectUtils;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import toggle.IApi;

public class ModuleLoader {

    private static ConcurrentHashMap<String, IApi> moduleCache = new ConcurrentHashMap();
    private static HashSet<String> closedNames;

    public ModuleLoader() {
    }

    public static <T extends IApi> T getInstance(Class<T> clazz) {
        // The cache is keyed by simple name only, so a cached object of a different class with the
        // same simple name fails isInstance and gets replaced.
        IApi instance = moduleCache.get(clazz.getSimpleName());
        if (clazz.isInstance(instance)) {
            return (T)instance;
        } else {
            try {
                // If lookup or construction throws, nothing is put in the cache, so the next call
                // tries reflection again.
                instance = (IApi)ReflectUtils.on(resolveClassName(clazz)).create().get();
                moduleCache.put(clazz.getSimpleName(), instance);
            } catch (Exception e) {
                e.printStackTrace();
                instance = null;
            }
            return (T)instance;
        }
    }

    private static <T extends IApi> String resolveClassName(Class<T> clazz) {
        return joinClassName(clazz.getPackage().getName(), stripPrefix(clazz.getSimpleName()));
    }

    // A closed module resolves to its "Null"-prefixed implementation.
    private static String joinClassName(String pkgName, String clazzName) {
        if (isNameClosed(clazzName)) {
            clazzName = "Null" + clazzName;
            NTLog.i("SDK_Toggle", "close SDK: " + clazzName);
        }

        return pkgName + "." + clazzName;
    }

    // Drops everything up to and including the first "I" (e.g. IFoo -> Foo).
    public static String stripPrefix(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            // With no "I" in the name, indexOf gives -1 and substring(0) returns the whole name
            // unchanged.
            int index = name.indexOf("I");
            return name.substring(index + 1);
        }
    }

    public static <T extends IApi> boolean isClosed(Class<T> clazz) {
        return isNameClosed(stripPrefix(clazz.getSimpleName()));
    }

    /**
     * Callers pass names that are already stripped, so IFoo is checked as "Foo"; an empty
     * closedNames set closes nothing.
     */
    public static boolean isNameClosed(String clazzName) {
        return !DataUtils.isEmpty(closedNames) && closedNames.contains(clazzName);
    }

    /**
     * Uses the same class resolution as getInstance but skips the cache, so each call yields a
     * separate instance or null.
     */
    public static <T extends IApi> T createInstance(Class<T> clazz) {
        T instance;
        try {
            instance = (T) ReflectUtils.on(resolveClassName(clazz)).create().get();
        } catch (Exception e) {
            e.printStackTrace();
            instance = null;
        }

        return instance;
    }
}
