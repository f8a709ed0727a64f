/*
 * Marks a method with a request code; runtime retention keeps it readable through reflection.
 */
package app.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActivityResult2
{
    int requestCode();
}
