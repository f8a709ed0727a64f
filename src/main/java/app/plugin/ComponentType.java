/*
 * Holds a component's Java class, exposed read-only through getType.
 */
package app.plugin;

public class ComponentType {
    private Class<?> type;

    public Class<?> getType() {
        return type;
    }
}
