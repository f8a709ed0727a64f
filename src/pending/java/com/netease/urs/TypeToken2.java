/*
 * Captures a generic Type at runtime, either from an anonymous subclass's type argument or from an
 * explicit Type. It keeps the canonical form, the raw class, and a hash computed once at
 * construction. Equality compares the canonical types through TypeUtils, and hashCode returns the
 * stored hash.
 */
package com.netease.urs;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken2<T> {

    /**
     * Reads the first type argument of the generic superclass, and throws when the subclass gives
     * none, because the superclass is then a plain Class. Example: new
     * TypeToken2<List<String>>(){} gives List<String>.
     */
    static Type getSuperclassTypeArgument(Class<?> type) {
        Type supertype = type.getGenericSuperclass();
        if (supertype instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterized = (ParameterizedType) supertype;
            return TypeUtils.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }

    final Type type;
    final Class<? super T> rawType;
    final int hash;

    /**
     * Called only from subclasses, since it is protected; the type comes from that subclass's
     * declaration, not from an argument.
     */
    protected TypeToken2() {
        this.type = getSuperclassTypeArgument(this.getClass());
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    TypeToken2(Type type) {
        // Explicit types are canonicalized too, so tokens from either constructor compare in the
        // same form.
        this.type = TypeUtils.canonicalize(ArgumentChecks.checkNotNull(type));
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public final Type getType() {
        return this.type;
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }


    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken2 && TypeUtils.equals(this.type, ((TypeToken2<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(this.type);
    }

    /**
     * Returns a wildcard token, because the type argument cannot be known at compile time from a
     * bare Type.
     */
    public static TypeToken2<?> get(Type type) {
        return new TypeToken2<>(type);
    }

    public static <T> TypeToken2<T> get(Class<T> type) {
        return new TypeToken2<>(type);
    }
}
