/*
 * Maps content URIs of the form table or table/id onto the single SQLite database given through
 * setOpenHelper, which must be called before any operation. Each operation parses the URI into
 * table, selection and arguments with UriParams; query and update instead run raw SQL carried in
 * the raw_query or raw_sql parameter when present. Writes notify observers unless a notify
 * parameter other than "true" is given, and both notifications and cursors use the notify_uri
 * parameter in place of the request URI when it is set. Database errors inside each try are logged
 * and reported as null or 0, while malformed URIs throw from UriParams.
 */
package com.netease.newsreader.common.utils.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.log.NTTagCategory;

import log.LogTag;

public abstract class MyContentProvider extends ContentProvider {

    private static final LogTag logger = LogTag.create(NTTagCategory.DB_GREEN, "MyContentProvider");

    /**
     * Every operation reads this through getWritableDb, so a null helper fails at the first
     * database call.
     */
    private SQLiteOpenHelper openHelper;

    /**
     * The uri argument is ignored; every call gets the same writable database from the helper.
     */
    private SQLiteDatabase getWritableDb(Uri uri) {
        return openHelper.getWritableDatabase();
    }

    public void setOpenHelper(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriParams uriParams = new UriParams(uri);
        SQLiteDatabase db = null;
        try {
            db = getWritableDb(uri);
            db.beginTransaction();
            for (ContentValues value : values) {
                long rowId = db.insert(uriParams.table, null, value);
                // Returning on the first failed row skips setTransactionSuccessful, so the finally
                // block ends the transaction without committing and none of the batch is kept.
                if (rowId < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            NTLog.d(logger, "bulkInsert : " + ex.toString());
            return 0;
        } finally {
            // inTransaction keeps endTransaction from running when getWritableDb or
            // beginTransaction failed.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        // Reached only after a commit; an empty array inserts nothing, still notifies observers
        // and returns 0.
        notifyUriChanged(uri);
        return values.length;
    }

    @Override
    public String getType(Uri uri) {
        final UriParams uriParams = new UriParams(uri, null, null);
        // An id URI gets a _id selection and reports a single-item type, e.g. .../news/5 gives
        // vnd.android.cursor.item/news while .../news gives vnd.android.cursor.dir/news.
        return TextUtils.isEmpty(uriParams.selection) ? "vnd.android.cursor.dir/" + uriParams.table :
                "vnd.android.cursor.item/" + uriParams.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Raw SQL takes precedence over the path: the table and selection string are ignored and
		// only selectionArgs are bound.
		RawQuery rawQuery = RawQuery.fromUri(uri);
		if (rawQuery != null) {
			return queryWithNotify(uri, rawQuery.sql, selectionArgs);
		}

		final UriParams uriParams = new UriParams(uri, selection, selectionArgs);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(uriParams.table);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDb(uri);
            // For an id URI the selection is _id=<id> with no arguments; a caller selection with
            // an id URI throws UnsupportedOperationException from UriParams, outside the try.
            cursor = builder.query(db, projection, uriParams.selection, uriParams.selectionArgs,
                    null, null, sortOrder);
            if (cursor != null) {
                Uri notified = getNotifyUri(uri);
                if (notified == null) {
                    notified = uri;
                }
                // Registering the notification URI lets the cursor see changes that
                // notifyUriChanged announces for the same URI or notify_uri.
                cursor.setNotificationUri(getContext().getContentResolver(), notified);
            }
        } catch (Exception ex) {
            NTLog.i(logger, "query : " + ex.toString());
            if (cursor != null) {
                cursor.close();
            }
            cursor = null;
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
		UriParams uriParams = new UriParams(uri);
		try {
			long rowId = getWritableDb(uri).insert(uriParams.table, null, values);
			// Any rowId of 0 or below is treated as failure; otherwise the id is appended, e.g.
			// .../news becomes .../news/42, and that longer URI is notified and returned.
			if (rowId <= 0) {
				return null;
			}
			uri = ContentUris.withAppendedId(uri, rowId);
			notifyUriChanged(uri);
		} catch (Exception ex) {
			NTLog.i(logger, "insert : " + ex.toString());
			return null;
		}
		return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final UriParams uriParams = new UriParams(uri, selection, selectionArgs);
        int result = 0;
        try {
            result = getWritableDb(uri).delete(uriParams.table, uriParams.selection,
                    uriParams.selectionArgs);
            // Observers are notified even when no rows matched.
            notifyUriChanged(uri);
        } catch (Exception ex) {
            NTLog.i(logger, "delete : " + ex.toString());
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selection_args) {
        final UriParams uriParams = new UriParams(uri, selection, selection_args);
        int count = 0;
        try {
            SQLiteDatabase db = getWritableDb(uri);
			RawQuery rawQuery = RawQuery.fromUri(uri);
			if (rawQuery != null) {
				// execSQL gives no row count, so count stays 0 for raw SQL and values and
				// selection are unused.
				db.execSQL(rawQuery.sql);
			} else {
            	count = db.update(uriParams.table, values, uriParams.selection, uriParams.selectionArgs);
			}
            notifyUriChanged(uri);
        } catch (Exception ex) {
            NTLog.i(logger, "update : " + ex.toString());
        }
        return count;
    }

    /**
     * Runs the SQL through rawQuery with the caller's arguments and attaches the same notification
     * URI as the builder path; on failure any cursor is closed and null is returned.
     */
    private Cursor queryWithNotify(Uri uri, String sql, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDb(uri);
			cursor = db.rawQuery(sql, selectionArgs);
			if (cursor != null) {
				Uri notified = getNotifyUri(uri);
				if (notified == null) {
					notified = uri;
				}
				cursor.setNotificationUri(getContext().getContentResolver(), notified);
			}
		} catch (Exception ex) {
			NTLog.i(logger, "query : " + ex.toString());
			if (cursor != null) {
				cursor.close();
			}
			cursor = null;
		}
		return cursor;
	}

	private void notifyUriChanged(Uri uri) {
		String notify = uri.getQueryParameter("notify");
		// A missing notify parameter counts as true, so only an explicit other value, such as
		// notify=false, suppresses the notification.
		if (notify == null || "true".equals(notify)) {
			Uri notifyUri = getNotifyUri(uri);
			if (notifyUri == null) {
				notifyUri = uri;
			}
			getContext().getContentResolver().notifyChange(notifyUri, null);
		}
	}

	private static Uri getNotifyUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		String notified = uri.getQueryParameter("notify_uri");
		// An absent or empty notify_uri yields null, and callers fall back to the request URI.
		return TextUtils.isEmpty(notified) ? null : Uri.parse(notified);
	}

	/*
 * Uri格式：
 * content://<authority>/table
 * content://<authority>/table/<id>
 */
    private static class UriParams {
        public final String table;
        public final String selection;
        public final String[] selectionArgs;

        /**
         * Path size picks the case: one segment keeps the caller's selection, two turn the last
         * segment into _id=<id> (news/7 gives table news and selection _id=7) and reject any
         * caller selection, and other counts throw; a non-numeric id makes parseId throw.
         */
        UriParams(Uri uri, String selection, String[] selectionArgs) {
            if (uri.getPathSegments().size() == 1) {
                this.table = uri.getPathSegments().get(0);
                this.selection = selection;
                this.selectionArgs = selectionArgs;
            } else if (uri.getPathSegments().size() == 2) {
                if (!TextUtils.isEmpty(selection)) {
                    throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
                }
                this.table = uri.getPathSegments().get(0);
                selection = "_id=" + ContentUris.parseId(uri);
                this.selection = selection;
                this.selectionArgs = null;
            } else {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
        }

		// insert时uri中不能自带selection信息
        UriParams(Uri uri) {
            // Only the bare table form is accepted, since an inserted row has no id yet.
            if (uri.getPathSegments().size() != 1) {
                throw new IllegalArgumentException("Invalid URI: " + uri);
			}
			this.table = uri.getPathSegments().get(0);
			this.selection = null;
			this.selectionArgs = null;
		}
    }

	private static class RawQuery {	
		final String sql;

		RawQuery(String sql) {
			this.sql = sql;
		}

		static RawQuery fromUri(Uri uri) {
			// raw_query wins; raw_sql is read only when raw_query is absent or empty, and null
			// means neither carries SQL.
			String sql = uri.getQueryParameter("raw_query");
			if (TextUtils.isEmpty(sql)) {
				sql = uri.getQueryParameter("raw_sql");
			}
			if (TextUtils.isEmpty(sql)) {
				return null;
			} else {
				return new RawQuery(sql);
			}
		}
	}
}
