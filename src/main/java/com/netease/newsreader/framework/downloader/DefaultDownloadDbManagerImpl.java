/*
 * Stores download records (url, file path, byte counts, status, type, hash code, extra) in one
 * SQLite table, and every public store method reaches that table through the content provider
 * nested in this class rather than opening the database directly. Each store call turns into a
 * content URI plus an optional selection. The provider matches the URI's path shape (whole table,
 * one encoded url, a numeric segment, or urls joined by a separator) and adds one matching
 * condition through SelectionBuilder. Writes go through update2, which reads the row first and
 * then inserts or updates; deletes, and inserts or updates that keep the default notify flag,
 * announce changes on the base content URI, which every query cursor watches. The provider creates
 * its database helper in onCreate, so that must run before any request.
 */
package com.netease.newsreader.framework.downloader;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.framework.downloader.bean.DLBean;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import download.DownloadStore;

class DefaultDownloadDbManagerImpl implements DownloadStore {
    /**
     * Tag object passed to every NTLog call in this file, including those in the provider and the
     * database helper.
     */
    private static INTTag TAG = new INTTag() {
        @Override
        public String convert2StrTag() {
            return "DefaultDownloadDbManager";
        }
    };

    private static final String AUTHORITY = Core.context().getPackageName() + ".download.dbconfig";
    @VisibleForTesting
    static final Uri CONTENT_URI = Uri.parse("content://" + DefaultDownloadDbManagerImpl.AUTHORITY + "/download");

