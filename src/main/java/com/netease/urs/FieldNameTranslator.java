/*
 * Contract that turns one reflected Field into the name string used for it.
 */
package com.netease.urs;

import java.lang.reflect.Field;

public interface FieldNameTranslator {

    String translateName(Field field);

}
