package app.handler;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;

import app.lifecycle.ActivityTracker;
import app.scheme.DeepLinkRouter;

/**
 * Opens a link that SchemeRouter.dispatchSchemeUri hands on (a copied link, a link from outside the
 * app) on the screen in front, or from the application when no screen is shown.
 */
public final class SchemeHandlers {

    private SchemeHandlers() {
    }

    public static void dispatch(String key, Uri uri) {
        Activity activity = ActivityTracker.getCurrentActivity();
        Context context = activity != null ? activity : Core.context();
        if (!DeepLinkRouter.open(context, uri.toString())) {
            NTLog.i("SchemeHandlers", "no page for " + key);
        }
    }
}
