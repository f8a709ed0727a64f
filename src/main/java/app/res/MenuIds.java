/*
 * Holds the single menu_empty id as a reassignable static int.
 */
package app.res;

public final class MenuIds {
    public static int menu_empty = 2131558403;
}