    /**
     * The "notify" entry is not a table column: the provider's insert and update read it, remove
     * it, and use it to decide whether observers are told.
     */
    private ContentValues buildContentValues(DLBean dlbean, boolean notify) {
        if (dlbean == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("download_url", dlbean.realUrl);
        values.put("download_file_path", dlbean.dirPath);
        values.put("download_size", dlbean.currentBytes);
        values.put("download_total_size", dlbean.totalBytes);
        values.put("download_status", dlbean.status);
        values.put("download_type", dlbean.type);
        values.put("download_hashcode", dlbean.hashCode);
        values.put("download_extra", dlbean.extra);
        values.put("notify", notify);
        return values;
    }

    // Enables the provider component that backs this store
    private DefaultDownloadDbManagerImpl() {
        // The class name string must equal the nested provider's binary name (outer$inner); if the
        // provider class is renamed or moved without changing it, this call targets a different
        // component. DONT_KILL_APP keeps the running process alive.
        Core.context().getPackageManager().setComponentEnabledSetting(
                new ComponentName(Core.context().getPackageName(),
                        "com.netease.newsreader.framework.downloader.DefaultDownloadDbManagerImpl$DownloadInfoProvider"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Holder idiom: the constructor, and with it the component enabling, runs only on the first
     * call, guarded by the JVM's class-initialisation lock.
     */
    public static final DownloadStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    @SuppressLint("Range")
    public DLBean getByUrl(String realUrl) {
        if (TextUtils.isEmpty(realUrl)) {
            return null;
        }
        // URLEncoder encodes the url and appendPath encodes it again; the provider's
        // getPathSegments removes the second layer and URLDecoder the first. For example, "a b"
        // becomes "a+b", appears as "a%2Bb" in the URI, and is read back as "a+b", then "a b".
        Uri.Builder builder = DefaultDownloadDbManagerImpl.CONTENT_URI.buildUpon();
        builder.appendPath("item");
        builder.appendPath(URLEncoder.encode(realUrl));

        Cursor cursor = null;
        try {
            cursor = Core.context().getContentResolver().query(builder.build(), null, null, null, null);
            // Exactly one row is required; zero rows, a null cursor or a thrown exception all give
            // null, which update2 reads as "not stored". So the do-while body runs once.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() == 1) {
                DLBean retInfo = new DLBean();
                do {
                    retInfo.realUrl = cursor.getString(cursor.getColumnIndex("download_url"));
                    retInfo.dirPath = cursor.getString(cursor.getColumnIndex("download_file_path"));
                    retInfo.currentBytes = cursor.getInt(cursor.getColumnIndex("download_size"));
                    retInfo.totalBytes = cursor.getInt(cursor.getColumnIndex("download_total_size"));
                    retInfo.status = cursor.getInt(cursor.getColumnIndex("download_status"));
                    retInfo.type = cursor.getInt(cursor.getColumnIndex("download_type"));
                    retInfo.hashCode = cursor.getString(cursor.getColumnIndex("download_hashcode"));
                    retInfo.extra = cursor.getString(cursor.getColumnIndex("download_extra"));
                } while (cursor.moveToNext());
                return retInfo;
            }
            return null;
        } catch (Exception e) {
            NTLog.e(TAG, e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Deletes the records whose url is in the given list
    @Override
    public boolean existsAll(List<String> urls) {
        // A null or empty list returns false without reaching the provider.
        if (urls == null || urls.isEmpty()) return false;
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath("filter");

        // URLEncoder escapes '#', '&' and '/', so the separator "#&#" cannot occur inside an
        // encoded url and the joined text stays one path segment; ["a b","c"] gives "a+b#&#c".
        StringBuilder urlBuilder = new StringBuilder();
        int compareIndex = urls.size() - 1;
        for (int i = 0; i < urls.size(); i++) {
            urlBuilder.append(URLEncoder.encode(urls.get(i)));
            if (i < compareIndex) {
                urlBuilder.append("#&#");
            }
        }

        // appendEncodedPath adds the text unchanged, so the provider's getUrlsFromUri needs a
        // single URLDecoder pass. The result is true when at least one row was removed.
        builder.appendEncodedPath(urlBuilder.toString());
        try {
            return Core.context().getContentResolver().delete(builder.build(), null, null) > 0;
        } catch (Exception e) {
            NTLog.e(TAG, e.toString());
            return false;
        }
    }

    @Override
    @SuppressLint("Range")
    public DLBean getByTaskId(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }
        /* select * from table where url like taskId*/
        String[] args = new String[]{"%" + taskId + "%"};
        Cursor cursor = null;
        try {
            // The %…% pattern matches taskId anywhere in the url, and any '%' or '_' inside taskId
            // also act as wildcards. No sort order is given, so when several rows match, SQLite
            // decides which one is first.
            cursor = Core.context().getContentResolver().query(CONTENT_URI, null, "download_url LIKE ? ", args, null);
            if (cursor != null && cursor.moveToFirst()) {
                DLBean retInfo = new DLBean();
                retInfo.realUrl = cursor.getString(cursor.getColumnIndex("download_url"));
                retInfo.dirPath = cursor.getString(cursor.getColumnIndex("download_file_path"));
                retInfo.currentBytes = cursor.getInt(cursor.getColumnIndex("download_size"));
                retInfo.totalBytes = cursor.getInt(cursor.getColumnIndex("download_total_size"));
                retInfo.status = cursor.getInt(cursor.getColumnIndex("download_status"));
                retInfo.type = cursor.getInt(cursor.getColumnIndex("download_type"));
                retInfo.hashCode = cursor.getString(cursor.getColumnIndex("download_hashcode"));
                retInfo.extra = cursor.getString(cursor.getColumnIndex("download_extra"));
                return retInfo;
            }
            return null;
        } catch (Exception e) {
            NTLog.e(TAG, e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // One write at a time: the values are read from the bean inside the lock, so a write started
    // before a download task's status change can't land after it.
    @Override
    public synchronized void update2(DLBean dlBean, boolean notifyDataObserver) {
        if (dlBean == null) {
            return;
        }
        try {
            ContentValues contentValues = buildContentValues(dlBean, notifyDataObserver);
            // The lookup chooses the path. When getByUrl finds no single stored row, the bean is
            // inserted; otherwise the row with the stored url is updated. download_url is the
            // primary key, so inserting a url that is already stored would violate it.
            DLBean dbBean = getByUrl(dlBean.realUrl);
            if (dbBean == null) {
                Core.context().getContentResolver().insert(CONTENT_URI, contentValues);
            } else {
                // Sent to the base URI, so the provider filters only by this selection; the values
                // also rewrite download_url with the same url.
                Core.context().getContentResolver().update(CONTENT_URI, contentValues, "download_url = ?", new String[]{dbBean.realUrl});
            }
        } catch (Exception e) {
            // Failures are only logged; the caller gets no sign that the write was lost.
            NTLog.e(TAG, e.toString());
        }
    }

    // Deletes the records with the given file path
    @Override
    public boolean exists(String realUrl) {
        if (TextUtils.isEmpty(realUrl)) {
            return false;
        }
        // The argument is bound to the file path column. The result is true only if a row was
        // removed, and false on empty input or any exception.
        String selection = "download_file_path = ?";
        String[] arg = {realUrl};
        try {
            return Core.context().getContentResolver().delete(CONTENT_URI, selection, arg) > 0;
        } catch (Exception e) {
            NTLog.e(TAG, e.toString());
            return false;
        }
    }

    // Deletes the records whose url contains the given text
    @Override
    public boolean isDownloading(String realUrl) {
        if (TextUtils.isEmpty(realUrl)) {
            return false;
        }
        // An empty argument returns earlier, so the pattern never becomes "%%", which would match
        // every row; '%' or '_' in the text act as wildcards.
        String selection = "download_url LIKE ? ";
        String[] arg = {"%" + realUrl + "%"};
        try {
            return Core.context().getContentResolver().delete(CONTENT_URI, selection, arg) > 0;
        } catch (Exception e) {
            NTLog.e(TAG, e.toString());
            return false;
        }
    }

    @Override
    @SuppressLint("Range")
    public List<DLBean> getAll(List<String> urls) {
        // Null comes back both for null or empty input and when no row matches, never an empty
        // list.
        if (urls == null || urls.isEmpty()) {
            return null;
        }

        // Same "filter" URI as existsAll, but queried instead of deleted. Rows come in SQLite's
        // order, not the order of urls, and urls without a row are simply absent.
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath("filter");
        StringBuilder urlBuilder = new StringBuilder();
        int compareIndex = urls.size() - 1;
        for (int i = 0; i < urls.size(); i++) {
            urlBuilder.append(URLEncoder.encode(urls.get(i)));
            if (i < compareIndex) {
                urlBuilder.append("#&#");
            }
        }
        builder.appendEncodedPath(urlBuilder.toString());
        Cursor cursor = null;
        try {
            cursor = Core.context().getContentResolver().query(builder.build(), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                List<DLBean> list = new ArrayList<>();
                do {
                    DLBean retInfo = new DLBean();
                    retInfo.realUrl = cursor.getString(cursor.getColumnIndex("download_url"));
                    retInfo.dirPath = cursor.getString(cursor.getColumnIndex("download_file_path"));
                    retInfo.currentBytes = cursor.getInt(cursor.getColumnIndex("download_size"));
                    retInfo.totalBytes = cursor.getInt(cursor.getColumnIndex("download_total_size"));
                    retInfo.status = cursor.getInt(cursor.getColumnIndex("download_status"));
                    retInfo.type = cursor.getInt(cursor.getColumnIndex("download_type"));
                    retInfo.hashCode = cursor.getString(cursor.getColumnIndex("download_hashcode"));
                    retInfo.extra = cursor.getString(cursor.getColumnIndex("download_extra"));
                    list.add(retInfo);
                } while (cursor.moveToNext());
                return list;
            }
            return null;
        } catch (Exception e) {
            NTLog.e(TAG, e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public Uri getContentUri() {
        // Base URI on which the provider reports changes, so observers register here.
        return DefaultDownloadDbManagerImpl.CONTENT_URI;
    }

    @Override
    @SuppressLint("Range")
    public List<DLBean> getByStatus(int status) {
        Uri.Builder builder = DefaultDownloadDbManagerImpl.CONTENT_URI.buildUpon();
        builder.appendPath(String.valueOf(status));
        Cursor cursor = null;
        try {
            cursor = Core.context().getContentResolver().query(builder.build(), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                List<DLBean> list = new ArrayList<>();
                do {
                    DLBean bean = new DLBean();
                    bean.realUrl = cursor.getString(cursor.getColumnIndex("download_url"));
                    bean.dirPath = cursor.getString(cursor.getColumnIndex("download_file_path"));
                    bean.currentBytes = cursor.getInt(cursor.getColumnIndex("download_size"));
                    bean.totalBytes = cursor.getInt(cursor.getColumnIndex("download_total_size"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("download_status"));
                    bean.type = cursor.getInt(cursor.getColumnIndex("download_type"));
                    bean.hashCode = cursor.getString(cursor.getColumnIndex("download_hashcode"));
                    bean.extra = cursor.getString(cursor.getColumnIndex("download_extra"));
                    list.add(bean);
                } while (cursor.moveToNext());
                return list;
            }
            return null;
        } catch (Exception e) {
            NTLog.e(TAG, e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static final class InstanceHolder {
        private static final DefaultDownloadDbManagerImpl INSTANCE = new DefaultDownloadDbManagerImpl();
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * One database file per package, for example "p_download.db" for package p, at schema
         * version 1.
         */
        private static final String DB_NAME = Core.context().getPackageName() + "_download.db";

        public DatabaseHelper(@Nullable Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            NTLog.d(TAG, String.format("onCreate->execSql..."));
            // download_url is the primary key, so each url has at most one row; size, total size,
            // status and type may not be null.
            db.execSQL("CREATE TABLE IF NOT EXISTS \"download\" (\"download_url\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"download_file_path\" TEXT,\"download_size\" INTEGER NOT NULL ,\"download_total_size\" INTEGER NOT NULL ,\"download_status\" INTEGER NOT NULL ,\"download_type\" INTEGER NOT NULL ,\"download_hashcode\" TEXT,\"download_extra\" TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only logs; the schema is not changed on a version change.
            NTLog.d(TAG, String.format("onUpgrade->old:%d->new:%d", oldVersion, newVersion));
        }
    }

    public static final class DownloadInfoProvider extends ContentProvider {
        /**
         * Codes URI_MATCHER returns for the four path shapes below; any other URI gives NO_MATCH.
         */
        private static final int DOWNLOADS = 1;
        private static final int DOWNLOAD_ITEM = 2;
        private static final int DOWNLOAD_ITEM_FILTER = 3;
        private static final int DOWNLOAD_ITEM_STATUS = 4;

        private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // /download
        // /download/item/*
        // /download/#
        // /download/filter/*
        static {
            URI_MATCHER.addURI(DefaultDownloadDbManagerImpl.AUTHORITY, "download", DOWNLOADS);
            URI_MATCHER.addURI(DefaultDownloadDbManagerImpl.AUTHORITY, "download" + "/item/*", DOWNLOAD_ITEM);
            URI_MATCHER.addURI(DefaultDownloadDbManagerImpl.AUTHORITY, "download" + "/#", DOWNLOAD_ITEM_STATUS);
            URI_MATCHER.addURI(DefaultDownloadDbManagerImpl.AUTHORITY, "download" + "/filter/*", DOWNLOAD_ITEM_FILTER);
        }

        /**
         * Maps each column to itself. Its values serve as the projection when the caller passes
         * null, and strict queries reject requested columns that are not in it.
         */
        private static final HashMap<String, String> PROJECTION_MAP;

        static {
            PROJECTION_MAP = new HashMap<>();
            PROJECTION_MAP.put("download_url", "download_url");
            PROJECTION_MAP.put("download_file_path", "download_file_path");
            PROJECTION_MAP.put("download_size", "download_size");
            PROJECTION_MAP.put("download_total_size", "download_total_size");
            PROJECTION_MAP.put("download_status", "download_status");
            PROJECTION_MAP.put("download_type", "download_type");
            PROJECTION_MAP.put("download_hashcode", "download_hashcode");
            PROJECTION_MAP.put("download_extra", "download_extra");
        }

        private DatabaseHelper dbHelper;
        /**
         * Created on the first insert and then reused for the provider's lifetime, bound to the
         * writable database returned at that moment.
         */
        private DatabaseUtils.InsertHelper insertHelper;

        private void checkColumns(HashMap<String, String> projectionMap, ContentValues values) {
            for (String key : values.keySet()) {
                projectionMap.containsKey(key);
            }
        }

        @Override
        public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
            // check selection
            SelectionBuilder builder = new SelectionBuilder(selection);
            int count;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Each URI kind adds one condition to the caller's selection, and the base URI adds
            // none. With no conditions build() returns null and SQLiteDatabase.delete removes
            // every row; unmatched URIs delete nothing.
            switch (URI_MATCHER.match(uri)) {
                case DOWNLOADS:
                    count = db.delete("download", builder.build(), selectionArgs);
                    break;
                case DOWNLOAD_ITEM: {
                    builder.addCondition(equalsClause("download_url", getUrlFromUri(uri)));
                    count = db.delete("download", builder.build(), selectionArgs);
                }
                break;
                case DOWNLOAD_ITEM_STATUS: {
                    builder.addCondition(equalsClause("download_type", String.valueOf(getTypeFromUri(uri))));
                    count = db.delete("download", builder.build(), selectionArgs);
                }
                break;
                case DOWNLOAD_ITEM_FILTER: {
                    String[] urls = getUrlsFromUri(uri);
                    builder.addCondition(inClause("download_url", urls));
                    count = db.delete("download", builder.build(), selectionArgs);
                }
                break;
                default:
                    count = 0;
                    break;
            }
            // Observers are told after any delete that removed a row; unlike insert and update
            // there is no "notify" opt-out here.
            if (count > 0) {
                ContentResolver resolver = Core.context().getContentResolver();
                // table has been changed, notify content observer
                resolver.notifyChange(DefaultDownloadDbManagerImpl.CONTENT_URI, null, false);
            }
            return count;
        }

        @Override
        @Nullable
        public String getType(@NonNull Uri uri) {
            int match = URI_MATCHER.match(uri);
            // Only a single-url path reports the item MIME type; every other URI, unmatched ones
            // included, reports the directory type.
            switch (match) {
                case DOWNLOAD_ITEM:
                    return "vnd.android.cursor.item/downloads";
                default:
                    return "vnd.android.cursor.dir/downloads";
            }
        }

        @Override
        @Nullable
        public Uri insert(@NonNull Uri uri, @Nullable ContentValues initialValues) {
            if (initialValues == null) {
                return null;
            }
            boolean notifyDataObserver = true;
            // remove notify
            if (initialValues.containsKey("notify")) {
                // The flag is read from the caller's own ContentValues and removed there.
                // buildContentValues makes a fresh object on each call, so update2 is not
                // affected.
                notifyDataObserver = initialValues.getAsBoolean("notify");
                initialValues.remove("notify");
            }
            // check columns
            checkColumns(PROJECTION_MAP, initialValues);
            if (insertHelper == null) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                insertHelper = new DatabaseUtils.InsertHelper(db, "download");
            }
            ContentValues copies = new ContentValues(initialValues);
            long rowId = insertHelper.insert(copies);
            // If the insert fails, for example because the url is already stored, rowId is not
            // positive and null is returned with no notification.
            if (rowId > 0) {
                if (notifyDataObserver) {
                    ContentResolver resolver = Core.context().getContentResolver();
                    resolver.notifyChange(DefaultDownloadDbManagerImpl.CONTENT_URI, null, false);
                }
                return ContentUris.withAppendedId(uri, rowId);
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            NTLog.i(TAG, "--- onCreate --");
            // The helper only opens or creates the database file on the first getReadableDatabase
            // or getWritableDatabase call.
            dbHelper = new DatabaseHelper(getContext());
            return true;
        }

        @Override
        @Nullable
        public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("download");
            qb.setProjectionMap(PROJECTION_MAP);
            // Strict mode makes the builder check the query against the projection map, so an
            // unknown projection column raises an exception.
            qb.setStrict(true);
            // check selection
            SelectionBuilder builder = new SelectionBuilder(selection);
            // Same URI-to-condition mapping as delete and update. The base URI and unmatched URIs
            // add nothing, so with no caller selection they return the whole table.
            switch (URI_MATCHER.match(uri)) {
                case DOWNLOAD_ITEM: {
                    builder.addCondition(equalsClause("download_url", getUrlFromUri(uri)));
                }
                break;
                case DOWNLOAD_ITEM_STATUS: {
                    builder.addCondition(equalsClause("download_type", String.valueOf(getTypeFromUri(uri))));
                }
                break;
                case DOWNLOAD_ITEM_FILTER: {
                    String[] urls = getUrlsFromUri(uri);
                    builder.addCondition(inClause("download_url", urls));
                }
                break;
                default:
                    break;
            }
            // do query
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c = qb.query(db, projection, builder.build(), selectionArgs, null, null, sortOrder, null);
            if (c != null) {
                // Every cursor watches the base URI, so any notifyChange above refreshes it,
                // whichever row changed.
                c.setNotificationUri(getContext().getContentResolver(), DefaultDownloadDbManagerImpl.CONTENT_URI);
            }
            return c;
        }

        @Override
        public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
            if (values == null) {
                return 0;
            }
            boolean notifyDataObserver = true;
            // remove notify
            if (values.containsKey("notify")) {
                notifyDataObserver = values.getAsBoolean("notify");
                values.remove("notify");
            }
            checkColumns(PROJECTION_MAP, values);
            SelectionBuilder builder = new SelectionBuilder(selection);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // There is no default branch: the base URI and unmatched URIs update by the caller's
            // selection alone, and with none every row is updated.
            switch (URI_MATCHER.match(uri)) {
                case DOWNLOAD_ITEM: {
                    builder.addCondition(equalsClause("download_url", getUrlFromUri(uri)));
                }
                break;
                case DOWNLOAD_ITEM_STATUS: {
                    builder.addCondition(equalsClause("download_type", String.valueOf(getTypeFromUri(uri))));
                }
                break;
                case DOWNLOAD_ITEM_FILTER: {
                    String[] urls = getUrlsFromUri(uri);
                    builder.addCondition(inClause("download_url", urls));
                }
                break;
            }
            int count = db.update("download", values, builder.build(), selectionArgs);
            if (count > 0 && notifyDataObserver) {
                ContentResolver resolver = Core.context().getContentResolver();
                resolver.notifyChange(DefaultDownloadDbManagerImpl.CONTENT_URI, null, false);
            }
            return count;
        }


        private String equalsClause(String columnName, String columnValue) {
            StringBuilder builder = new StringBuilder();
            builder.append(columnName).append(" = ");
            // The value is quoted and its single quotes doubled: ("download_url", "it's") gives
            // download_url = 'it''s'.
            DatabaseUtils.appendEscapedSQLString(builder, columnValue);
            return builder.toString();
        }

        private String inClause(String columnName, String... columnValue) {
            // Null for a missing column name or no values, which addCondition ignores;
            // ("download_url", "a", "b") gives download_url in ('a','b').
            if (TextUtils.isEmpty(columnName) || columnValue == null || columnValue.length == 0) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(columnName).append(" in ");
            int valueLength = columnValue.length;
            for (int i = 0; i < valueLength; i++) {
                if (i == 0) {
                    builder.append("(");
                }
                DatabaseUtils.appendEscapedSQLString(builder, columnValue[i]);
                if (i < valueLength - 1) {
                    builder.append(",");
                }
                if (i == valueLength - 1) {
                    builder.append(")");
                }
            }
            return builder.toString();
        }

        private int getTypeFromUri(Uri uri) {
            try {
                // The second path segment is parsed as an int, so /download/7 gives 7; text that
                // is not a number gives -1.
                return Integer.parseInt(uri.getPathSegments().get(1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1;
            }
        }

        private String getUrlFromUri(Uri uri) {
            // The third segment has already been decoded once by getPathSegments; URLDecoder
            // removes the URLEncoder layer that the store added.
            return URLDecoder.decode(uri.getPathSegments().get(2));
        }

        private String[] getUrlsFromUri(Uri uri) {
            List<String> paths = uri.getPathSegments();
            // Works on the raw URI text, where URLEncoder's escapes are still intact for a single
            // decode. Fewer than three segments returns null, which inClause turns into no
            // condition.
            if (paths != null && paths.size() >= 3) {
                String path = paths.get(1);
                String uriString = uri.toString();
                // Takes everything after "filter/": for …/download/filter/a+b#&#c that is
                // "a+b#&#c", which decodes to "a b#&#c" and splits into ["a b","c"]. Math.min
                // keeps the start inside the string.
                int index = uriString.indexOf(path + "/") + path.length() + 1;
                try {
                    String urls = URLDecoder.decode(uriString.substring(Math.min(index, uriString.length())));
                    return urls.split("#&#");
                } catch (Exception e) {
                    // A decode failure gives an empty array, which inClause also turns into no
                    // condition.
                    return new String[0];
                }
            }
            return null;
        }
    }

    private static class SelectionBuilder {
        /**
         * Holds only non-empty conditions; the caller's selection, if any, comes first.
         */
        private final List<String> conditions = new ArrayList<>();

        public SelectionBuilder(String condition) {
            addCondition(condition);
        }

        public SelectionBuilder addCondition(String condition) {
            if (!TextUtils.isEmpty(condition)) {
                conditions.add(condition);
            }
            return this;
        }

        public String build() {
            // With no conditions the result is null, so SQLite gets no WHERE clause at all.
            if (conditions.isEmpty()) {
                return null;
            }
            String[] strings = conditions.toArray(new String[0]);
            StringBuilder builder = new StringBuilder();
            // Each condition is wrapped in parentheses and joined with AND, so an OR in the
            // caller's selection stays local: "a=1 OR b=2" plus "download_url = 'x'" gives "(a=1
            // OR b=2) AND (download_url = 'x')".
            for (String string : strings) {
                if (!TextUtils.isEmpty(string)) {
                    if (builder.length() > 0) {
                        builder.append(" AND ");
                    }
                    builder.append("(");
                    builder.append(string);
                    builder.append(")");
                }
            }
            return builder.toString();
        }
    }
}
