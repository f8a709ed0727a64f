package app.handler;

import android.net.Uri;

import com.netease.cm.core.log.NTLog;

/**
 * Tells of a link that was opened (SchemeRouter.dispatchSchemeUri: a copied link, a link from outside the app).
 * Its callers have opened the link already (DispatchController.jump, ClipLinkHandler), so it is not opened again.
 */
public final class SchemeHandlers {

    private SchemeHandlers() {
    }

    public static void dispatch(String key, Uri uri) {
        NTLog.i("SchemeHandlers", "opened " + key + ": " + uri);
    }
}
