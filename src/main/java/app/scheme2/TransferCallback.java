/*
 * Callback given to transfer handlers for failure or generic success.
 */
package app.scheme2;

public interface TransferCallback {
    void fail(String msg);

    <T> void succeed(T value);
}
