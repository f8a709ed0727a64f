/*
 * Holds a single reflected Field and passes it through ArgumentChecks.checkNotNull before storing
 * it.
 */
package com.netease.urs;

import java.lang.reflect.Field;

public final class FieldWrapper {

    private final Field field;

    public FieldWrapper(Field field) {
        ArgumentChecks.checkNotNull(field);
        this.field = field;
    }
}
