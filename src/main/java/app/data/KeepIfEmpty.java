/*
 * Marks a field that FieldMapper keeps even when its value is an empty string or an Integer or
 * Long zero.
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
public @interface KeepIfEmpty {
}
