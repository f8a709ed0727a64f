/*
 * Empty abstract generic base type that declares only a public no-argument constructor.
 */
package sdk.base;

public abstract class BaseBridge<T> {
    public BaseBridge() {
    }
}
