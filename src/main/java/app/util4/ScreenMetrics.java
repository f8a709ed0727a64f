package app.util4;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size and dp/px conversion for the web container, from the display metrics.
 */
public final class ScreenMetrics {

    private ScreenMetrics() {
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float pxToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
