/*
 * Contract for objects that accept a configuration, synchronously or asynchronously, and return a
 * Configurable for chaining.
 */
package app.delegate;

public interface Configurable {
    Configurable configure(Object config, boolean async);
}
