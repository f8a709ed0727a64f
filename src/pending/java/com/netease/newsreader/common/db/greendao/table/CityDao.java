/*
 * Maps City entities to the city_list SQLite table through greenDAO's AbstractDao. createTable and
 * dropTable issue the DDL, the two bindValues overloads write an entity's fields into a statement,
 * and readEntity rebuilds an entity from a cursor row. The column order in the CREATE statement,
 * the 1-based bind indexes, the cursor offsets and the ordinals in Properties all describe the
 * same eleven columns and must stay in step: column n is bound at index n+1 and read at offset+n.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import citydb.City;
import citydb.DaoSession;

/**
 * 城市表 city_list 的dao
 */
public class CityDao extends AbstractDao<City, Long> {
    /**
     * The DDL statements below spell the table name out literally, so renaming the table means
     * changing them as well as this constant.
     */
    public static final String TABLENAME = "city_list";

    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement gains IF NOT EXISTS, so running it on a database that
        // already has the table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"city_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0
                "\"city_name\" TEXT," + // 1
                "\"city_province\" TEXT," + // 2
                "\"city_pinyin\" TEXT," + // 3
                "\"city_select_count\" TEXT," + // 4
                "\"city_select_date\" TEXT," + // 5
                "\"city_house_use\" INTEGER NOT NULL ," + // 6
                "\"city_is_oversea\" INTEGER NOT NULL ," + // 7
                "\"city_is_special\" INTEGER NOT NULL ," + // 8
                "\"city_adcode\" TEXT," + // 9
                "\"city_english_name\" TEXT);"); // 10
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"city_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, City entity) {
        // Clearing first matters because null fields are skipped below; without it, a reused
        // statement would keep the previous entity's value at a skipped index.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, that is NULL, so SQLite assigns the next
        // AUTOINCREMENT row id, which updateKeyAfterInsert then copies into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }

        String selectCount = entity.getSelectCount();
        if (selectCount != null) {
            stmt.bindString(5, selectCount);
        }

        String selectDate = entity.getSelectDate();
        if (selectDate != null) {
            stmt.bindString(6, selectDate);
        }
        // The three integer columns are NOT NULL and are bound unconditionally, so they never
        // receive the NULL that a skipped string column gets.
        stmt.bindLong(7, entity.getHouseUse());
        stmt.bindLong(8, entity.getOverSea());
        stmt.bindLong(9, entity.getSpecial());

        String adCode = entity.getAdCode();
        if (adCode != null) {
            stmt.bindString(10, adCode);
        }

        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(11, enName);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, City entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }

        String selectCount = entity.getSelectCount();
        if (selectCount != null) {
            stmt.bindString(5, selectCount);
        }

        String selectDate = entity.getSelectDate();
        if (selectDate != null) {
            stmt.bindString(6, selectDate);
        }
        stmt.bindLong(7, entity.getHouseUse());
        stmt.bindLong(8, entity.getOverSea());
        stmt.bindLong(9, entity.getSpecial());

        String adCode = entity.getAdCode();
        if (adCode != null) {
            stmt.bindString(10, adCode);
        }

        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(11, enName);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(City entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(City entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(City entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public City readEntity(Cursor cursor, int offset) {
        City entity = new City();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProvince(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSelectCount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSelectDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Read with getInt and no null check, relying on the NOT NULL constraint on these three
        // columns.
        entity.setHouseUse(cursor.getInt(offset + 6));
        entity.setOverSea(cursor.getInt(offset + 7));
        entity.setSpecial(cursor.getInt(offset + 8));
        entity.setAdCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEnName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal matches the cursor offset used in readEntity, and only id is flagged
         * as the key.
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "city_name");
        public final static Property province = new Property(2, String.class, "province", false, "city_province");
        public final static Property pinyin = new Property(3, String.class, "pinyin", false, "city_pinyin");
        public final static Property selectCount = new Property(4, String.class, "selectCount", false, "city_select_count");
        public final static Property selectDate = new Property(5, String.class, "selectDate", false, "city_select_date");
        public final static Property houseUse = new Property(6, int.class, "houseUse", false, "city_house_use");
        public final static Property overSea = new Property(7, int.class, "overSea", false, "city_is_oversea");
        public final static Property special = new Property(8, int.class, "special", false, "city_is_special");
        public final static Property adCode = new Property(9, String.class, "adCode", false, "city_adcode");
        public final static Property enName = new Property(10, String.class, "enName", false, "city_english_name");
    }

}
