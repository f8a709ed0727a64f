/*
 * Reflection helpers for primitive types: one tests whether a reflective Type is a primitive
 * Class, the other maps a primitive class to its boxed wrapper.
 */
package com.netease.urs;

import java.lang.reflect.Type;

public final class TypeUtils2 {

    /**
     * Only a raw Class can be primitive, so a parameterized or other Type gives false, and so does
     * null because instanceof fails on it.
     */
    public static boolean isPrimitiveType(Type type){
        return type instanceof Class && ((Class)type).isPrimitive();
    }

    // Maps a primitive class to its wrapper class; other classes are returned unchanged.
    public static <T> Class<T> toWrapperClass(Class<T> clazz){
        if(clazz == int.class){
            // The unchecked cast holds at runtime because for a primitive class T is already the
            // wrapper type; for example, int.class is a Class<Integer>.
            return (Class<T>) Integer.class;
        }else if(clazz == float.class){
            return (Class<T>) Float.class;
        }else if(clazz == byte.class){
            return (Class<T>) Byte.class;
        }else if(clazz == double.class){
            return (Class<T>) Double.class;
        }else if(clazz == long.class){
            return (Class<T>) Long.class;
        }else if(clazz == char.class){
            return (Class<T>) Character.class;
        }else if(clazz == boolean.class){
            return (Class<T>) Boolean.class;
        }else if(clazz == short.class){
            return (Class<T>) Short.class;
        }else if(clazz == void.class){
            return (Class<T>) Void.class;
        }else{
           return clazz;
        }
    }

}
