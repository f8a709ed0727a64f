package app.database;

import android.net.Uri;

import java.util.Collection;

/**
 * Content uris of the app's tables, served by its database provider
 * (com.netease.newsreader.common.utils.db.MyContentProvider) at content://AUTHORITY/<table>, and
 * the empty-list checks its table managers use.
 */
public final class ListUtils {
    public static final String AUTHORITY = "com.netease.community.db";

    public static Uri buildUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    public static Uri buildTableUri(String table) {
        return buildUri(table);
    }

    public static Uri getUri(String table) {
        return buildUri(table);
    }

    public static Uri getTableUri(String table) {
        return buildUri(table);
    }

    /**
     * True only for a non-null collection with at least one element.
     */
    public static boolean valid(Collection<?> target) {
        return target != null && !target.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> target) {
        return valid(target);
    }
}
