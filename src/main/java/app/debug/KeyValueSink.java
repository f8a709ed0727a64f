/*
 * Accepts key/value pairs of any types and returns a sink so calls can chain.
 */
package app.debug;

public interface KeyValueSink {
    <K, V> KeyValueSink put(K k, V v);
}
