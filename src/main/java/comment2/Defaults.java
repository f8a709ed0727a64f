/*
 * Supplies an empty string wherever a default text is requested.
 */
package comment2;

public class Defaults {
    public static String getEmptyText() {
        return "";
    }
}
