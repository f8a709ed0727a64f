/*
 * Helpers that accept null. valid decides emptiness for strings, collections, maps and arrays, and
 * invalid and isEmpty both negate it. The other methods compare values, read list sizes and items,
 * search collections and arrays, and convert numbers or numeric strings to int or long with a
 * fallback.
 */
package com.netease.cm.core.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Null-safe checks and reads on values, strings, collections, maps and arrays.
 */
public class DataUtils {

    /**
     * The tolerance is absolute, not relative. For example, 1.0f and 1.0000005f compare equal
     * while 1.0f and 1.00001f do not. At magnitudes of 16 and above, adjacent floats are already
     * further apart than this, so only identical values match.
     */
    private static final float FLOAT_EPSILON = 0.000001f;

    private DataUtils() {
    }

    /**
     * Not null, and not empty when it is a char sequence, collection, map or array.
     */
    public static boolean valid(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() > 0;
        }
        if (obj instanceof Collection) {
            return !((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return !((Map<?, ?>) obj).isEmpty();
        }
        // Arrays of any element type, primitive ones included, are measured through
        // java.lang.reflect.Array.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) > 0;
        }
        // Any other non-null object, such as a number or a boolean, counts as valid, whatever its
        // value.
        return true;
    }

    public static boolean invalid(Object obj) {
        return !valid(obj);
    }

    public static boolean isEmpty(Object obj) {
        return !valid(obj);
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isFloatEqual(float a, float b) {
        return Math.abs(a - b) < FLOAT_EPSILON;
    }

    public static boolean isListEqual(List<?> a, List<?> b) {
        // The same reference, two nulls included, is equal. Otherwise a null or a size mismatch
        // fails before the elementwise Objects.equals pass.
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!Objects.equals(a.get(i), b.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static int getListSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * The item at index, or null when the list is null or the index is out of range.
     */
    public static <T> T getItemData(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> boolean contains(Collection<T> collection, T value) {
        return collection != null && collection.contains(value);
    }

    public static <T> boolean contains(T[] array, T value) {
        if (array == null) {
            return false;
        }
        for (T item : array) {
            if (Objects.equals(item, value)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] listToArray(List<? extends T> list, Class<T> cls) {
        // The array is made with the runtime class cls, so the result is a real T[]. A null list
        // yields an empty array of that class. Because the array already has the list's size,
        // toArray fills and returns it.
        T[] array = (T[]) Array.newInstance(cls, list == null ? 0 : list.size());
        return list == null ? array : list.toArray(array);
    }

    public static int getInt(Object value) {
        return getInt(value, 0);
    }

    /**
     * A number's int value, or a string parsed as a number; defValue when neither works.
     */
    public static int getInt(Object value, int defValue) {
        if (value instanceof Number) {
            // Numbers are narrowed by intValue, so 3.9 gives 3 and a Long beyond int range wraps.
            return ((Number) value).intValue();
        }
        if (value instanceof CharSequence) {
            // The string is trimmed first, so " 42 " reads as 42. A string that parseInt rejects,
            // such as "3.9" or "1e3", is retried as a double and cast, giving 3 and 1000. A value
            // too large for int saturates at Integer.MAX_VALUE.
            String s = value.toString().trim();
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(s);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // null, non-numeric text and any other type all end here.
        return defValue;
    }

    public static long getLong(Object value) {
        return getLong(value, 0L);
    }

    public static long getLong(Object value, long defValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof CharSequence) {
            // This uses the same trimming and double fallback as getInt, so "2.5" gives 2L.
            String s = value.toString().trim();
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(s);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return defValue;
    }
}
