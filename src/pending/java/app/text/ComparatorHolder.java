/*
 * Holds one shared StringComparator, created when the class loads.
 */
package app.text;

public final class ComparatorHolder {
    private static StringComparator instance = new DefaultStringComparator();

    public static StringComparator getInstance() {
        return instance;
    }
}
