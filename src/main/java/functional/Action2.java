/*
 * Callback taking two arguments and returning nothing, for side effects.
 */
package functional;

public interface Action2<T1, T2> { void call(T1 a, T2 b); }
