/*
 * Reports the display's pixel size, density, density dpi and orientation, all read in reset rather
 * than onInit, so each call picks up the current metrics.
 */
package info;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.netease.cm.core.Core;
import com.netease.community.utils.context.ContextKey;

import app.debug.DebugInfoLogger;

/**
 * The screen section of the context log: size, density and orientation.
 */
public class ScreenInfo extends DebugInfoLogger {

    @Override
    public void onInit() {
    }

    @Override
    public void reset() {
        // Metrics and configuration are fetched from the app context's resources on every call and
        // not kept between calls.
        DisplayMetrics dm = Core.context().getResources().getDisplayMetrics();
        Configuration configuration = Core.context().getResources().getConfiguration();
        put(ContextKey.Screen.screenHeight, dm.heightPixels);
        put(ContextKey.Screen.screenWidth, dm.widthPixels);
        put(ContextKey.Screen.screenDensity, dm.density);
        put(ContextKey.Screen.densityDpi, dm.densityDpi);
        // Only a landscape flag is stored, so portrait and undefined orientations both record
        // false.
        put(ContextKey.Screen.landscape, configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected String getTag() {
        return ContextKey.Screen.title.toString();
    }
}
