/*
 * Wraps a Cursor so that each overridden read and move call is tried up to three times. A
 * RuntimeException leads to another attempt only when isLockedException sees an SQLiteException
 * whose message contains "lock", or when isClosedException sees an IllegalStateException whose
 * message contains "closed". Any other exception is rethrown at once. When all three attempts fail
 * with a retriable error, each method returns a fixed fallback value instead of throwing. Cursor
 * methods not overridden here pass straight through CursorWrapper with no retry.
 */
package com.netease.nimlib.database.encrypt;

import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import com.netease.nimlib.log.core.base.Logger2;

public class RetryingCursor extends CursorWrapper {

    /**
     * Same object handed to the CursorWrapper constructor; the retry loops call it directly rather
     * than through super.
     */
    private Cursor cursor;

    /**
     * Private so that instances come only from wrap, which screens out null.
     */
    private RetryingCursor(Cursor cursor) {
        super(cursor);
        this.cursor = cursor;
    }

    /**
     * Returns null for a null cursor, so a query result can be wrapped without a prior check; any
     * other cursor gets a new wrapper on each call.
     */
    public static RetryingCursor wrap(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        return new RetryingCursor(cursor);
    }

    /**
     * Logs every exception it is given before classifying it, whether it matches or not. The test
     * is a case-sensitive substring check: an IllegalStateException saying "attempt to re-open an
     * already-closed object" matches, but one saying "Cursor Closed" does not. TextUtils.isEmpty
     * keeps a null message from reaching contains.
     */
    private static final boolean isClosedException(Exception ex) {
        Logger2.e("db", "encrypt isSQLiteDatabaseClosed exception", ex);
        boolean result = false;
        if (ex instanceof IllegalStateException) {
            String msg = ex.getMessage();
            if ((!TextUtils.isEmpty(msg)) && msg.contains("closed")) {
                result = true;
            }
            if (result) {
                Logger2.e("db", "connection pool has been closed!");
            }
        }
        return result;
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        // Being void, this method has no fallback value; the same lock-or-closed rule decides
        // whether a failed copy is attempted again.
        for (int i=0; i<3; i++) {
            try {
                cursor.copyStringToBuffer(columnIndex, buffer);
            } catch (RuntimeException e) {
                // isLockedException runs first, and isClosedException is called only when it
                // returns false, so an exception that matches neither check is logged by both
                // before it is rethrown.
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        // Trace: the first call throws SQLiteException "database is locked", isLockedException
        // returns true and the loop continues; the second call returns the blob and ends the
        // method.
        for (int i=0; i<3; i++) {
            try {
                return cursor.getBlob(columnIndex);
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        // Reached only after three retriable failures; this null cannot be told apart from a NULL
        // column value.
        return null;
    }

    @Override
    public int getColumnCount() {
        for (int i=0; i<3; i++) {
            try {
                return cursor.getColumnCount();
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        // Falls back to 0 columns after three retriable failures.
        return 0;
    }

    @Override
    public int getColumnIndex(String columnName) {
        for (int i=0; i<3; i++) {
            try {
                return cursor.getColumnIndex(columnName);
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        // -1 is also what a missing column yields, so callers cannot tell a failed lookup from an
        // absent column.
        return -1;
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        for (int i=0; i<3; i++) {
            try {
                return cursor.getColumnIndexOrThrow(columnName);
            } catch (RuntimeException e) {
                // The IllegalArgumentException thrown for an unknown column matches neither check,
                // so it is logged twice and rethrown rather than retried.
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        // Unlike the underlying call, this path returns -1 instead of throwing once the retries
        // run out.
        return -1;
    }

    @Override
    public String getColumnName(int columnIndex) {
        for (int i=0; i<3; i++) {
            try {
                return cursor.getColumnName(columnIndex);
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        return null;
    }

    @Override
    public String[] getColumnNames() {
        for (int i=0; i<3; i++) {
            try {
                return cursor.getColumnNames();
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        for (int i=0; i<3; i++) {
            try {
                return cursor.getCount();
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        // A count of 0 after the retries run out looks the same as an empty result set.
        return 0;
    }

    @Override
    public double getDouble(int columnIndex) {
        for (int i=0; i<3; i++) {
            try {
                return cursor.getDouble(columnIndex);
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        return 0;
    }

    @Override
    public float getFloat(int columnIndex) {
        for (int i=0; i<3; i++) {
            try {
                return cursor.getFloat(columnIndex);
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        return 0;
    }

    @Override
    public int getInt(int columnIndex) {
        for (int i=0; i<3; i++) {
            try {
                return cursor.getInt(columnIndex);
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        // Same 0 fallback as the other numeric getters, so a stored 0 and a failed read look
        // alike.
        return 0;
    }

    @Override
    public long getLong(int columnIndex) {
        for (int i=0; i<3; i++) {
            try {
                return cursor.getLong(columnIndex);
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        return 0;
    }

    @Override
    public int getPosition() {
        for (int i=0; i<3; i++) {
            try {
                return cursor.getPosition();
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        // 0 is a valid row position, not the -1 position that lies before the first row.
        return 0;
    }

    @Override
    public short getShort(int columnIndex) {
        for (int i=0; i<3; i++) {
            try {
                return cursor.getShort(columnIndex);
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        return 0;
    }

    @Override
    public String getString(int columnIndex) {
        for (int i=0; i<3; i++) {
            try {
                return cursor.getString(columnIndex);
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        return null;
    }

    @Override
    public boolean move(int offset) {
        for (int i=0; i<3; i++) {
            try {
                return cursor.move(offset);
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        // false is also what the move methods report when the target lies outside the rows, so
        // running out of retries reads as reaching the end of the data.
        return false;
    }

    @Override
    public boolean moveToFirst() {
        for (int i=0; i<3; i++) {
            try {
                return cursor.moveToFirst();
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        return false;
    }

    @Override
    public boolean moveToLast() {
        for (int i=0; i<3; i++) {
            try {
                return cursor.moveToLast();
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        return false;
    }

    @Override
    public boolean moveToNext() {
        for (int i=0; i<3; i++) {
            try {
                return cursor.moveToNext();
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        // In a while (moveToNext()) loop, three retriable failures end the iteration quietly
        // instead of raising an error.
        return false;
    }

    @Override
    public boolean moveToPosition(int position) {
        for (int i=0; i<3; i++) {
            try {
                return cursor.moveToPosition(position);
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        return false;
    }

    @Override
    public boolean moveToPrevious() {
        for (int i=0; i<3; i++) {
            try {
                return cursor.moveToPrevious();
            } catch (RuntimeException e) {
                if (isLockedException(e) || isClosedException(e)) {
                    continue;
                }
                throw e;
            }
        }
        return false;
    }

    /**
     * Logs every exception given to it, like isClosedException. It matches SQLiteException
     * messages that contain the lowercase substring "lock", so "database is locked" and "database
     * table is locked" both count; an IllegalStateException never counts, whatever its text.
     */
    private static final boolean isLockedException(Exception ex) {
        Logger2.e("db", "encrypt isSQLiteDatabaseLockedException exception", ex);
        boolean result = false;
        if (ex instanceof SQLiteException) {
            String msg = ex.getMessage();
            if ((!TextUtils.isEmpty(msg)) && msg.contains("lock")) {
                result = true;
            }
            if (result) {
                Logger2.e("db", "query locked!");
            }
        }
        return result;
    }
}
