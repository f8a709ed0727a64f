/*
 * Data-access contract over greenDAO covering loading by key, counting, saving, querying with
 * WhereConditions or a QueryBuilder, and deleting. Every save and delete call, and hasEntity, also
 * takes a Uri. Migration listeners are registered per database name.
 */
package app.db2;

import android.net.Uri;

import java.util.List;

import app.data2.DaoSession;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public interface DaoOperations {

    DaoSession getDaoSession();

    <T, K> T loadByKey(K key, Class<T> modelClass);

    <T> boolean hasEntity(T db, Uri uri);

    <T> long countAll(Class<T> clazz);

    <T> void saveEntity(T entity, Uri uri);

    <T> void saveEntities(List<T> list, Uri uri);

    <T> List<T> queryList(Class<T> c, boolean distinct, Property distinctBy, int limit, WhereCondition and, WhereCondition... conditions);

    <T> List<T> queryWhere(Class<T> entityClass, WhereCondition whereCondition, WhereCondition... conds);

    <T> List<T> listQuery(QueryBuilder<T> where);

    void deleteWhere(final Class entityClass, Uri uri, WhereCondition where, final WhereCondition... conds);

    void deleteAll(final Class tClass, Uri uri);

    void setMigrationListener(String databaseName, DbMigrationListener listener);
}
