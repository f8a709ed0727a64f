/*
 * Acts as the one table callback that creates or drops the NewsDaoMaster tables and then passes
 * the same call to each registered listener in the order it was added. Listeners are chained in
 * through addListener before the database needs its schema.
 */
package database;

import com.netease.cm.core.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

import app.data2.NewsDaoMaster;

public class CompositeDbListener implements DbTableListener {
    private List<DbTableListener> listeners = new ArrayList<>();

    @Override
    public void onCreateTables(Database db, boolean ifNotExists) {
        // The master tables are created before the listeners run, so a listener's tables can come
        // after them.
        NewsDaoMaster.createAllTables(db, ifNotExists);
        dispatchCreateTables(db, ifNotExists);
    }

    @Override
    public void onDropTables(Database db, boolean ifExists) {
        // The NewsDaoMaster tables are dropped here, then those of the registered listeners.
        NewsDaoMaster.dropAllTables(db, ifExists);
        for (DbTableListener listener : listeners) {
            if (listener != null) {
                listener.onDropTables(db, ifExists);
            }
        }
    }

    /**
     * Returning this lets registrations be chained, as in addListener(a).addListener(b).
     * Duplicates and nulls are kept, and nulls are skipped during dispatch.
     */
    public CompositeDbListener addListener(DbTableListener listener) {
        listeners.add(listener);
        return this;
    }

    public void dispatchCreateTables(Database db, boolean ifNotExists) {
        // An empty list returns at once, and after that step only the master tables exist.
        if (DataUtils.isEmpty(listeners)) {
            return;
        }
        for (DbTableListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onCreateTables(db, ifNotExists);
        }
    }
}
