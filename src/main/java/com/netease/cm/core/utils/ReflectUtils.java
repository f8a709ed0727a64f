package com.netease.cm.core.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reaches fields, methods and constructors that are not public: on(class) wraps the class,
 * create() makes an instance, get and call read a field or call a method (static ones on a class).
 */
public class ReflectUtils {

    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils on(Class<?> cls) {
        return new ReflectUtils(cls, null);
    }

    public static ReflectUtils on(String className) throws ClassNotFoundException {
        return on(Class.forName(className));
    }

    /**
     * A new instance by the no-argument constructor.
     */
    public ReflectUtils create() throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return new ReflectUtils(type, constructor.newInstance());
    }

    /**
     * The wrapped instance.
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    /**
     * The value of the field of that name, in the class or one it extends.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) throws ReflectiveOperationException {
        Field field = findField(name);
        return (T) field.get(Modifier.isStatic(field.getModifiers()) ? null : object);
    }

    /**
     * Calls the method of that name whose parameters take the arguments; returns its result.
     */
    @SuppressWarnings("unchecked")
    public <T> T call(String name, Object... args) throws ReflectiveOperationException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return (T) method.invoke(Modifier.isStatic(method.getModifiers()) ? null : object, args);
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    private static boolean matches(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            Class<?> p = wrap(params[i]);
            if (args[i] != null && !p.isInstance(args[i])) {
                return false;
            }
            if (args[i] == null && params[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == boolean.class) return Boolean.class;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }
}
