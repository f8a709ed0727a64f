/*
 * Holds one shared public static int, UNSET_VALUE, initialized to minus two.
 */
package app.factory;

public class AppConstants {
    public static int UNSET_VALUE = -2;
}
