package util;

import android.app.Activity;

/**
 * State checks on an activity before UI work is done on it.
 */
public class ActivityUtils {

    /**
     * True when the activity is null, finishing or already destroyed.
     */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * True when the activity can no longer host UI (same test as isDestroyed).
     */
    public static boolean isInvalid(Activity activity) {
        return isDestroyed(activity);
    }
}
