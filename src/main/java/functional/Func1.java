/*
 * Function taking one argument of type T and returning R.
 */
package functional;

public interface Func1<T, R> {
    R call(T a);
}
