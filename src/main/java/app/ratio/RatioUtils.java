/*
 * Sorts a width/height pair into a tall, wide or other aspect class, and tests float ratios
 * against the same 2 and 1/3 thresholds.
 */
package app.ratio;

public class RatioUtils {
    /**
     * Tall wins first: 100x300 gives 3 and 200x100 gives 2, while 150x200 gives 0, as does any
     * size that is zero or negative.
     */
    public static int getRatioType(int width, int height) {
        if (width > 0 && height > 0) {
            if (height >= 3 * width) {
                return 3;
            }
            if (width >= 2 * height) {
                return 2;
            }
        }
        return 0;
    }

    public static boolean isRatioMatch(int width, int height) {
        return getRatioType(width, height) == 3 || getRatioType(width, height) ==2;
    }

    public static boolean isAtLeastDouble(float ratio) {
        return ratio >= 2.0f;
    }

    public static boolean isAtMostOneThird(float ratio) {
        return ratio <= 1.f / 3;
    }
}
