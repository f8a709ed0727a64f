/*
 * Callback that takes an integer action code and an untyped payload.
 */
package app.reader3;

public interface ActionListener {
    void onAction(int action, Object data);
}
