/*
 * Maps table model classes and content Uri strings to the name of the database that holds them.
 * The maps are filled once at class load and read by getNameForClass and getNameForUri. Every
 * registration here names performance, the same key DatabaseRegistry uses for its second config.
 */
package app.db2;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatConnectionTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatDownstreamTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatUpstreamTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGImageEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGIssueTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGQuickLoginResultTable;

import java.util.concurrent.ConcurrentHashMap;

import app.data2.NetworkRecord;

public class TableUriRegistry {

    /**
     * Classes and Uri strings are kept in separate maps, so a class is still recorded when its Uri
     * is missing.
     */
    private static ConcurrentHashMap<Class, String> classToName = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, String> uriToName = new ConcurrentHashMap<>();

    static {
        register("performance", GotGEventTable.class, GotGEventTable.EventTableUris.uri);
        register("performance", GotGIssueTable.class, GotGIssueTable.IssueTableUris.uri);
        register("performance", NetworkRecord.class, NetworkRecord.NetworkRecordUris.contentUri);
        register("performance", GotGImageEventTable.class, GotGImageEventTable.ImageEventTableUris.uri);
        register("performance", GotGChatConnectionTable.class, GotGChatConnectionTable.TableUri.uri);
        register("performance", GotGChatUpstreamTable.class, GotGChatUpstreamTable.TableUri.uri);
        register("performance", GotGChatDownstreamTable.class, GotGChatDownstreamTable.TableUri.uri);

        register("performance", GotGQuickLoginResultTable.class, GotGQuickLoginResultTable.TableInfo.tableUri);

    }


    /**
     * A repeated class or Uri overwrites the earlier database name. A null Uri, or one whose
     * string is empty, is left out of uriToName.
     */
    private static void register(String database, Class modelClass, Uri uri) {
        classToName.put(modelClass, database);
        if (uri != null) {
            String sUri = uri.toString();
            if (!TextUtils.isEmpty(sUri)) {
                uriToName.put(sUri, database);
            }
        }
    }

    /**
     * Returns an empty string for a null or empty Uri but null for an unregistered one; e.g. the
     * GotGEventTable Uri gives performance, and any other Uri gives null.
     */
    public static String getNameForUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        String sUri = uri.toString();
        if (TextUtils.isEmpty(sUri)) {
            return "";
        }
        return uriToName.get(sUri);
    }

    /**
     * The same split applies here: a null type gives an empty string, and an unregistered class
     * gives null.
     */
    public static String getNameForClass(Class type) {
        if (type == null) {
            return "";
        }
        return classToName.get(type);
    }

}
