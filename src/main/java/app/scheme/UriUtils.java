/*
 * Helpers for reading query values, path segments and a route name out of a Uri. A null Uri, an
 * opaque URI or an out-of-range index gives an empty string instead of an exception.
 */
package app.scheme;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class UriUtils {

    public static String getFirstQueryValue(Uri uri) {
        String value = "";
        if (uri == null || uri.isOpaque()) {
            return value;
        }
        String query = uri.getQuery();
        if (TextUtils.isEmpty(query)) {
            return "";
        }
        // Only the first pair is read: for the query a=1&b=2 the result is 1, and a first pair
        // with no '=' value leaves the result empty.
        String[] args = query.split("&");
        if (args.length > 0) {
            String[] params = args[0].split("=");
            if (params.length > 1) {
                value = params[1];
            }
        }
        return value;
    }


    public static String getQueryParam(Uri uri, String paramName) {
        if (TextUtils.isEmpty(paramName) || (uri == null)) {
            return "";
        }
        if (uri.isOpaque()) {
            return "";
        }
        return uri.getQueryParameter(paramName);
    }

    public static String getPathSegment(Uri uri, int index) {
        if (uri == null || index < 0) {
            return "";
        }
        List<String> segments = uri.getPathSegments();
        if (segments == null || index >= segments.size()) {
            return "";
        }
        return segments.get(index);
    }

    // For the "nc" host the route name is the first path segment
    public static String getRouteHost(Uri uri) {
        if (uri == null || uri.getHost() == null) {
            return "";
        }
        if ("nc".equals(uri.getHost())) {
            // Example: with host nc and path /recVideo/123 this gives recVideo; with host recVideo
            // the host itself is returned.
            return getPathSegment(uri, 0);
        }
        return uri.getHost();
    }
}
