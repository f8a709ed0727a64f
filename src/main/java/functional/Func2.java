/*
 * Function taking arguments of types T1 and T2, returning R.
 */
package functional;

public interface Func2<T1, T2, R> {
    R call(T1 a, T2 b);
}
