/*
 * A runtime-retained annotation for types, carrying one string value that can be read through
 * reflection.
 */
package app.viper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ViperRoute {
    String value();
}
