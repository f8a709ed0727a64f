package color;

/**
 * Whether a theme attribute holds a resource id: an id has a package byte, so 0 and -1 (no value)
 * are none.
 */
public class ThemeColorChecker {

    public static boolean isValidRes(int resId) {
        return resId != -1 && (resId >>> 24) != 0;
    }
}
