/*
 * Generic marker interface with no methods; Result is only a type parameter.
 */
package animation;

public interface ResultCallback<Result> {
}
