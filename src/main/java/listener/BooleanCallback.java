/*
 * Callback interface that delivers a single boolean outcome.
 */
package listener;

public interface BooleanCallback {
    void onResult (boolean result);
}
