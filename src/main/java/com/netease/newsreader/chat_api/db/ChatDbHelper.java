/*
 * Owns the chat database connection: it opens it through SQLiteOpenHelper, with one
 * close-and-retry when opening fails, and caches the handle for later calls. On a schema upgrade
 * it builds each registered upgrader class reflectively with the SQLiteDatabase being upgraded. It
 * groups their @Version methods by version number and runs them for every version from old+1 to
 * new in ascending order. The no-argument-list constructor registers the message, chat, user and
 * file upgraders.
 */
package com.netease.newsreader.chat_api.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Pair;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.utils.sys.ConfigCtrl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChatDbHelper extends BaseTableHelper {
    private final UpgradeManager upgradeManager = new UpgradeManager();
    private final Class<? extends ITableUpgrader>[] upgraderClasses;
    private SQLiteDatabase database = null;

    @Override
    protected String getLogTag3() {
        return null;
    }

    @Override
    SQLiteDatabase openDatabase() {
        // In avatar builds, opening from the main thread throws at once, so misuse shows up during
        // development.
        if (ConfigCtrl.isAvatarBuild() && Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            throw new RuntimeException("getDB in Main Thread");
        }
        // An open cached handle is reused, so every caller shares one connection.
        if (database != null && database.isOpen()) return database;
        if (database != null) closeDatabase(database);
        try {
            // If this throws, database keeps its old value; the catch closes that value and tries
            // once more. When both attempts fail the result is null, unless closing the old handle
            // also threw.
            database = getWritableDatabase();
        } catch (Throwable e) {
            NTLog.e(getLogTag3(), "getDB Fail, Thread: " + Thread.currentThread());
            NTLog.e(getLogTag3(), e);
            try {
                if (database != null) {
                    closeDatabase(database);
                    database = null;
                }
            } catch (Throwable closeError) {
                NTLog.e(getLogTag3(), "try-fix close Fail, Thread: " + Thread.currentThread());
                NTLog.e(getLogTag3(), closeError);
            }
            try {
                database = getWritableDatabase();
            } catch (Throwable reopenError) {
                NTLog.e(getLogTag3(), "try-fix getWritableDB Fail, Thread: " + Thread.currentThread());
                NTLog.e(getLogTag3(), reopenError);
            }
        }
        return database;
    }

    @Override
    public String getTableName() {
        return null;
    }

    protected void closeDatabase(SQLiteDatabase db) {
        // A null argument falls back to the cached handle; a null or already closed handle is left
        // alone.
        db = db == null ? this.database : db;
        if (db == null || !db.isOpen()) return;
        // Ending a transaction that was never marked successful rolls it back, so uncommitted work
        // is discarded before the close.
        if (db.inTransaction()) {
            NTLog.w(getLogTag3(), "close db, but in Transaction, force End");
            db.endTransaction();
        }
        db.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Upgraders get the db passed to onUpgrade, not the cached field, because this runs while
        // getWritableDatabase is still opening.
        upgradeManager.loadUpgraders(db, upgraderClasses);
        // Step failures are logged and swallowed, so onUpgrade returns normally and the helper
        // records the new version.
        upgradeManager.upgradeVersions(oldVersion, newVersion);
    }

    public ChatDbHelper(Context context) {
        this(context,
                DBMessageTableHelper.Upgrader.class,
                NimDBChatTableHelper.Upgrader.class,
                NimDBUserTableHelper.Upgrader.class,
                IMFileTableUpgrader.class
        );
    }

    /**
     * The array is kept as given and read only when onUpgrade runs.
     */
    public ChatDbHelper(Context context, Class<? extends ITableUpgrader>... upgraderClasses) {
        super(context);
        this.upgraderClasses = upgraderClasses;
    }

    /**
     * Maps each version number to the (upgrader instance, method) pairs that must run when the
     * schema reaches it.
     */
    static class UpgradeManager {
        SQLiteDatabase database;
        Map<Integer, List<Pair<? extends ITableUpgrader, Method>>> upgradeMethods;

        void loadUpgraders(SQLiteDatabase database, Class<? extends ITableUpgrader>[] upgraderClasses) {
            // With no classes the map is left as it was, null at first, so runVersionUpgrade finds
            // nothing to run.
            if (upgraderClasses == null || upgraderClasses.length == 0) return;
            this.database = database;
            this.upgradeMethods = new HashMap<>();
            for (Class<? extends ITableUpgrader> calzz : upgraderClasses) {
                ITableUpgrader upgrader = null;
                try {
                    // getConstructor finds only a public constructor taking SQLiteDatabase; a
                    // class without one is logged and skipped.
                    Constructor constructor = calzz.getConstructor(SQLiteDatabase.class);
                    upgrader = (ITableUpgrader) constructor.newInstance(database);
                } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
                    NTLog.e("UpgradeManager", e);
                }
                NTLog.i("UpgradeManager", "upgrader: " + upgrader);
                if (upgrader == null) continue;

                // getDeclaredMethods sees only methods declared in that class, not inherited ones,
                // and in no fixed order, so two steps of one class at the same version should not
                // depend on each other.
                for (Method m : calzz.getDeclaredMethods()) {
                    int version = m.getAnnotation(ITableUpgrader.Version.class) == null ? 0 : m.getAnnotation(ITableUpgrader.Version.class).value();
                    // Methods without @Version, or with a value of 0 or less, are not upgrade
                    // steps.
                    if (version <= 0) continue;
                    NTLog.i("UpgradeManager", "upgradeMethod: " + m);
                    if (upgradeMethods.get(version) == null) {
                        upgradeMethods.put(version, new ArrayList<>());
                    }
                    upgradeMethods.get(version).add(new Pair<>(upgrader, m));
                }
            }
        }

        void upgradeVersions(int oldVersion, int newVersion) {
            // Example: from 28 to 35 this runs versions 29 through 35 in order; in the user table
            // upgrader only onV29 falls in that range.
            for (int toVersion = oldVersion + 1; toVersion <= newVersion; toVersion++) {
                runVersionUpgrade(toVersion);
            }
        }

        void runVersionUpgrade(int toVersion) {
            List<Pair<? extends ITableUpgrader, Method>> list = upgradeMethods == null ? null : upgradeMethods.get(toVersion);
            NTLog.i("UpgradeManager", "onUpgradeVersion " + toVersion + ", method count: " + (list == null ? 0 : list.size()));
            if (list != null && list.size() > 0) {
                for (Pair<? extends ITableUpgrader, Method> it : list) {
                    try {
                        // Steps are invoked with no arguments, so @Version methods must take no
                        // parameters.
                        it.second.invoke(it.first);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        NTLog.e("UpgradeManager", e);
                    }
                }
            }
        }
    }
}
