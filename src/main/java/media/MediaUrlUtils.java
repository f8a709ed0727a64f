/*
 * Derives a media cache key from a URI: the plain URI string, except for HLS streams when test
 * mode and debug are both on.
 */
package media;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

import app.config.Config;

public class MediaUrlUtils {

    public static String toCacheKey(Uri uri) {
        if (!Config.getInstance().isTestMode()) {
            return uri.toString();
        }

        // Only in test mode with debug on does an HLS URI get a "_hls" suffix, e.g.
        // ".../index.m3u8_hls"; every other case uses the plain string.
        if (isHlsUri(uri)) {
            if (Config.getInstance().isDebug()) {
                return uri.toString() + "_" + "hls";
            } else {
                return uri.toString();
            }
        } else {
            return uri.toString();
        }
    }

    protected static boolean isHlsUri(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.toString()) && Util.inferContentType(uri.getLastPathSegment()) == C.TYPE_HLS;
    }
}
