/*
 * Looks up fields and methods by name through reflection, makes them accessible, and reads, writes
 * or invokes them on instances or on classes. The value and invoke helpers resolve their target
 * through getField or getMethod. Those walk from the given class up through its superclasses and
 * stop before Object, so members declared only by Object are never found. Successful lookups are
 * memoized in two static maps shared by every caller, and each map is locked on itself for each
 * get or put.
 */
package app.util3;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ReflectUtils2 {

    /**
     * Only successful lookups are stored, so a missing method walks the hierarchy again on every
     * call.
     */
    private static HashMap<String, Method> methodCache = new HashMap<>();
    /**
     * The key is the class name followed directly by the field name, e.g. "a.B" and "c" give
     * "a.Bc"; misses are not stored.
     */
    private static HashMap<String, Field> fieldCache = new HashMap<>();

    // Calls every helper once with dummy arguments; any failure is ignored.
    static {
        // A single try wraps all the calls, so the first one that throws skips every call after
        // it.
        try {
            hasMethod(null, null);
            getField(Object.class, null);
            getStaticFieldValue(null, null);
            getFieldValue("", null);
            setStaticFieldValue(null, null, null);
            setFieldValue("", null, null);
            getMethod(Object.class, null);
            invokeStaticMethod(Object.class, null, null, null);
            invokeMethod("", null, null, null);
            copyFields(null, null);
        } catch (Exception ignore) {
        }
    }

    public static void copyFields(Object src, Object dest) {
        if (src == null || dest == null) {
            return;
        }

        try {
            // Only fields declared by the runtime class of src are copied, not inherited ones, and
            // static fields are included. dest must be an instance of that class; otherwise set
            // throws, and the catch ends the copy with the earlier fields already written.
            Field[] fs = src.getClass().getDeclaredFields();
            for (Field f : fs) {
                f.setAccessible(true);
                Object value = f.get(src);
                f.set(dest, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasMethod(Class<?> clz, String name) {
        if (clz == null) {
            return false;
        }

        boolean hasMethod = false;
        // getMethods covers only public methods, inherited ones included, and the match is by name
        // alone, so any overload counts.
        for (Method method : clz.getMethods()) {
            if (method.getName().equals(name)) {
                hasMethod = true;
                break;
            }
        }

        return hasMethod;
    }

    public static Field getField(Class<?> clazz, String name) {
        if (clazz == null) {
            return null;
        }
        // The key is built from the class passed in, before the hierarchy walk, so a field found
        // in a superclass is cached under the subclass name.
        String key = clazz.getName() + name;
        synchronized (fieldCache) {
            if (fieldCache.containsKey(key)) {
                return fieldCache.get(key);
            }
        }

        while (clazz != Object.class) {
            try {
                Field field;
                field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                synchronized (fieldCache) {
                    fieldCache.put(key, field);
                }
                return field;
            } catch (Exception e) {
                // getDeclaredField throws when this class does not declare the field, which moves
                // the search one level up.
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }
        // Each parameter type name is appended, or "null" for a null entry; e.g. class a.B, name
        // "run" and types int and String give "a.Brunintjava.lang.String". The varargs array
        // itself must not be null, because the loop iterates it.
        StringBuffer buffer = new StringBuffer();
        buffer.append(clazz.getName());
        buffer.append(name);
        String key;
        for (Class<?> parameterType : parameterTypes) {
            if (parameterType != null) {
                buffer.append(parameterType.getName());
            } else {
                buffer.append("null");
            }
        }
        key = buffer.toString();
        synchronized (methodCache) {
            if (methodCache.containsKey(key)) {
                return methodCache.get(key);
            }
        }

        while (clazz != Object.class) {
            try {
                Method method = null;
                // getDeclaredMethod needs exact parameter types, so an overload taking a supertype
                // is not matched here and the search moves on to the superclass.
                method = clazz.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                synchronized (methodCache) {
                    methodCache.put(key, method);
                }
                return method;
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    public static Object getFieldValue(Object object, String fieldName) throws Exception {
        // object must be non-null, because the field is looked up on its runtime class.
        Field field = getField(object.getClass(), fieldName);
        if (field == null) {
            throw new Exception("getFieldValue fail");
        } else {
            return field.get(object);
        }
    }

    public static Object getStaticFieldValue(Class<?> clz, String fieldName) throws Exception {
        if (clz == null) {
            return null;
        }

        Field field = getField(clz, fieldName);
        if (field == null) {
            throw new Exception("getStaticFieldValue fail");
        } else {
            return field.get(null);
        }
    }

    public static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes, Object[] parameter) throws Exception {
        Method method = getMethod(object.getClass(), methodName, parameterTypes);
        if (method == null) {
            throw new Exception("invoke method fail");
        }

        // parameter must match parameterTypes in count and order, and an exception thrown by the
        // target arrives wrapped in InvocationTargetException.
        return method.invoke(object, parameter);
    }

    public static Object invokeStaticMethod(Class<?> clz, String methodName, Class<?>[] parameterTypes, Object[] parameter) throws Exception {
        Method method = getMethod(clz, methodName, parameterTypes);
        if (method == null) {
            throw new Exception("invoke method fail");
        }

        return method.invoke(null, parameter);
    }

    public static void setFieldValue(Object object, String fieldName, Object value) throws Exception {
        Field field = getField(object.getClass(), fieldName);
        if (field == null) {
            throw new Exception("setFieldValue fail");
        } else {
            field.set(object, value);
        }
    }

    public static void setStaticFieldValue(Class<?> clz, String fieldName, Object value) throws Exception {
        if (clz == null) {
            // A null class returns silently, while a missing field throws.
            return;
        }

        Field field = getField(clz, fieldName);
        if (field == null) {
            throw new Exception("setStaticFieldValue fail ");
        } else {
            field.setAccessible(true);
            field.set(null, value);
        }
    }
}
