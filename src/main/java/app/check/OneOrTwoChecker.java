/*
 * Reports whether a boxed mode equals 1 or 2; null counts as neither.
 */
package app.check;

public class OneOrTwoChecker {

    public static boolean isOneOrTwo(Integer mode) {
        if (mode == null) {
            return false;
        }

        int check = mode;

        if (check == 1 || mode == 2) {
            return true;
        } else {
            return false;
        }
    }
}
