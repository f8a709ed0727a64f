/*
 * Stores chat users per group in a SQLite table where each row is identified by a pid/groupId key
 * string, and reads them back as IMUserInfoBean objects. saveUsers loads the group's stored rows
 * into a passport map, then upserts each incoming user inside one transaction, writing only when
 * the incoming timestamp is not older. Every read goes through readUsersFromCursor, which maps
 * each row to a bean and skips rows without a pid. The nested Upgrader adds columns by schema
 * version and moves the old gid values into groupId. Each public method takes a nullable database
 * and uses getDatabase() when it is null.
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
import com.netease.newsreader.chat_api.bean.biz.IMUserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DBUserTableHelper extends BaseTableHelper {
    public DBUserTableHelper(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "NTES_IM_UserTable";
    }

    @Override
    public String getTableAlias() {
        return "users";
    }


    /**
     * Reads every row and keeps the one at index 0; queryUser matches on pg_id, which the table
     * declares UNIQUE, so at most one row is expected.
     */
    private IMUserInfoBean getItemFromCursor(@NotNull Cursor cursor) {
        return DataUtils.getItemData(readUsersFromCursor(cursor), 0);
    }

    private List<IMUserInfoBean> readUsersFromCursor(@NotNull Cursor cursor) {
        // Indices are looked up by column name once before the loop, so the mapping does not
        // depend on the order of the table's columns.
        int pidIndex = cursor.getColumnIndex("pid");
        int groupIdIndex = cursor.getColumnIndex("groupId");
        int nameIndex = cursor.getColumnIndex("name");
        int nickRemarkIndex = cursor.getColumnIndex("nick_remark");
        int nickInGroupIndex = cursor.getColumnIndex("nick_in_group");
        int avatarIndex = cursor.getColumnIndex("avatar");
        int roleIndex = cursor.getColumnIndex("role");
        int rightsIndex = cursor.getColumnIndex("rights");
        int permissionIndex = cursor.getColumnIndex("permission");
        int userTypeIndex = cursor.getColumnIndex("user_type");
        int tsIndex = cursor.getColumnIndex("ts");

        List<IMUserInfoBean> users = new ArrayList<>();
        // Iteration starts from the cursor's current position; the callers pass fresh query
        // cursors.
        while (cursor.moveToNext()) {
            // Rows with a null or empty pid are skipped because the builder is keyed by the
            // passport.
            if (TextUtils.isEmpty(cursor.getString(pidIndex))) continue;
            // Only groupId gets a default ("") through CursorUtils; the other columns are read
            // directly from the cursor.
            users.add(IMUserInfoBean.newBuilder(cursor.getString(pidIndex))
                    .groupId(CursorUtils.getString(cursor, groupIdIndex, ""))
                    .name(cursor.getString(nameIndex))
                    .nickInGroup(cursor.getString(nickInGroupIndex))
                    .nickRemark(cursor.getString(nickRemarkIndex))
                    .avatar(cursor.getString(avatarIndex))
                    .role(cursor.getString(roleIndex))
                    .rights(cursor.getLong(rightsIndex))
                    .permission(cursor.getInt(permissionIndex))
                    .userType(cursor.getInt(userTypeIndex))
                    .updateTime(cursor.getLong(tsIndex))
                    .build());
        }
        return users;
    }

    @Keep
    public static class Upgrader extends BaseUpgrader {
        public Upgrader(SQLiteDatabase db) {
            super(db);
        }

        @Override
        public String tableNameInSQL() {
            // The upgrader addresses the table by the quoted alias 'users', the same value
            // getTableAlias returns.
            return String.format("'%s'", "users");
        }

        @Override
        protected String getLogTag() {
            return "IM_UserTableUpgrader";
        }

        @ITableUpgrader.Version(10)
        public void onV10() {
            addColumn("role", "TEXT");
            addColumn("rights", "INTEGER");
        }

        @ITableUpgrader.Version(13)
        public void onV13() {
            onV10();
        }

        @ITableUpgrader.Version(21)
        public void onV21() {
            addColumn("user_type", "INTEGER");
        }

        @ITableUpgrader.Version(27)
        public void onV27() {
            addColumn("nick_remark", "TEXT");
            addColumn("nick_in_group", "TEXT");
        }

        @ITableUpgrader.Version(29)
        public void onV29() {
            addColumn("groupId", "TEXT");
            // Copies each gid into groupId as text before gid is dropped on the next line;
            // reversing the two steps would lose the group ids.
            runSql("UPDATE " + tableNameInSQL() + " SET groupId = CAST(gid AS TEXT);");
            deleteColumn("users", "gid");
        }
    }

    /**
     * Builds the unique pg_id key, for example buildPgId("u1", "g9") gives "u1---g9"; string
     * concatenation turns a null groupId into "u1---null".
     */
    public static String buildPgId(String pid, String groupId) {
        String pg_id = pid + "---" + groupId;
        return pg_id;
    }

    /**
     * A later user with the same passport overwrites an earlier one; a null list and null entries
     * give an empty or smaller map.
     */
    private Map<String, IMUserInfoBean> toPassportMap(List<IMUserInfoBean> users) {
        Map<String, IMUserInfoBean> usersMap = new HashMap<>();
        if (users != null && users.size() > 0) {
            for (IMUserInfoBean user : users) {
                if (user != null) {
                    usersMap.put(user.getPassport(), user);
                }
            }
        }
        return usersMap;
    }


    /**
     * 保存用户信息
     * 需要注意：当该用户已存在时，只保存最新的用户信息
     */
    @WorkerThread
    public void saveUsers(@Nullable SQLiteDatabase db, String groupId, List<IMUserInfoBean> users) {

        // A null or empty list returns at once, without touching the database.
        if (users == null || users.size() == 0) return;
        db = db == null ? getDatabase() : resolveDatabase(db);
        // Stored rows are loaded for the groupId argument and matched by passport only, whatever
        // groupId each incoming item carries.
        Map<String, IMUserInfoBean> dbUserMap = toPassportMap(queryGroupUsers(db, groupId));
        // All upserts commit together, because setTransactionSuccessful is called before
        // endTransaction.
        db.beginTransaction();
        for (IMUserInfoBean newItem : users) {
            if (null == newItem) continue;
            // The map is not refreshed after a write, so two items with the same passport are both
            // compared with the same stored row; for a new user the second insert replaces the
            // first through UNIQUE(pg_id) ON CONFLICT REPLACE.
            upsertUser(db, dbUserMap.get(newItem.getPassport()), newItem);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private void upsertUser(@NotNull SQLiteDatabase db, IMUserInfoBean oldItem, IMUserInfoBean newItem) {
        // Equal timestamps still write and only an older incoming item is dropped: with a stored
        // ts of 100, an incoming 100 updates the row and an incoming 99 is ignored.
        if (oldItem == null || newItem.getUpdateTime() >= oldItem.getUpdateTime()) {
            if (oldItem != null) { //存在则直接更新
                Map<String, Object> updateWhenExist = new HashMap<>();
                updateWhenExist.put("pid", newItem.getPassport());
                updateWhenExist.put("groupId", newItem.getGroupId());
                updateWhenExist.put("name", newItem.getName());
                updateWhenExist.put("nick_remark", newItem.getNickRemark());
                updateWhenExist.put("nick_in_group", newItem.getNickInGroup());
                updateWhenExist.put("avatar", newItem.getAvatar());
                updateWhenExist.put("role", newItem.getRole());
                // Rights are written only when known, so a null value leaves the stored rights
                // unchanged.
                if (newItem.getRights() != null)
                    updateWhenExist.put("rights", newItem.getRights());
                updateWhenExist.put("permission", newItem.getPermission());
                updateWhenExist.put("user_type", newItem.getUserType());
                updateWhenExist.put("ts", newItem.getUpdateTime());

                // Builds " pid= ? , groupId= ? , ..." from the map keys; the placeholders match
                // bindArgs because keySet() and values() of the same unmodified HashMap iterate in
                // the same order.
                StringBuilder builder = new StringBuilder();
                int index = 0;
                for (String key : updateWhenExist.keySet()) {
                    if (index++ == 0) builder.append(" ");
                    else builder.append(", ");
                    builder.append(key).append("= ? ");
                }
                // The WHERE arguments are appended after the SET values, matching the placeholder
                // order in the final SQL.
                String where = "pid = ? AND groupId = ?";
                List<Object> bindArgs = new ArrayList<>(updateWhenExist.values());
                // String.valueOf turns a null passport or groupId into the text "null", the same
                // as buildPgId does.
                bindArgs.add(String.valueOf(newItem.getPassport()));
                bindArgs.add(String.valueOf(newItem.getGroupId()));
                String sql = "UPDATE " + getQuotedTableName() + " SET " + builder.toString() + " WHERE " + where;
                db.execSQL(sql, bindArgs.toArray());
            } else { //不存在则直接插入
                // pg_id is written only on insert, and it is the key that queryUser looks up.
                ContentValues saveWhenFail = new ContentValues();
                saveWhenFail.put("pg_id", buildPgId(newItem.getPassport(), newItem.getGroupId()));
                saveWhenFail.put("pid", newItem.getPassport());
                saveWhenFail.put("groupId", newItem.getGroupId());
                saveWhenFail.put("name", newItem.getName());
                saveWhenFail.put("nick_remark", newItem.getNickRemark());
                saveWhenFail.put("nick_in_group", newItem.getNickInGroup());
                saveWhenFail.put("avatar", newItem.getAvatar());
                saveWhenFail.put("role", newItem.getRole());
                if (newItem.getRights() != null)
                    saveWhenFail.put("rights", newItem.getRights());
                saveWhenFail.put("permission", newItem.getPermission());
                saveWhenFail.put("user_type", newItem.getUserType());
                saveWhenFail.put("ts", newItem.getUpdateTime());

                // Because pg_id is UNIQUE with ON CONFLICT REPLACE, inserting a pid/group pair
                // that already exists replaces the stored row.
                db.insert(getQuotedTableName(), null, saveWhenFail);
            }
        }
    }

    @WorkerThread
    public void deleteGroupUsers(@Nullable SQLiteDatabase db, String groupId) {
        // Removes every user row stored for the group; String.valueOf turns a null groupId into
        // "null".
        db = db == null ? getDatabase() : resolveDatabase(db);
        String where = "groupId = ?";
        db.execSQL("DELETE FROM " + getQuotedTableName() + " WHERE " + where, new Object[]{String.valueOf(groupId)});
    }

    @WorkerThread
    public IMUserInfoBean queryUser(@Nullable SQLiteDatabase db, String groupId, String pid) {
        // An empty pid returns null without running a query.
        if (TextUtils.isEmpty(pid)) return null;
        db = db == null ? getDatabase() : resolveDatabase(db);
        // Looks up by the composite key, so the groupId must be the same one used when the user
        // was saved.
        String where = "pg_id = ?";
        Cursor cursor = db.rawQuery("SELECT * FROM " + getQuotedTableName() + " WHERE " + where,
                new String[]{buildPgId(pid, groupId)});
        IMUserInfoBean user = getItemFromCursor(cursor);
        cursor.close();
        return user;
    }

    @WorkerThread
    public List<IMUserInfoBean> queryGroupUsers(@Nullable SQLiteDatabase db, String groupId, String... pids) {
        db = db == null ? getDatabase() : resolveDatabase(db);
        Cursor cursor;
        // When no pids are given, the query returns the whole group.
        if (pids == null || pids.length == 0) {
            String where = "groupId = ?";
            cursor = db.rawQuery("SELECT * FROM " + getQuotedTableName() + " WHERE " + where,
                    new String[]{String.valueOf(groupId)});
        } else {
            // For groupId "g" and pids {"a", "b"} this yields "groupId = ? AND pid IN ( ?, ? )"
            // with args ["g", "a", "b"], the group argument first to match placeholder order.
            StringBuilder builder = new StringBuilder();
            List<String> args = new ArrayList<>();
            args.add(String.valueOf(groupId));
            for (int i = 0; i < pids.length; i++) {
                builder.append(i == 0 ? "" : ", ").append("?");
                args.add(String.valueOf(pids[i]));
            }
            String where = "groupId = ?"
                    + " AND pid IN ( " + builder.toString() + " )";
            cursor = db.rawQuery("SELECT * FROM " + getQuotedTableName() + " WHERE " + where,
                    args.toArray(new String[0]));
        }
        List<IMUserInfoBean> users = readUsersFromCursor(cursor);
        cursor.close();
        return users;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // groupId defaults to 0, and a conflicting pg_id replaces the existing row rather than
        // failing, which upsertUser's insert path relies on.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + getQuotedTableName() + " (\n\t" +
                "id INTEGER NOT NULL,\n\t" +
                "pg_id TEXT NOT NULL,\n\t" +
                "pid TEXT NOT NULL,\n\t" +
                "groupId TEXT DEFAULT 0,\n\t" +
                "name TEXT,\n\t" +
                "nick_remark TEXT,\n\t" +
                "nick_in_group TEXT,\n\t" +
                "avatar TEXT,\n\t" +
                "role TEXT,\n\t" +
                "rights INTEGER,\n\t" +
                "permission INTEGER,\n\t" +
                "user_type INTEGER,\n\t" +
                "ts INTEGER,\n\t" +
                "PRIMARY KEY(id AUTOINCREMENT)" +
                "\tUNIQUE(pg_id) ON CONFLICT REPLACE )");
    }
}
