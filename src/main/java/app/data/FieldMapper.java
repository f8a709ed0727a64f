/*
 * Converts an object's instance fields into a key-to-value map by reflection. It walks from the
 * runtime class up through each superclass until the chain ends in null. Transient, final and
 * Exclude-marked fields are skipped, as are fields named this$0 or serialVersionUID. Unless all
 * fields are requested, a null value is kept only with KeepIfNull, and an empty value (empty
 * string, or Integer or Long zero) only with KeepIfNull or KeepIfEmpty. Keys come from MapKey when
 * present, otherwise from the field name.
 */
package app.data;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class FieldMapper {
    /**
     * Recursion ends once clazz becomes null, after Object's superclass. Subclass fields are put
     * first, so a superclass field with the same key overwrites them.
     */
    private static Map<String, Object> collectFields(Object bean, Class clazz, Map<String, Object> mapField, boolean keepAllFields) {
        if (bean != null && clazz != null) {
            try {
                Field[] fields = clazz.getDeclaredFields();
                if (DataUtils.isEmpty(fields)) {
                    return collectFields(bean, clazz.getSuperclass(), mapField, keepAllFields);
                }
                for (Field field : fields) {
                    if (!isSkippable(field)) {
                        Object fieldValue = readField(bean, field);
                        // For example, a String field holding "" is kept only with KeepIfNull or
                        // KeepIfEmpty, and a null field only with KeepIfNull; keepAllFields
                        // bypasses both checks.
                        if (keepAllFields || (fieldValue == null ? field.isAnnotationPresent(KeepIfNull.class)
                                : !isEmptyValue(fieldValue) || field.isAnnotationPresent(KeepIfNull.class) || field.isAnnotationPresent(KeepIfEmpty.class))) {
                            mapField.put(getFieldKey(field), fieldValue);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An exception stops the loop for the current class, but fields already put stay in
            // the map and the walk still moves on to the superclass.
            return collectFields(bean, clazz.getSuperclass(), mapField, keepAllFields);
        }
        return mapField;
    }

    public static Map<String, Object> toMap(Object obj, boolean includeAll) {
        if (obj == null) {
            // A null object gives null, not an empty map.
            return null;
        }
        Map<String, Object> mapField = new HashMap<>(16);
        return collectFields(obj, obj.getClass(), mapField, includeAll);
    }

    private static String getFieldKey(Field field) {
        MapKey mapKey = field.getAnnotation(MapKey.class);
        if (mapKey == null) {
            return field.getName();
        }
        return mapKey.value();
    }

    @Nullable
    private static Object readField(Object bean, Field field) {
        Object fieldValue = null;
        try {
            fieldValue = field.get(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fieldValue;
    }

    private static boolean isEmptyValue(Object value) {
        if (value == null) {
            // Null counts as not empty here because collectFields handles null values on their
            // own.
            return false;
        }
        return ((value instanceof String) && TextUtils.isEmpty((String) value)) || ((value instanceof Integer) && ((Integer) value).intValue() == 0) || ((value instanceof Long) && ((Long) value).longValue() == 0);
    }

    private static boolean isSkippable(Field field) {
        if (field == null) {
            return true;
        }
        // Access is granted here, before readField runs, so private fields can be read; it is
        // granted even for fields that are then skipped.
        field.setAccessible(true);
        return Modifier.isTransient(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || field.isAnnotationPresent(Exclude.class) || "this$0".equalsIgnoreCase(field.getName()) || "serialVersionUID".equalsIgnoreCase(field.getName());
    }
}
