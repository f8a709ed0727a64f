/*
 * Base for SQLite data-access classes: subclasses supply the database, and these helpers escape
 * single quotes for SQL text built by hand, close cursors while swallowing any error, and report
 * failures to the user as a long toast posted to the main thread.
 */
package com.netease.cloudmusic.module.reactnative.bundle.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.netease.cloudmusic.reactnative.ReactNativeSdk;

import java.util.Iterator;

public abstract class AbstractDao {
    /**
     * Bound to the main looper, so handleException can be called from any thread and the toast
     * still shows on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public abstract SQLiteDatabase getDatabase();

    protected String escapeQuote(String str) {
        // Doubles each quote, so it's becomes it''s, the form SQL needs inside a quoted literal;
        // the surrounding quotes are not added.
        return str.replace("'", "''");
    }

    protected void closeCursorSilently(Cursor cursor) {
        try {
            cursor.close();
        } catch (Throwable ignore) {
            // ignore
        }
    }

    protected String joinAndEscapeQuote(CharSequence delimiter,
                                        Iterable<String> elements) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = elements.iterator();
        // An empty iterable yields an empty string; the delimiter goes only between elements, so
        // [a, b] gives a, delimiter, b, with each element escaped.
        if (iterator.hasNext()) {
            stringBuilder.append(escapeQuote(iterator.next()));
            while (iterator.hasNext()) {
                stringBuilder.append(delimiter);
                stringBuilder.append(escapeQuote(iterator.next()));
            }
        }
        return stringBuilder.toString();
    }

    protected void handleException(final Throwable throwable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A full-storage failure gets its own message; every other throwable shows the
                // same general one.
                if (throwable instanceof SQLiteFullException) {
                    Toast.makeText(ReactNativeSdk.INSTANCE.getApplication(), "内部存储空间不足", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ReactNativeSdk.INSTANCE.getApplication(), "数据库操作失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
