package org.renrevo.android.novaimageloader.cache;

public class DimenUtils {

    // A zero dimension counts as unbounded when comparing.
    public static int convertToComparableDimen(int dimen) {
        // For example, 0 becomes Integer.MAX_VALUE, so it ranks above every real size.
        return dimen == 0 ? Integer.MAX_VALUE : dimen;
    }
}
