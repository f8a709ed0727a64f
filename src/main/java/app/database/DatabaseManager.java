/*
 * Single shared gateway for greenDAO reads and writes. Each call first finds the DAO for the
 * entity class: TableUriRegistry names the database, and the DAO comes from that DbWrapper's
 * session. Reads return greenDAO results directly. Writes run the DAO call first and then notify
 * the given content URI, so observers only hear of writes that did not throw. Several public
 * methods are aliases that forward to one implementation. Migration listeners are kept per
 * database name in a concurrent map of copy-on-write lists.
 */
package app.database;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.data2.DaoSession;
import app.db2.DaoOperations;
import app.db2.DbMigrationListener;
import app.db2.TableUriRegistry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * The tables' read and write operations. A table lives in the database TableUriRegistry names for
 * its class ("default" otherwise); each write tells the content URI's observers, when a URI is
 * given. Also keeps each database's migration listeners.
 */
public class DatabaseManager implements DaoOperations {
    private static final String TAG = "DatabaseManager";
    private static final String DEFAULT_DB = "default";

    /**
     * Eagerly created when the class loads; the private constructor keeps this the only instance.
     */
    private static final DatabaseManager instance = new DatabaseManager();

    /**
     * Keyed by database name; each list is copy-on-write, so iteration during registration sees a
     * stable snapshot.
     */
    private final Map<String, List<DbMigrationListener>> listeners = new ConcurrentHashMap<>();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    // ---- databases and listeners

    @Override
    public DaoSession getDaoSession() {
        return DbWrapper.getDefault().getSession();
    }

