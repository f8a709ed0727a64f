/*
 * Wraps the platform open helper for one configured database. It caches the open SQLiteDatabase,
 * builds or rebuilds tables through the config's DaoMaster, and forwards lifecycle events to the
 * listeners registered under the config's database name. Create makes the tables before notifying
 * listeners. A version decrease drops the tables and reruns create, which notifies the create
 * listeners before the downgrade or upgrade listeners run. Each lifecycle callback refreshes the
 * cached handle, and the getters reopen it when they find it closed.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.log.NTTagCategory;

import java.util.List;

import log.LogTag;
import app.db2.DbMigrationListener;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class GreenDbOpenHelper extends DatabaseOpenHelper {

    private static final LogTag LOG = LogTag.create(NTTagCategory.DB_GREEN, "NRDBHelper");

    /**
     * Key used to look up migration listeners; the file name and version go to the superclass
     * instead.
     */
    private final String databaseName;
    private SQLiteDatabase currentDb;
    private DatabaseConfig config;


    protected GreenDbOpenHelper(Context context, DatabaseConfig config) {
        super(context, config.getFileName(), config.getVersion());
        this.config = config;
        this.databaseName = config.getDatabaseName();
    }

    /**
     * Listeners are fetched from the manager on each call, so ones registered after construction
     * still get events; null entries and an empty or missing list are skipped.
     */
    private void dispatchCreate(Database db) {
        List<DbMigrationListener> listeners = DatabaseManager.getInstance().getListeners(databaseName);
        if (DataUtils.valid(listeners)) {
            int len = listeners.size();
            for (int i = 0; i < len; i++) {
                DbMigrationListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onCreate(db);
                }
            }
        }
    }

    /**
     * Downgrades reach listeners through their legacy hook, with the raw SQLiteDatabase rather
     * than the greenDAO wrapper.
     */
    private void dispatchDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List<DbMigrationListener> listeners = DatabaseManager.getInstance().getListeners(databaseName);
        if (DataUtils.valid(listeners)) {
            int len = listeners.size();
            for (int i = 0; i < len; i++) {
                DbMigrationListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onUpgradeLegacy(db, oldVersion, newVersion);
                }
            }
        }
    }

    private void dispatchUpgrade(Database db, int oldVersion, int newVersion) {
        List<DbMigrationListener> listeners = DatabaseManager.getInstance().getListeners(databaseName);
        if (DataUtils.valid(listeners)) {
            int len = listeners.size();
            for (int i = 0; i < len; i++) {
                DbMigrationListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        }
    }

    /**
     * False before the first open and after the handle is closed; in both cases the getters open
     * the database again.
     */
    private boolean isDatabaseOpen() {
        return currentDb != null ? currentDb.isOpen() : false;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Read access returns the same writable handle. Both getters share currentDb under the
        // helper's monitor, so concurrent callers open it once and then reuse it.
        synchronized (this) {
            if (!isDatabaseOpen()) {
                NTLog.d(LOG, "before : super.getReadableDatabase()");
                currentDb = super.getWritableDatabase();
                NTLog.d(LOG, "after : super.getReadableDatabase() = " + currentDb.toString());
            }
        }
        return currentDb;
    }

    @Override
    public Database getReadableDb() {
        NTLog.d(LOG, "getReadableDb()");
        return super.getReadableDb();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            if (!isDatabaseOpen()) {
                NTLog.d(LOG, "before : super.getWritableDatabase()");
                currentDb = super.getWritableDatabase();
                if (currentDb != null) {
                    NTLog.d(LOG, "after : super.getWritableDatabase() = " + currentDb.toString() + " hascode = " + currentDb.hashCode());
                }
            }
        }
        return currentDb;
    }

    @Override
    public Database getWritableDb() {
        NTLog.d(LOG, "getWritableDb()");
        return super.getWritableDb();
    }

    @Override
    public void onCreate(Database db) {
        NTLog.i(LOG, "greenDao onCreate:" + "81");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            NTLog.e(LOG, "NRGreenDBHelper onCreate should not in main thread!-------");
        }
        // Caches the handle being created here, because the framework's open call has not yet
        // returned it for the getters to store.
        currentDb = (SQLiteDatabase) db.getRawDatabase();
        NTLog.d(LOG, "DBHelper onCreate = mCurrentDB = " + currentDb.toString() + " hascode = " + currentDb.hashCode());
        // Tables are created before dispatchCreate, so listeners already see the schema in place.
        config.getDaoMaster().onCreateTables(db, true);
        dispatchCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db1, int oldVersion, int newVersion) {
        // Only a real decrease rebuilds: for example, old version 5 and new version 3 drops all
        // tables and reruns onCreate. Listeners get the legacy hook in every case.
        if (newVersion < oldVersion) {
            currentDb = db1;
            NTLog.d(LOG, "onDowngrade mCurrentDB = " + currentDb.toString() + " hascode = " + currentDb.hashCode());
            NTLog.i(LOG, "greenDao onDowngrade!!!!");
            Database db = wrap(db1);
            config.getDaoMaster().onDropTables(db, true);
            onCreate(db);
        }
        dispatchDowngrade(db1, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        currentDb = (SQLiteDatabase) db.getRawDatabase();
        NTLog.d(LOG, "DBHelper onUpgrade = mCurrentDB = " + currentDb.toString() + " hascode = " + currentDb.hashCode());
        NTLog.i(LOG, "greenDao onUpgrade old:" + oldVersion + ";" + newVersion);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            NTLog.e(LOG, "NRGreenDBHelper onUpgrade should not in main thread!");
        }
        // A lower target version wipes the schema and recreates it, so the upgrade listeners then
        // see fresh tables while receiving the original old and new numbers.
        if (newVersion < oldVersion) {
            NTLog.i(LOG, "new Version < oldVersion---" + newVersion + " < " + oldVersion);
            config.getDaoMaster().onDropTables(db, true);
            onCreate(db);
        }
        dispatchUpgrade(db, oldVersion, newVersion);
    }
}
