/*
 * Marks a field that FieldMapper keeps when its value is null, and also when its value counts as
 * empty.
 */
package app.data;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface KeepIfNull {
}