    @Override
    public void setMigrationListener(String databaseName, DbMigrationListener listener) {
        // A null listener is ignored rather than stored.
        if (listener == null) {
            return;
        }
        List<DbMigrationListener> list = listeners.get(databaseName);
        // The first listener for a name creates that name's list.
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(databaseName, list);
        }
        // Duplicates are found by equals, so registering the same listener twice leaves one entry.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public List<DbMigrationListener> getListeners(String databaseName) {
        List<DbMigrationListener> list = listeners.get(databaseName);
        // An unknown name yields an immutable empty list, never null.
        return list != null ? list : Collections.<DbMigrationListener>emptyList();
    }

    @SuppressWarnings("unchecked")
    private <T> AbstractDao<T, Object> dao(Class<T> entityClass) {
        // A class with no registered name, or an empty one, falls back to the "default" database.
        String name = TableUriRegistry.getNameForClass(entityClass);
        DbWrapper db = DbWrapper.getInstance(TextUtils.isEmpty(name) ? DEFAULT_DB : name);
        // Key type is erased to Object, so loadByKey accepts any key type; a key of the wrong type
        // only fails inside greenDAO.
        return (AbstractDao<T, Object>) db.getSession().getDao(entityClass);
    }

    @SuppressWarnings("unchecked")
    private <T> Class<T> classOf(T entity) {
        // Uses the runtime class, so the instance's exact class picks the DAO.
        return (Class<T>) entity.getClass();
    }

    private void notifyChange(Uri uri) {
        // A null uri skips notification; the null observer argument means no observer is excluded.
        if (uri != null) {
            Core.context().getContentResolver().notifyChange(uri, null);
        }
    }

    // ---- reads

    @Override
    public <T, K> T loadByKey(K key, Class<T> modelClass) {
        return dao(modelClass).load(key);
    }

    @Override
    public <T> long countAll(Class<T> clazz) {
        return dao(clazz).count();
    }

    public <T> List<T> queryAll(Class<T> entityClass) {
        return dao(entityClass).loadAll();
    }

    public <T> QueryBuilder<T> queryBuilder(Class<T> entityClass) {
        return dao(entityClass).queryBuilder();
    }

    @Override
    public <T> List<T> listQuery(QueryBuilder<T> where) {
        return where.list();
    }

    @Override
    public <T> List<T> queryWhere(Class<T> entityClass, WhereCondition whereCondition, WhereCondition... conds) {
        return queryBuilder(entityClass).where(whereCondition, conds).list();
    }

    public <T> List<T> query(Class<T> entityClass, WhereCondition whereCondition, WhereCondition... conds) {
        return queryWhere(entityClass, whereCondition, conds);
    }

    /**
     * Ordered by the property (descending when distinct is set), at most limit rows (no limit
     * when it is 0 or below).
     */
    @Override
    public <T> List<T> queryList(Class<T> c, boolean distinct, Property distinctBy, int limit, WhereCondition and, WhereCondition... conditions) {
        QueryBuilder<T> builder = queryBuilder(c);
        // With a null first condition the builder has no where clause, so every row qualifies.
        if (and != null) {
            builder.where(and, conditions);
        }
        // With a null property no order is applied, and the distinct flag has no effect.
        if (distinctBy != null) {
            if (distinct) {
                builder.orderDesc(distinctBy);
            } else {
                builder.orderAsc(distinctBy);
            }
        }
        if (limit > 0) {
            builder.limit(limit);
        }
        return builder.list();
    }

    public <T> List<T> queryOrdered(Class<T> c, boolean desc, Property orderBy, int limit, WhereCondition and, WhereCondition... conditions) {
        // Forwards unchanged; desc here is the distinct flag there.
        return queryList(c, desc, orderBy, limit, and, conditions);
    }

    // ---- writes

    /**
     * Inserts the entity or replaces the row with its key; false when the write fails.
     */
    @Override
    public <T> boolean hasEntity(T entity, Uri uri) {
        // A null entity returns false without touching the database or notifying.
        if (entity == null) {
            return false;
        }
        try {
            dao(classOf(entity)).insertOrReplace(entity);
            // Reached only after a successful write. A failed write is logged and returns false
            // with no notification.
            notifyChange(uri);
            return true;
        } catch (Exception e) {
            NTLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Same as hasEntity, with the result dropped.
     */
    public <T> void insertOrReplace(T entity, Uri uri) {
        hasEntity(entity, uri);
    }

    /**
     * Also replaces an existing row with the same key, since it forwards to hasEntity.
     */
    public <T> void insert(T entity, Uri uri) {
        hasEntity(entity, uri);
    }

    public <T> void insertOrReplaceAll(List<T> list, Uri uri) {
        // Null or empty input returns without notifying.
        if (list == null || list.isEmpty()) {
            return;
        }
        // The first element's class picks the DAO for the whole list, written in one transaction.
        // Unlike hasEntity, exceptions are not caught and reach the caller.
        dao(classOf(list.get(0))).insertOrReplaceInTx(list);
        notifyChange(uri);
    }

    @Override
    public <T> void saveEntities(List<T> list, Uri uri) {
        insertOrReplaceAll(list, uri);
    }

    public <T> void insertEntities(List<T> list, Uri uri) {
        insertOrReplaceAll(list, uri);
    }

    public <T> void insertAll(List<T> list, Uri uri) {
        insertOrReplaceAll(list, uri);
    }

    /**
     * Writes the changed fields of a stored entity.
     */
    @Override
    public <T> void saveEntity(T entity, Uri uri) {
        if (entity == null) {
            return;
        }
        // update needs an entity already stored with a key. Any exception propagates, and no
        // notification is sent.
        dao(classOf(entity)).update(entity);
        notifyChange(uri);
    }

    public <T> void updateEntities(List<T> list, Uri uri) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The first element's class picks the DAO for every element; the list is updated in one
        // transaction.
        dao(classOf(list.get(0))).updateInTx(list);
        notifyChange(uri);
    }

    @Override
    public void deleteWhere(Class entityClass, Uri uri, WhereCondition where, WhereCondition... conds) {
        @SuppressWarnings("unchecked")
        QueryBuilder<?> builder = queryBuilder((Class<Object>) entityClass);
        // The delete runs as SQL and leaves already-loaded entities in the DAO's identity scope.
        builder.where(where, conds).buildDelete().executeDeleteWithoutDetachingEntities();
        // detachAll clears that scope, so later loads cannot return cached objects for rows just
        // deleted.
        dao((Class<?>) entityClass).detachAll();
        notifyChange(uri);
    }

    public void delete(Class entityClass, Uri uri, WhereCondition where, WhereCondition... conds) {
        deleteWhere(entityClass, uri, where, conds);
    }

    @Override
    public void deleteAll(Class tClass, Uri uri) {
        // Removes every row of the class's table, then notifies.
        dao((Class<?>) tClass).deleteAll();
        notifyChange(uri);
    }
}
