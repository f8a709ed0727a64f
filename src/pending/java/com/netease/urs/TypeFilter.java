/*
 * Decides acceptance per field through FieldWrapper and per Class.
 */
package com.netease.urs;

public interface TypeFilter {
    boolean accept(FieldWrapper fieldWrapper);

    boolean acceptClass(Class<?> cls);
}
