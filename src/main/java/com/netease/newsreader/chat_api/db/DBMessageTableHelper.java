/*
 * Keeps the messages of one chat in their own SQLite table, named chat_ followed by the chat id,
 * and converts InstantMessageBean to and from rows. The constructor fixes the chat id and the
 * table name. saveAll inserts or replaces, query finds a message by server or client id, and
 * update rewrites a row by its row id; all three go through toContentValues or fromCursor. The
 * nested Upgrader applies each new column to every per-chat table at once.
 */
package com.netease.newsreader.chat_api.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean;

import java.util.ArrayList;
import java.util.List;

class DBMessageTableHelper extends BaseTableHelper {
    final String tableName;
    /**
     * The chat this helper serves; it is stamped on every bean that saveAll or fromCursor returns.
     */
    final String chatId;

    public static String chatTableName(String chatId) {
        // Quoted table name for use in SQL; for example, chat id 42 gives 'chat_42' with the
        // single quotes included.
        return String.format("'%s'", String.format("chat_%s", chatId));
    }

    DBMessageTableHelper(Context context, String chatId) {
        super(context);
        this.chatId = chatId;
        tableName = String.format("chat_%s", chatId);
    }

    @Override
    protected String getLogTag3() {
        return "NTES_IM_MessageTable";
    }

