/*
 * Callback with no arguments that produces a result of type R.
 */
package functional;

public interface Func0<R> {
    R call();
}
