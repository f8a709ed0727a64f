/*
 * Stores per-group member profiles in nim_users, one row per pair of passport and group,
 * identified by a composite text key that is declared UNIQUE with ON CONFLICT REPLACE. Each public
 * method takes an optional database: null means the shared connection from getDatabase, while a
 * supplied handle first goes through ensureCreated so the table exists. Queries turn rows into
 * IMUserInfoBean through readUsers. saveUsers first loads the group's stored rows, then inserts
 * unknown members and updates known ones only when the incoming update time is not older. The
 * nested Upgrader adds columns version by version and is run reflectively by ChatDbHelper.
 */
package com.netease.newsreader.chat_api.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType;
import com.netease.newsreader.chat_api.bean.biz.IMUserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class NimDBUserTableHelper extends BaseTableHelper {

    @Override
    protected String getLogTag3() {
        return "NTES_NIM_UserTable";
    }

    @Override
    public String getTableName() {
        return "nim_users";
    }

    /**
     * Same literal that getTableName returns; the Upgrader builds its table name from this
     * constant, so the two must stay equal.
     */
    public static final String TABLE_NAME = "nim_users";
    private static final String PRIMARY_KEY = "pg_id";      // passport-groupId
    private static final String GROUP_ID = "groupId";
    private static final String PASSPORT = "pid";
    private static final String NAME = "name";
    private static final String NICK_REMARK = "nick_remark";
    private static final String NICK_IN_GROUP = "nick_in_group";
    private static final String AVATAR = "avatar";
    /**
     * Kept as raw JSON text; the column comes from upgrade step 29.
     */
    private static final String MUTE_INFO_JSON = "mute_info_json";
    private static final String ROLE = "role";
    private static final String RIGHTS = "rights";

    /**
     * 值为{@link ChatMemberPermissionType#getValue()}
     */
    private static final String PERMISSION = "permission";
    /**
     * Added by upgrade step 21; role and rights come from step 10, and the two nick columns from
     * step 27.
     */
    private static final String USER_TYPE = "user_type";

    /**
     * 最近更新的时间: 同 {@link IMUserInfoBean#getUpdateTime()}
     */
    private static final String TIME_STAMP = "ts";

    public NimDBUserTableHelper(Context context) {
        super(context);
    }

    /**
     * Example: ("u1", "g9") gives "u1---g9"; a null group id is concatenated as "null", giving
     * "u1---null", which still matches rows saved with the same null group id.
     */
    public static String makePrimaryKey(String passport, String groupId) {
        return passport + "---" + groupId;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // super runs first so the created flag is set; IF NOT EXISTS makes a repeat run on an
        // existing table harmless.
        super.onCreate(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + getQuotedTableName() + " (\n" +
                "\t" + "id" + " INTEGER NOT NULL,\n" +
                "\t" + PRIMARY_KEY + " TEXT NOT NULL,\n" +
                "\t" + PASSPORT + " TEXT NOT NULL,\n" +
                "\t" + GROUP_ID + " TEXT,\n" +
                "\t" + NAME + " TEXT,\n" +
                "\t" + NICK_REMARK + " TEXT,\n" +
                "\t" + NICK_IN_GROUP + " TEXT,\n" +
                "\t" + AVATAR + " TEXT,\n" +
                "\t" + ROLE + " TEXT,\n" +
                "\t" + RIGHTS + " INTEGER,\n" +
                "\t" + PERMISSION + " INTEGER,\n" +
                "\t" + USER_TYPE + " INTEGER,\n" +
                "\t" + TIME_STAMP + " INTEGER,\n" +
                "\t" + MUTE_INFO_JSON + " TEXT,\n" +
                "\tPRIMARY KEY(" + "id" + " AUTOINCREMENT)" +
                "\tUNIQUE(" + PRIMARY_KEY + ") ON CONFLICT REPLACE )");
    }

    @WorkerThread
    public IMUserInfoBean queryUser(@Nullable SQLiteDatabase db, String groupId, String passport) {
        // An empty passport returns null before any database is opened.
        if (TextUtils.isEmpty(passport)) return null;
        db = db == null ? this.getDatabase() : ensureCreated(db);
        String condition = String.format("%s = ?", PRIMARY_KEY);
        String sql = "SELECT * FROM " + getQuotedTableName() + " WHERE " + condition;
        // The lookup goes by the composite key, so the UNIQUE constraint leaves at most one
        // matching row.
        Cursor cursor = db.rawQuery(sql, new String[]{makePrimaryKey(passport, groupId)});
        IMUserInfoBean result = readFirstUser(cursor);
        cursor.close();
        return result;
    }

    @WorkerThread
    public List<IMUserInfoBean> queryGroupUsers(@Nullable SQLiteDatabase db, String gid, String... users) {
        db = db == null ? this.getDatabase() : ensureCreated(db);
        Cursor cursor;
        if (users == null || users.length == 0) {
            String condition = String.format("%s = ?", GROUP_ID);
            String sql = "SELECT * FROM " + getQuotedTableName() + " WHERE " + condition;
            // String.valueOf turns a null gid into the text "null", which is then matched
            // literally.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(gid)});
        } else {
            String condition = String.format("%s = ?", GROUP_ID);
            StringBuilder userSql = new StringBuilder();
            List<String> args = new ArrayList<>();
            args.add(String.valueOf(gid));
            // One placeholder per passport keeps every value bound rather than spliced into the
            // SQL.
            for (int i = 0; i < users.length; i++) {
                if (i > 0) userSql.append(", ");
                userSql.append("?");
                args.add(String.valueOf(users[i]));
            }
            String sql = "SELECT * FROM " + getQuotedTableName()
                    + " WHERE " + condition
                    + " AND " + NimDBUserTableHelper.PASSPORT + " IN ( " + userSql.toString() + " )";
            cursor = db.rawQuery(sql, args.toArray(new String[0]));
        }
        List<IMUserInfoBean> result = readUsers(cursor);
        cursor.close();
        return result;
    }

    @WorkerThread
    public void deleteGroupUsers(@Nullable SQLiteDatabase db, String gid) {
        db = db == null ? this.getDatabase() : ensureCreated(db);
        String condition = String.format("%s = ?", GROUP_ID);
        String sql = "DELETE FROM " + getQuotedTableName() + " WHERE " + condition;
        db.execSQL(sql, new Object[]{String.valueOf(gid)});
    }

    @WorkerThread
    public void deleteUserInfo(@Nullable SQLiteDatabase db, String passport) {
        db = db == null ? this.getDatabase() : ensureCreated(db);
        String sql = "DELETE FROM " + getQuotedTableName() + " WHERE " + String.format("%s = ?", PASSPORT);
        // Removes the user from every group. passport is bound as a parameter.
        db.execSQL(sql, new Object[]{String.valueOf(passport)});
    }

    @WorkerThread
    public IMUserInfoBean queryOwner(@Nullable SQLiteDatabase db, String gid) {
        db = db == null ? this.getDatabase() : ensureCreated(db);
        String condition1 = String.format("%s = ?", GROUP_ID);
        // The owner permission value is inlined as a quoted literal, while gid stays a bound
        // parameter.
        String condition2 = String.format("%s = '%s'", PERMISSION, ChatMemberPermissionType.OWNER.getValue());
        String condition = condition1 + " AND " + condition2;
        String sql = "SELECT * FROM " + getQuotedTableName() + " WHERE " + condition;
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(gid)});
        // If several rows carry owner permission, only the first in cursor order is returned.
        IMUserInfoBean result = readFirstUser(cursor);
        cursor.close();
        return result;
    }

    @WorkerThread
    public void saveUsers(@Nullable SQLiteDatabase db, String gid, List<IMUserInfoBean> users) {
        if (users == null || users.size() == 0) return;
        db = db == null ? this.getDatabase() : ensureCreated(db);
        Map<String, IMUserInfoBean> userMap = toPassportMap(queryGroupUsers(db, gid));
        // All writes run in one transaction that is committed once at the end, rather than one
        // implicit transaction per row.
        db.beginTransaction();
        for (IMUserInfoBean it : users) {
            if (it == null) continue;
            IMUserInfoBean prev = userMap.get(it.getPassport());
            upsertUser(db, prev, it);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private void upsertUser(@NotNull SQLiteDatabase db, IMUserInfoBean prev, IMUserInfoBean in) {
        // Stale data is dropped: with a stored ts of 200, incoming 150 writes nothing, while
        // incoming 200 or more overwrites the row.
        if (prev == null || in.getUpdateTime() >= prev.getUpdateTime()) {
            if (prev == null) {
                ContentValues cv = new ContentValues();
                cv.put(PRIMARY_KEY, makePrimaryKey(in.getPassport(), in.getGroupId()));
                cv.put(PASSPORT, in.getPassport());
                cv.put(GROUP_ID, in.getGroupId());
                cv.put(NAME, in.getName());
                cv.put(NICK_REMARK, in.getNickRemark());
                cv.put(NICK_IN_GROUP, in.getNickInGroup());
                cv.put(AVATAR, in.getAvatar());
                cv.put(ROLE, in.getRole());
                // When rights is null the column stays NULL; readUsers then reads it back as 0,
                // since getLong returns 0 for NULL.
                if (in.getRights() != null) {
                    cv.put(RIGHTS, in.getRights());
                }
                cv.put(PERMISSION, in.getPermission());
                cv.put(USER_TYPE, in.getUserType());
                cv.put(TIME_STAMP, in.getUpdateTime());
                cv.put(MUTE_INFO_JSON, in.getMuteInfoJson());
                db.insert(getQuotedTableName(), null, cv);
            } else {
                // The update keeps the row and its pg_id, which stays the same for the same
                // passport and group.
                HashMap<String, Object> cv = new HashMap<>();
                cv.put(PASSPORT, in.getPassport());
                cv.put(GROUP_ID, in.getGroupId());
                cv.put(NAME, in.getName());
                cv.put(NICK_REMARK, in.getNickRemark());
                cv.put(NICK_IN_GROUP, in.getNickInGroup());
                cv.put(AVATAR, in.getAvatar());
                cv.put(ROLE, in.getRole());
                if (in.getRights() != null) {    // rights 为空时不覆盖历史值
                    cv.put(RIGHTS, in.getRights());
                }
                cv.put(PERMISSION, in.getPermission());
                cv.put(USER_TYPE, in.getUserType());
                cv.put(TIME_STAMP, in.getUpdateTime());
                cv.put(MUTE_INFO_JSON, in.getMuteInfoJson());

                StringBuilder setter = new StringBuilder();
                int idx = 0;
                // Placeholders follow keySet order and the arguments follow values() order of the
                // same unchanged map, so each ? lines up with its own value.
                for (String key : cv.keySet()) {
                    setter.append(idx++ == 0 ? " " : ", ").append(key).append("= ? ");
                }

                String condition2 = String.format("%s = ?", PASSPORT);
                String conditionGId = String.format("%s = ?", GROUP_ID);
                condition2 += TextUtils.isEmpty(conditionGId) ? "" : " AND " + conditionGId;
                String sql2 = "UPDATE " + getQuotedTableName() + " SET " + setter.toString() + " WHERE " + condition2;
                // Argument order is the SET values, then passport, then group id, matching the
                // WHERE clause built above.
                List<Object> args = new ArrayList<>(cv.values());
                args.add(String.valueOf(in.getPassport()));
                args.add(String.valueOf(in.getGroupId()));
                db.execSQL(sql2, args.toArray());
            }
        }
    }

    /**
     * Null entries are skipped and a later bean with the same passport replaces an earlier one;
     * empty input yields an empty map, never null.
     */
    private Map<String, IMUserInfoBean> toPassportMap(List<IMUserInfoBean> list) {
        Map<String, IMUserInfoBean> result = new HashMap<>();
        if (list == null || list.size() <= 0) return result;
        for (IMUserInfoBean it : list) {
            if (it == null) continue;
            result.put(it.getPassport(), it);
        }
        return result;
    }

    /**
     * Column indexes are resolved once; a column missing from the cursor reads as the default
     * given below. The cursor is read from its current position and left open for the caller to
     * close.
     */
    private List<IMUserInfoBean> readUsers(@NotNull Cursor cursor) {
        int passportIdx = cursor.getColumnIndex(PASSPORT);
        int groupIdIdx = cursor.getColumnIndex(GROUP_ID);
        int nameIdx = cursor.getColumnIndex(NAME);
        int noteIdx = cursor.getColumnIndex(NICK_REMARK);
        int nickInGroupIdx = cursor.getColumnIndex(NICK_IN_GROUP);
        int avatarIdx = cursor.getColumnIndex(AVATAR);
        int roleIdx = cursor.getColumnIndex(ROLE);
        int rightsIdx = cursor.getColumnIndex(RIGHTS);
        int permissionIdx = cursor.getColumnIndex(PERMISSION);
        int userTypeIdx = cursor.getColumnIndex(USER_TYPE);
        int timeStampIdx = cursor.getColumnIndex(TIME_STAMP);
        int muteIdx = cursor.getColumnIndex(MUTE_INFO_JSON);

        List<IMUserInfoBean> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Rows without a passport are skipped, since the passport is the builder's required
            // key.
            if (TextUtils.isEmpty(DbUtils.getStringOrDefault(cursor, passportIdx, ""))) continue;
            result.add(IMUserInfoBean.newBuilder(DbUtils.getStringOrDefault(cursor, passportIdx, ""))
                    .groupId(DbUtils.getStringOrDefault(cursor, groupIdIdx, ""))
                    .name(DbUtils.getStringOrDefault(cursor, nameIdx, ""))
                    .muteInfoJson(DbUtils.getStringOrDefault(cursor, muteIdx, ""))
                    .nickRemark(DbUtils.getStringOrDefault(cursor, noteIdx, ""))
                    .nickInGroup(DbUtils.getStringOrDefault(cursor, nickInGroupIdx, ""))
                    .avatar(DbUtils.getStringOrDefault(cursor, avatarIdx, ""))
                    .role(DbUtils.getStringOrDefault(cursor, roleIdx, ""))
                    .rights(DbUtils.getLongOrDefault(cursor, rightsIdx, 0))
                    .permission(DbUtils.getIntOrDefault(cursor, permissionIdx, 0))
                    .userType(DbUtils.getIntOrDefault(cursor, userTypeIdx, 0))
                    .updateTime(DbUtils.getLongOrDefault(cursor, timeStampIdx, 0L))
                    .build());
        }
        return result;
    }

    @Nullable
    private IMUserInfoBean readFirstUser(@NotNull Cursor cursor) {
        // Reads every row, then takes the bean at index 0; an empty cursor gives no user.
        return DataUtils.getItemData(readUsers(cursor), 0);
    }

    @Keep
    public static class Upgrader extends BaseUpgrader {

        @Override
        protected String getLogTag() {
            return "NIM_UserTableUpgrader";
        }

        @Version(10)
        public void onV10() {
            addColumn("role", "TEXT");
            addColumn("rights", "INTEGER");
        }

        @Version(21)
        public void onV21() {
            addColumn("user_type", "INTEGER");
        }

        @Version(27)
        public void onV27() {
            addColumn("nick_remark", "TEXT");
            addColumn("nick_in_group", "TEXT");
        }

        @Version(29)
        public void onV29() {
            addColumn(MUTE_INFO_JSON, "TEXT");
            addColumn(GROUP_ID, "TEXT");
            runSql("UPDATE " + tableNameInSQL() + " SET " + GROUP_ID + " = CAST(gid AS TEXT);");
            deleteColumn(TABLE_NAME, "gid");
        }

        @Version(13)
        public void onV13() {
            onV10();
        }

        /**
         * Must stay public, because ChatDbHelper looks it up with
         * getConstructor(SQLiteDatabase.class).
         */
        public Upgrader(SQLiteDatabase database) {
            super(database);
        }

        @Override
        public String tableNameInSQL() {
            return String.format("'%s'", TABLE_NAME);
        }
    }
}
