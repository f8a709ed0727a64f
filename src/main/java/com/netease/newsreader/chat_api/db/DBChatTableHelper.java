/*
 * Stores one row per chat in the SQLite table "chats" and maps rows to and from ChatListItemBean.
 * onCreate builds the full schema for a fresh database, while the nested Upgrader adds the columns
 * an older database lacks, one annotated method per schema version. saveChats is the write path:
 * for each bean it reads the stored row with queryChat, merges only the fields the bean carries
 * (with special rules for the sketch prefix, the sketch time and the unread count), then updates
 * or inserts and reads the row back. All reads go through readList, which builds one bean per
 * cursor row and leaves closing the cursor to its caller.
 */
package com.netease.newsreader.chat_api.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean;
import com.netease.newsreader.chat_api.bean.biz.ChatSketchPrefixType;
import com.netease.newsreader.chat_api.bean.biz.ChatState;
import com.netease.newsreader.chat_api.bean.biz.InstantChatType;
import com.netease.newsreader.common.bean.VerifyInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class DBChatTableHelper extends BaseTableHelper {

    /**
     * Unquoted table name returned by getTableName; onCreate adds the single quotes itself.
     */
    private final String tableName = "chats";

    @Override
    protected String getLogTag3() {
        return "NTES_IM_ChatTable";
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    public DBChatTableHelper(Context context) {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // id is both UNIQUE and the primary key, so there is at most one row per chat. Columns
        // with a DEFAULT take it when saveChats leaves them out of an insert: for example, a new
        // row written without a state gets state 1, count 0 and config -1.
        db.execSQL("CREATE TABLE IF NOT EXISTS '" + tableName + "'(\n" +
                "\tid TEXT NOT NULL UNIQUE,\n" +
                "\tstate INTEGER DEFAULT 1,\n" +
                "\ttype INTEGER DEFAULT 1,\n" +
                "\tavatar TEXT,\n" +
                "\tavatar_animate TEXT,\n" +
                "\tname TEXT,\n" +
                "\tverify_info TEXT,\n" +
                "\tuser_config_info TEXT,\n" +
                "\tconversation_id TEXT,\n" +
                "\trelay_timestamp INTEGER,\n" +
                "\tgender TEXT,\n" +
                "\tuser_type INTEGER,\n" +
                "\tshow_talent INTEGER DEFAULT 0,\n" +
                "\tmembers INTEGER,\n" +
                "\tcream_msg_num INTEGER,\n" +
                "\talbum_content_num INTEGER,\n" +
                "\tdecoration TEXT,\n" +
                "\trights INTEGER,\n" +
                "\tconfig INTEGER DEFAULT -1,\n" +
                "\tsilence TEXT,\n" +
                "\tts INTEGER,\n" +
                "\ts_type INTEGER DEFAULT 0,\n" +
                "\ts_prefix TEXT,\n" +
                "\ts_sender TEXT,\n" +
                "\ts_username TEXT,\n" +
                "\ts_content TEXT,\n" +
                "\ts_mid INTEGER,\n" +
                "\ts_ts INTEGER,\n" +
                "\ts_draft TEXT,\n" +
                "\tcount INTEGER DEFAULT 0,\n" +
                "\taudit_count INTEGER DEFAULT 0,\n" +
                "\troom TEXT,\n" +
                "\textra TEXT,\n" +
                "\tis_stranger INTEGER DEFAULT 0,\n" +
                "\tread_time INTEGER DEFAULT 0,\n" +
                "\tPRIMARY KEY(id)\n" +
                ")");
    }

    @Keep
    public static class Upgrader extends BaseUpgrader {

        public Upgrader(SQLiteDatabase db) {
            super(db);
        }

        @ITableUpgrader.Version(5)
        public void onV5() {
            addColumn("s_sender", "TEXT");
            addColumn("s_username", "TEXT");
        }

        @ITableUpgrader.Version(6)
        public void onV6() {
            addColumn("silence", "TEXT");
        }

        @ITableUpgrader.Version(7)
        public void onV7() {
            addColumn("rights", "INTEGER");
        }

        @ITableUpgrader.Version(8)
        public void onV8() {
            addColumn("avatar_animate", "TEXT");
        }

        @ITableUpgrader.Version(11)
        public void onV11() {
            addColumn("audit_count", "INTEGER");
        }

        @ITableUpgrader.Version(13)
        public void onV13() {
            // Repeats the version 11 step, adding audit_count again.
            onV11();
        }

        @ITableUpgrader.Version(14)
        public void onV14() {
            addColumn("room", "TEXT");
        }

        @ITableUpgrader.Version(15)
        public void onV15() {
            addColumn("state", "INTEGER");
        }

        @ITableUpgrader.Version(17)
        public void onV17() {
            addColumn("s_mid", "INTEGER");
        }

        @ITableUpgrader.Version(20)
        public void onV20() {
            addColumn("gender", "TEXT");
        }

        @ITableUpgrader.Version(21)
        public void onV21() {
            addColumn("user_type", "INTEGER");
        }

        @ITableUpgrader.Version(22)
        public void onV22() {
            addColumn("show_talent", "INTEGER");
        }

        @ITableUpgrader.Version(23)
        public void onV23() {
            addColumn("relay_timestamp", "INTEGER");
        }

        @ITableUpgrader.Version(24)
        public void onV24() {
            addColumn("is_stranger", "INTEGER");
        }

        @ITableUpgrader.Version(25)
        public void onV25() {
            addColumn("conversation_id", "TEXT");
            addColumn("read_time", "INTEGER");
        }

        @ITableUpgrader.Version(26)
        public void onV26() {
            addColumn("cream_msg_num", "INTEGER");
            addColumn("album_content_num", "INTEGER");
        }

        @Override
        protected String getLogTag() {
            return "IM_ChatTableUpgrader";
        }

        @Override
        public String tableNameInSQL() {
            // Returns chats wrapped in single quotes, the same quoted form onCreate uses for the
            // table.
            return String.format("'%s'", "chats");
        }
    }

    @WorkerThread
    protected ChatListItemBean saveChat(ChatListItemBean item) {
        if (item == null) return null;
        List<ChatListItemBean> items = new ArrayList<>();
        items.add(item);
        return DataUtils.getItemData(saveChats(items), 0);
    }

    @WorkerThread
    protected List<ChatListItemBean> saveChats(List<ChatListItemBean> items) {
        if (items == null || items.size() <= 0) return null;
        List<ChatListItemBean> chatLists = new ArrayList<>();
        ChatListItemBean dbItem;
        boolean exist;
        ContentValues contentValues;
        for (ChatListItemBean item : items) {
            // A bean without an id can't be keyed, so a null placeholder takes its place in the
            // result.
            if (item == null || TextUtils.isEmpty(item.getChatId())) {
                chatLists.add(null);
                continue;
            }
            // The stored row decides between update and insert, and supplies the old sketch and
            // unread count for the merges below.
            dbItem = queryChat(item.getChatId());
            exist = dbItem != null;
            contentValues = new ContentValues();
            // Only fields the bean carries are written, so a partial bean never blanks stored
            // data; a state value of 0 or less counts as absent.
            if (item.getChatState() != null && item.getChatState().getValue() > 0) {
                contentValues.put("state", item.getChatState().getValue());
            }

            // On update a PRIVATE type is not written, so an existing row's type stays as stored;
            // the insert branch writes any non-null type, PRIVATE included.
            if (item.getChatType() != null && item.getChatType() != InstantChatType.PRIVATE) {
                contentValues.put("type", item.getChatType().value());
            }

            if (item.getChatInfo() != null) {
                // Text fields such as name, avatar, conversation id, gender and decoration are
                // written only when non-empty, so an empty string never clears them.
                if (!TextUtils.isEmpty(item.getChatInfo().getChatName())) {
                    contentValues.put("name", item.getChatInfo().getChatName());
                }
                if (!TextUtils.isEmpty(item.getChatInfo().getChatAvatar())) {
                    contentValues.put("avatar", item.getChatInfo().getChatAvatar());
                }
                // Verify info is stored as JSON. A null value clears the column to an empty string
                // only on a force update; otherwise the stored JSON stays.
                if (item.getChatInfo().getVerifyInfo() != null) {
                    contentValues.put("verify_info", app.util3.JsonUtils.toJson(item.getChatInfo().getVerifyInfo()));
                } else if (item.getChatInfo().isForceUpdate()){
                    contentValues.put("verify_info","");
                }
                if (!TextUtils.isEmpty(item.getChatInfo().getConversationId())) {
                    contentValues.put("conversation_id", item.getChatInfo().getConversationId());
                }

                if (!TextUtils.isEmpty(item.getChatInfo().getChatGenderInfo())) {
                    contentValues.put("gender", item.getChatInfo().getChatGenderInfo());
                }
                // User type and member count are written only on a force update and only when not
                // negative, so ordinary updates keep the stored numbers.
                if (item.getChatInfo().isForceUpdate() && item.getChatInfo().getChatUserType() >= 0) {
                    contentValues.put("user_type", item.getChatInfo().getChatUserType());
                }
                if (!TextUtils.isEmpty(item.getChatInfo().getChatAnimateAvatar())) {
                    contentValues.put("avatar_animate", item.getChatInfo().getChatAnimateAvatar());
                }
                if (item.getChatInfo().isForceUpdate() && item.getChatInfo().getChatMemberCount() >= 0) {
                    contentValues.put("members", item.getChatInfo().getChatMemberCount());
                }
                // Null means unknown for these counts, while 0 is a real value and is written.
                if (item.getChatInfo().getCreamMsgNum() != null) {
                    contentValues.put("cream_msg_num", item.getChatInfo().getCreamMsgNum());
                }
                if (item.getChatInfo().getAlbumContentNum() != null) {
                    contentValues.put("album_content_num", item.getChatInfo().getAlbumContentNum());
                }
                if (!TextUtils.isEmpty(item.getChatInfo().getChatDecoration())) {
                    contentValues.put("decoration", item.getChatInfo().getChatDecoration());
                }
                if (item.getChatInfo().getChatRights() != null) {
                    contentValues.put("rights", item.getChatInfo().getChatRights());
                }
                // A negative value means unset; any value of 0 or above is stored, and readList
                // treats only 1 as a stranger.
                if (item.getChatInfo().getIsStrangerInt() >= 0) {
                    contentValues.put("is_stranger", item.getChatInfo().getIsStrangerInt());
                }
            }
            // Config and silence are written whenever present; silence goes in as JSON text and
            // readList hands the raw string back to the builder.
            if (item.getChatConfig() != null) {
                contentValues.put("config", item.getChatConfig().getConfigValue());
            }
            if (item.getChatSilenceInfo() != null) {
                contentValues.put("silence", app.util3.JsonUtils.toJson(item.getChatSilenceInfo()));
            }
            // A ts of 0 or less keeps the stored update time.
            if (item.getUpdateTs() > 0) {
                contentValues.put("ts", item.getUpdateTs());
            }

            if (item.getChatSketch() != null) {
                ChatListItemBean.ChatSketch sketch = item.getChatSketch();
                ChatListItemBean.ChatSketch dbSketch = dbItem == null ? null : dbItem.getChatSketch();
                ChatSketchPrefixType prefixType = sketch.getPrefixType();
                // With no stored row, sketch or prefix, TEXT is the baseline to compare against.
                // For example, a stored prefix value of 3 against an incoming 2 keeps 3.
                ChatSketchPrefixType dbPrefix = dbSketch == null || dbSketch.getPrefixType() == null ? ChatSketchPrefixType.TEXT : dbSketch.getPrefixType();
                // a stored prefix is only replaced by one of equal or higher value
                if (prefixType != null && prefixType.value() >= dbPrefix.value()) {
                    contentValues.put("s_type", prefixType.value());
                    contentValues.put("s_prefix", sketch.getPrefixContent());
                    // Only AT and OWNER_MSG prefixes write s_mid; other accepted prefixes leave
                    // the stored s_mid.
                    if (prefixType == ChatSketchPrefixType.AT || prefixType == ChatSketchPrefixType.OWNER_MSG) {
                        contentValues.put("s_mid", sketch.getPrefixMsgId());
                    }
                }
                // A force update bypasses the priority rule. It overwrites the type, message id
                // and prefix text, falling back to TEXT and id 0 when the bean has no prefix type,
                // so a lower prefix can replace a higher one.
                if (sketch.isForceUpdate()) {
                    contentValues.put("s_type", prefixType == null ? ChatSketchPrefixType.TEXT.value() : prefixType.value());
                    contentValues.put("s_mid", prefixType == null ? 0 : sketch.getPrefixMsgId());
                    contentValues.put("s_prefix", sketch.getPrefixContent());
                }
                // A null draft leaves the stored draft; an empty string clears it.
                if (sketch.getDraft() != null) {
                    contentValues.put("s_draft", sketch.getDraft());
                }
                // The sketch time moves when the update is forced, or when the new time is
                // positive and there is nothing stored to compare. It also moves when the new time
                // is newer, unless the stored draft is non-empty and unchanged. For example, with
                // stored s_ts 100 and draft "hi", an incoming ts 120 with draft "hi" leaves 100,
                // while ts 120 with a null draft writes 120.
                if (sketch.isForceUpdate() || (sketch.getTs() > 0 && (dbItem == null || dbSketch == null ||
                        (sketch.getTs() > dbSketch.getTs()
                                && (TextUtils.isEmpty(dbSketch.getDraft()) || !TextUtils.equals(sketch.getDraft(), dbSketch.getDraft()))
                ))
                )) {
                    // Only a forced sketch can reach here with a time of 0 or less; it then keeps
                    // the stored time, for example forced ts 0 over stored 100 writes 100.
                    contentValues.put("s_ts", sketch.getTs() <= 0 && dbSketch != null ? dbSketch.getTs() : sketch.getTs());
                }
                // Content, sender and user name are written whenever a sketch is present, even
                // when null, so they always mirror the latest sketch.
                contentValues.put("s_content", sketch.getContent());
                contentValues.put("s_sender", sketch.getSender());
                contentValues.put("s_username", sketch.getUserName());
            }

            // A real count replaces the stored value outright, and a negative plain count resets
            // it to 0. For example, with a stored 3, a plain count of 2 gives 5 and a plain count
            // of -1 gives 0.
            if (item.getUnreadRealCount() != null) {
                contentValues.put("count", item.getUnreadRealCount());
            } else if (item.getUnreadCount() != null) {
                if (item.getUnreadCount() < 0) {
                    contentValues.put("count", 0);
                } else {
                    // the unread count is added to the stored one
                    contentValues.put("count", item.getUnreadCount() + (dbItem == null || dbItem.getUnreadCount() == null ? 0 : dbItem.getUnreadCount()));
                }
            }
            // read_time moves only for a positive value, so 0 never resets it.
            if (item.getReadTime() > 0) {
                contentValues.put("read_time", item.getReadTime());
            }
            // audit_count 0 is written and so can clear the stored value; only a negative value is
            // skipped.
            if (item.getAuditCount() >= 0) {
                contentValues.put("audit_count", item.getAuditCount());
            }
            if (item.getExtra() != null) {
                contentValues.put("extra", item.getExtra());
            }
            // With nothing to write, the bean gets no write, no read-back and no entry in the
            // result list.
            boolean success = contentValues.size() != 0;
            if (!success) continue;

            if (exist) {
                // The SET clause and the argument array are filled in the same key order, and the
                // id is bound last to the WHERE placeholder. For example, two keys give " name= ?
                // , ts= ? " with the arguments name, ts, id.
                StringBuilder builder = new StringBuilder();
                Object[] objects = new Object[contentValues.keySet().size() + 1];
                int i = 0;
                for (String key :
                        contentValues.keySet()) {
                    builder.append(i == 0 ? " " : ", ").append(key).append("= ? ");
                    objects[i] = contentValues.get(key);
                    i++;
                }
                objects[i] = item.getChatId();
                String sql = "UPDATE " + getQuotedTableName() + " SET " + builder.toString() + " WHERE " + String.format("%s = ?", "id");
                getDatabase().execSQL(sql, objects);
            } else {
                // A new row needs its id and, unlike the update path, any non-null type; the
                // columns left out take their CREATE defaults.
                contentValues.put("id", item.getChatId());
                if (item.getChatType() != null) {
                    contentValues.put("type", item.getChatType().value());
                }
                getDatabase().insert(getQuotedTableName(), null, contentValues);
            }
            // Reading the row back returns the merged state rather than the partial input. The
            // last message bean has no column, so it is copied onto the result in memory only.
            dbItem = queryChat(item.getChatId());
            if (dbItem != null && item.getLastInstantMessageBean() != null) {
                dbItem.lastInstantMessageBean(item.getLastInstantMessageBean());
            }
            chatLists.add(dbItem);
        }
        return chatLists;
    }

    @WorkerThread
    protected ChatListItemBean clearSketch(String chatId) {
        String sql = "UPDATE " + getQuotedTableName() + " SET " + String.format("%s = '%s'", "s_content", "") + ", " +
                String.format("%s = %s", "s_type", 1) + ", " +
                String.format("%s = %s", "s_mid", 0) + " WHERE " + String.format("%s = ?", "id");
        getDatabase().execSQL(sql, new Object[]{String.valueOf(chatId)});
        return queryChat(chatId);
    }

    @WorkerThread
    protected String deleteChat(String chatId) {
        String sql = "DELETE FROM " + getQuotedTableName() + " WHERE " + String.format("%s = ?", "id");
        getDatabase().execSQL(sql, new Object[]{String.valueOf(chatId)});
        return chatId;
    }


    @WorkerThread
    public ChatListItemBean queryChat(String chatId) {
        Cursor cursor = getDatabase().rawQuery("SELECT * FROM " + getQuotedTableName() + " WHERE " + String.format("%s = ?", "id"),
                new String[]{String.valueOf(chatId)});
        ChatListItemBean item = readItem(cursor);
        cursor.close();
        return item;
    }

    protected ChatListItemBean readItem(@NotNull Cursor cursor) {
        // Reads all remaining rows via readList and keeps only the first; the caller still owns
        // the cursor.
        return DataUtils.getItemData(readList(cursor), 0);
    }

    @WorkerThread
    public List<ChatListItemBean> queryAll() {
        Cursor cursor = getDatabase().rawQuery("SELECT * FROM " + getQuotedTableName(), null);
        List<ChatListItemBean> items = readList(cursor);
        cursor.close();
        return items;
    }

    protected List<ChatListItemBean> readList(@NotNull Cursor cursor) {
        // Each column index is resolved once, then one bean is built per remaining row; the cursor
        // is neither rewound nor closed here. On Android's SQLite cursor, getInt and getLong
        // return 0 for a stored NULL.
        int chatIdCursor = cursor.getColumnIndex("id");
        int chatStateCursor = cursor.getColumnIndex("state");
        int chatTypeCursor = cursor.getColumnIndex("type");
        int chatAvatarCursor = cursor.getColumnIndex("avatar");
        int verifyInfoCursor = cursor.getColumnIndex("verify_info");
        int conversationIdCursor = cursor.getColumnIndex("conversation_id");
        int animateAvatarCursor = cursor.getColumnIndex("avatar_animate");
        int chatNameCursor = cursor.getColumnIndex("name");
        int chatGenderCursor = cursor.getColumnIndex("gender");
        int userTypeCursor = cursor.getColumnIndex("user_type");
        int chatMemberCursor = cursor.getColumnIndex("members");
        int chatCreamMsgNumCursor = cursor.getColumnIndex("cream_msg_num");
        int chatAlbumContentNumCursor = cursor.getColumnIndex("album_content_num");
        int chatDecorationCursor = cursor.getColumnIndex("decoration");
        int chatRightsCursor = cursor.getColumnIndex("rights");
        int chatConfigCursor = cursor.getColumnIndex("config");
        int chatSilenceCursor = cursor.getColumnIndex("silence");
        int chatUpdateTsCursor = cursor.getColumnIndex("ts");

        int chatSketchContentCursor = cursor.getColumnIndex("s_content");
        int chatSketchSenderCursor = cursor.getColumnIndex("s_sender");
        int chatSketchUserNameCursor = cursor.getColumnIndex("s_username");
        int chatSketchMsgIdCursor = cursor.getColumnIndex("s_mid");
        int chatSketchPrefixTypeIdCursor = cursor.getColumnIndex("s_type");
        int chatSketchPrefixCursor = cursor.getColumnIndex("s_prefix");
        int chatSketchTsCursor = cursor.getColumnIndex("s_ts");
        int chatSketchDraftCursor = cursor.getColumnIndex("s_draft");

        int chatUnreadCursor = cursor.getColumnIndex("count");
        int chatAuditCursor = cursor.getColumnIndex("audit_count");
        int chatExtraCursor = cursor.getColumnIndex("extra");
        int chatIsStrangerCursor = cursor.getColumnIndex("is_stranger");
        int chatReadTimeCursor = cursor.getColumnIndex("read_time");
        List<ChatListItemBean> chatLists = new ArrayList<>();
        while (cursor.moveToNext()) {
            // The schema defaults config to -1, so a row never given a config reads back -1.
            ChatListItemBean.ChatConfig.ChatConfigBuilder configBuilder = ChatListItemBean.configBuilder()
                    .configValue(cursor.getInt(chatConfigCursor));

            ChatListItemBean.ChatSketch.ChatSketchBuilder sketchBuilder = ChatListItemBean.sketchBuilder()
                    .content(cursor.getString(chatSketchContentCursor))
                    .sender(cursor.getString(chatSketchSenderCursor))
                    .userName(cursor.getString(chatSketchUserNameCursor))
                    .prefixType(ChatSketchPrefixType.valueOf(cursor.getInt(chatSketchPrefixTypeIdCursor)))
                    .prefixContent(cursor.getString(chatSketchPrefixCursor))
                    .prefixMsgId(cursor.getInt(chatSketchMsgIdCursor))
                    .ts(cursor.getLong(chatSketchTsCursor))
                    .draft(cursor.getString(chatSketchDraftCursor));

            ChatListItemBean chatListItemBean = ChatListItemBean.builder(cursor.getString(chatIdCursor))
                    .chatState(ChatState.valueOf(cursor.getInt(chatStateCursor)))
                    .chatType(InstantChatType.valueOf(cursor.getInt(chatTypeCursor)))
                    .chatInfo(ChatListItemBean.infoBuilder()
                            .chatAvatar(cursor.getString(chatAvatarCursor))
                            .verifyInfo(app.util3.JsonUtils.fromJson(cursor.getString(verifyInfoCursor), new TypeToken<List<VerifyInfo>>() {
                            }))
                            .conversationId(cursor.getString(conversationIdCursor))
                            .chatAnimateAvatar(cursor.getString(animateAvatarCursor))
                            .chatName(cursor.getString(chatNameCursor))
                            .chatGenderInfo(cursor.getString(chatGenderCursor))
                            .chatUserType(cursor.getInt(userTypeCursor))
                            .chatMemberCount(cursor.getInt(chatMemberCursor))
                            .creamMsgNum(cursor.isNull(chatCreamMsgNumCursor) ? 0 : cursor.getLong(chatCreamMsgNumCursor))
                            .albumContentNum(cursor.isNull(chatAlbumContentNumCursor) ? 0 : cursor.getLong(chatAlbumContentNumCursor))
                            .chatDecoration(cursor.getString(chatDecorationCursor))
                            .chatRights(cursor.getLong(chatRightsCursor))
                            .isStranger(cursor.getInt(chatIsStrangerCursor) == 1))
                    .updateTs(cursor.getLong(chatUpdateTsCursor))
                    .chatConfig(configBuilder)
                    .chatSketch(sketchBuilder)
                    .chatSilenceInfo(cursor.getString(chatSilenceCursor))
                    .draft(cursor.getString(chatSketchDraftCursor))
                    .unreadCount(cursor.getInt(chatUnreadCursor))
                    .readTime(cursor.getLong(chatReadTimeCursor))
                    .auditCount(cursor.getInt(chatAuditCursor))
                    .extra(cursor.getString(chatExtraCursor))
                    .build();
            chatLists.add(chatListItemBean);
        }
        return chatLists;
    }
}
