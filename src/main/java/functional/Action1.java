/*
 * Callback taking one argument and returning nothing, for side effects.
 */
package functional;

public interface Action1<T> { void call(T t); }
