/*
 * Stateless helpers in two groups: conversions that return a given default instead of throwing,
 * and reflective factories that return null on failure. toFloat passes String input on to
 * parseFloat, and the proxy from emptyInstance takes its answers from defaultValue.
 */
package app.news.permission;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Number conversions that never throw, and the reflective instances the presenters fall back on.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * "" for null, else the value's decimal text.
     */
    public static String asString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean isBooleanString(String value) {
        // Only these two words match, in any letter case, so "TRUE" passes but "yes" and "1" do
        // not; equalsIgnoreCase gives false for null, so null answers false.
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
    }

    /**
     * defValue when text is null or no number.
     */
    public static float parseFloat(String text, float defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            // Trimming lets " 2.5 " parse to 2.5; Float.parseFloat also accepts forms such as
            // "1e3" (1000.0) and "NaN", and these come back as numbers rather than the default.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float toFloat(Object value, float defValue) {
        if (value instanceof Number) {
            // floatValue can round: a Long of 16777217 becomes 16777216.0f. A Boolean, or any
            // value that is neither a Number nor a String, yields defValue.
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            return parseFloat((String) value, defValue);
        }
        return defValue;
    }

    /**
     * A new instance by the class's no-argument constructor, or null when it has none.
     */
    public static <T> T createInstance(Class<T> clazz) {
        try {
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            // getDeclaredConstructor also finds a private constructor, and setAccessible lets it
            // run; a missing constructor or one that throws ends in a ReflectiveOperationException
            // and so in null.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * An instance of the interface whose methods do nothing and return null, 0 or false.
     */
    @SuppressWarnings("unchecked")
    public static <T> T emptyInstance(Class<T> clazz) {
        if (clazz == null || !clazz.isInterface()) {
            return null;
        }
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return clazz.getName() + "(empty)";
                }
            }
            return defaultValue(method.getReturnType());
        };
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, handler);
    }

    private static Object defaultValue(Class<?> type) {
        // A proxy must return a primitive boxed as exactly its type, because null or a box of
        // another type fails on unboxing; hence one branch per type, with int falling through to
        // the final 0.
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
