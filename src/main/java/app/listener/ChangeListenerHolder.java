/*
 * Exposes the package-private manager singleton through the public registry interface.
 */
package app.listener;

public class ChangeListenerHolder {
    public static ChangeListenerRegistry getManager() {
        return ChangeListenerManager.getInstance();
    }
}
