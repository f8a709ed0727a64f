package action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a use case method as the handler of a dispatched command; value is the command's label
 * (route name + action, e.g. "ListViewON_REFRESH_COMPLETE"). UseCaseDispatcher finds the methods
 * by this annotation at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionLabel {
    String value();
}
