/*
 * Migration listener that, on create, only asks for the raw database handle and, on upgrade, runs
 * the shared upgrade routine and recovers from SQL errors by recreating tables; the legacy
 * downgrade hook does nothing.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.netease.cm.core.log.NTLog;

import org.greenrobot.greendao.database.Database;

import app.db2.DbMigrationListener;
import database.CompositeDbListener;

public class DbHelperCallbackImpl implements DbMigrationListener {


    private void ensureRawDatabase(Database db) {
        db.getRawDatabase();
    }

    @Override
    public void onCreate(Database db) {
        ensureRawDatabase(db);
    }

    @Override
    public void onUpgradeLegacy(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        try {
            DbUpgradeHelper.upgrade(db, oldVersion, newVersion);
        } catch (SQLiteException e) {
            // A failed SQL migration falls back to creating tables through the composite listener;
            // other throwables are only logged, so no upgrade error reaches the open helper.
            new CompositeDbListener().dispatchCreateTables(db, true);
            NTLog.e("NRDBHelperCallbackImpl", e);
        } catch (Throwable e) {
            NTLog.e("NRDBHelperCallbackImpl", e);
        }
    }
}