    @Override
    public String getTableName() {
        return tableName;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // id comes from AUTOINCREMENT, and the UNIQUE pair (mid, cid) is what saveAll's
        // replace-on-conflict matches on. As with any SQLite UNIQUE constraint, a pair that holds
        // a NULL never conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + getQuotedTableName() + " (\n" +
                "\tid INTEGER NOT NULL,\n" +
                "\tmid INTEGER,\n" +
                "\tcid TEXT,\n" +
                "\ttype INTEGER NOT NULL DEFAULT 1,\n" +
                "\tcontent TEXT,\n" +
                "\tsender TEXT,\n" +
                "\ttime INTEGER, \n" +
                "\tstatus INTEGER, \n" +
                "\textra TEXT, \n" +
                "\tlabel INTEGER, \n" +
                "\tspt_count INTEGER DEFAULT 0, \n" +
                "\tspt_status INTEGER DEFAULT 0, \n" +
                "\tmedia TEXT, \n" +
                "\tpaid_info TEXT, \n" +
                "\tch_type INTEGER, \n" +
                "\tPRIMARY KEY(id AUTOINCREMENT)\n" +
                "\tUNIQUE(mid,cid)" +
                ")");
    }

    /**
     * Stores each message (a row with the same msgId and clientMsgId is replaced) and returns the
     * stored copies, each carrying its row id.
     */
    List<InstantMessageBean> saveAll(List<InstantMessageBean> messages) {
        List<InstantMessageBean> saved = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        if (db == null || messages == null) {
            return saved;
        }
        for (InstantMessageBean m : messages) {
            if (m == null) {
                continue;
            }
            // On a clash over (mid, cid), REPLACE deletes the old row and inserts a new one, so
            // the message gets a fresh row id. A result of -1 means the insert failed, and that
            // message is left out of the result.
            long rowId = db.insertWithOnConflict(getQuotedTableName(), null, toContentValues(m), SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId != -1) {
                // The returned copy carries this helper's chat id and the row id narrowed to int.
                saved.add(InstantMessageBean.newBuilder(m).chatId(chatId).id((int) rowId).build());
            }
        }
        return saved;
    }

    /**
     * The stored message with this msgId, or else with this clientMsgId; null when neither matches.
     */
    InstantMessageBean query(String clientMsgId, Integer msgId) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }
        // A server id, when given, takes precedence over the client id; LIMIT 1 keeps a single
        // row.
        Cursor cursor = msgId != null
                ? db.query(getQuotedTableName(), null, "mid = ?", new String[]{String.valueOf(msgId)}, null, null, null, "1")
                : db.query(getQuotedTableName(), null, "cid = ?", new String[]{clientMsgId}, null, null, null, "1");
        try {
            if (cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }
        // If the server id found nothing and a client id is known, the lookup runs once more by
        // client id; that call has no server id, so the recursion ends there.
        return msgId != null && clientMsgId != null ? query(clientMsgId, null) : null;
    }

    /**
     * Writes the message over the row with this row id.
     */
    void update(int rowId, InstantMessageBean m) {
        SQLiteDatabase db = getDatabase();
        if (db != null && m != null) {
            // Every column except id is overwritten, so the row keeps its id, and any null field
            // of the bean becomes NULL in the row.
            db.update(getQuotedTableName(), toContentValues(m), "id = ?", new String[]{String.valueOf(rowId)});
        }
    }

    /**
     * Maps every column except id, so inserts get a new row id and updates never change it.
     */
    private static ContentValues toContentValues(InstantMessageBean m) {
        ContentValues values = new ContentValues();
        values.put("mid", m.getMsgId());
        values.put("cid", m.getClientMsgId());
        values.put("type", m.getMsgType());
        values.put("content", m.getContent());
        values.put("sender", m.getSenderId());
        values.put("time", m.getSendTime());
        values.put("status", m.getMsgStatus());
        values.put("extra", m.getExtraInfo());
        values.put("label", m.getLabel());
        values.put("spt_count", m.getSupportCount());
        values.put("spt_status", m.getSupportStatus());
        values.put("media", m.getMediaData());
        values.put("paid_info", m.getPaidInfo());
        values.put("ch_type", m.getChatType());
        return values;
    }

    private InstantMessageBean fromCursor(Cursor c) {
        // getColumnIndexOrThrow throws if a column is missing; the chat id comes from this helper,
        // not from the row.
        return InstantMessageBean.newBuilder()
                .chatId(chatId)
                .id(c.getInt(c.getColumnIndexOrThrow("id")))
                .msgId(c.getInt(c.getColumnIndexOrThrow("mid")))
                .clientMsgId(c.getString(c.getColumnIndexOrThrow("cid")))
                .msgType(c.getInt(c.getColumnIndexOrThrow("type")))
                .content(c.getString(c.getColumnIndexOrThrow("content")))
                .senderId(c.getString(c.getColumnIndexOrThrow("sender")))
                .sendTime(c.getLong(c.getColumnIndexOrThrow("time")))
                .msgStatus(c.getInt(c.getColumnIndexOrThrow("status")))
                .extraInfo(c.getString(c.getColumnIndexOrThrow("extra")))
                .label(c.getInt(c.getColumnIndexOrThrow("label")))
                .supportCount(c.getInt(c.getColumnIndexOrThrow("spt_count")))
                .supportStatus(c.getInt(c.getColumnIndexOrThrow("spt_status")))
                .mediaData(c.getString(c.getColumnIndexOrThrow("media")))
                .paidInfo(c.getString(c.getColumnIndexOrThrow("paid_info")))
                .chatType(c.getInt(c.getColumnIndexOrThrow("ch_type")))
                .build();
    }

    @Keep
    public static class Upgrader extends BaseUpgrader {
        private List<String> mChatTableNames;

        public Upgrader(SQLiteDatabase db) {
            super(db);
        }

        // adds the column to every per-chat message table
        @Override
        protected void addColumn(String column, String type) {
            // Adds the column to each table from getChatTableNames inside one transaction. Each
            // name is quoted before it goes to the base three-argument addColumn.
            if (getChatTableNames() == null) return;
            mDB.beginTransaction();
            for (String table : getChatTableNames()) {
                addColumn(String.format("'%s'", table), column, type);
            }
            mDB.setTransactionSuccessful();
            mDB.endTransaction();
        }

        public List<String> getChatTableNames() {
            // Lists the table names that begin with chat_ once, then caches them, so later version
            // steps reuse the same list. The chat table chats does not match, since its fifth
            // character is s rather than an underscore.
            if (mChatTableNames != null) {
                return mChatTableNames;
            }
            mChatTableNames = new ArrayList<>();
            Cursor cursor = mDB.rawQuery("SELECT name from 'sqlite_master' WHERE type = 'table' order by name", null);
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                String table = cursor.getString(nameIndex);
                if (table != null && table.startsWith("chat_")) {
                    mChatTableNames.add(table);
                }
            }
            cursor.close();
            return mChatTableNames;
        }

        @ITableUpgrader.Version(9)
        public void onV9() {
            addColumn("label", "INTEGER");
        }

        @ITableUpgrader.Version(12)
        public void onV12() {
            addColumn("ch_type", "INTEGER");
        }

        @ITableUpgrader.Version(13)
        public void onV13() {
            // Repeats the version 9 and 12 steps.
            onV9();
            onV12();
        }

        @ITableUpgrader.Version(16)
        public void onV16() {
            addColumn("spt_count", "INTEGER");
            addColumn("spt_status", "INTEGER");
        }

        @ITableUpgrader.Version(18)
        public void onV18() {
            addColumn("extra", "TEXT");
        }

        @ITableUpgrader.Version(19)
        public void onV19() {
            addColumn("paid_info", "TEXT");
        }

        @Override
        public String tableNameInSQL() {
            // Returns null: this upgrader has no single table, and its addColumn override names
            // each table itself.
            return null;
        }

        @Override
        protected String getLogTag() {
            return "IM_MessageTableUpgrader";
        }
    }

}
