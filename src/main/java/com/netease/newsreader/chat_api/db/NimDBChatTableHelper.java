/*
 * Keeps one SQLite row per chat in the nim_chats table and converts between those rows and
 * ChatListItemBean objects. Reads go through queryById, queryByConversationId and queryAll, which
 * pass a raw cursor to readBeans; readFirst keeps only the first bean. Writes go through saveBean
 * or saveAll. For each bean, saveAll looks up the stored row, collects only the columns the bean
 * actually carries into ContentValues, then issues an UPDATE or an INSERT. It then re-reads the
 * row, so the caller gets the merged stored state. onCreate builds the table for a fresh database,
 * and Upgrader adds columns to an older table one schema version at a time.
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
import com.netease.newsreader.chat.session.basic.bean.ConfigInfo;
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean;
import com.netease.newsreader.chat_api.bean.biz.ChatSketchPrefixType;
import com.netease.newsreader.chat_api.bean.biz.ChatState;
import com.netease.newsreader.chat_api.bean.biz.InstantChatType;
import com.netease.newsreader.common.bean.VerifyInfo;

import app.util3.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The id column is both UNIQUE and the primary key, so a chat id maps to at most one row. saveAll
 * relies on this when it treats a non-null queryById result as the row to update.
 */
class NimDBChatTableHelper extends BaseTableHelper {

    /**
     * Bare table name returned by getTableName. onCreate wraps it in single quotes, and
     * Upgrader.tableNameInSQL repeats the same literal, so a rename has to touch all three.
     */
    private final String tableName = "nim_chats";


    public NimDBChatTableHelper(Context context) {
        super(context);
    }

    /**
     * Looks a chat up by its primary key. The surrounding code treats a null result as "no row",
     * and saveAll relies on that to choose between UPDATE and INSERT.
     */
    @WorkerThread
    public ChatListItemBean queryById(String chatId) {
        // String.valueOf on a null chatId binds the text "null" instead of SQL NULL, so a null id
        // matches only a row whose id is literally that text.
        Cursor cursor = getDatabase().rawQuery("SELECT * FROM " + getQuotedTableName() + " WHERE id = ?", new String[]{String.valueOf(chatId)});
        ChatListItemBean chatBean1 = readFirst(cursor);
        cursor.close();
        return chatBean1;
    }

    /**
     * conversation_id is neither unique nor a key in the schema. If several rows share it,
     * readFirst keeps only the first row the cursor returns.
     */
    public ChatListItemBean queryByConversationId(String conversationId) {
        Cursor cursor = getDatabase().rawQuery("SELECT * FROM " + getQuotedTableName() + " WHERE conversation_id = ?", new String[]{String.valueOf(conversationId)});
        ChatListItemBean bean = readFirst(cursor);
        cursor.close();
        return bean;
    }

    @WorkerThread
    public List<ChatListItemBean> queryAll() {
        // There is no ORDER BY, so the list follows whatever order SQLite returns the rows in.
        Cursor cursor = getDatabase().rawQuery("SELECT * FROM " + getQuotedTableName(), null);
        List<ChatListItemBean> chatListItemBeans = readBeans(cursor);
        cursor.close();
        return chatListItemBeans;
    }

    /**
     * Turns every remaining row of the cursor into a bean and leaves closing the cursor to the
     * caller. Column indexes are resolved once, before the loop, rather than per row. For a column
     * the cursor lacks, getColumnIndex yields -1, and that index is passed to the DbUtils readers
     * as is.
     */
    protected List<ChatListItemBean> readBeans(@NotNull Cursor cursor) {
        List<ChatListItemBean> result = new ArrayList<>();
        int colIndexChatId = cursor.getColumnIndex("id");
        int colIndexChatState = cursor.getColumnIndex("state");
        int colIndexChatType = cursor.getColumnIndex("type");
        int colIndexChatAvatar = cursor.getColumnIndex("avatar");
        int colIndexChatVerifyInfo = cursor.getColumnIndex("verify_info");
        int colIndexUserConfigInfo = cursor.getColumnIndex("user_config_info");
        int colIndexChatConversationId = cursor.getColumnIndex("conversation_id");
        int colIndexChatAnimateAvatar = cursor.getColumnIndex("avatar_animate");
        int colIndexChatName = cursor.getColumnIndex("name");
        int colIndexChatNickInGroup = cursor.getColumnIndex("nickInGroup");
        int colIndexChatGender = cursor.getColumnIndex("gender");
        int colIndexChatUserType = cursor.getColumnIndex("user_type");
        int colIndexChatIsAi = cursor.getColumnIndex("is_ai");
        int colIndexChatIsAiBot = cursor.getColumnIndex("is_ai_bot");
        int colIndexChatIsClaw = cursor.getColumnIndex("is_claw");
        int colIndexChatMemberCount = cursor.getColumnIndex("members");
        int creamMsgNumIndex = cursor.getColumnIndex("cream_msg_num");
        int albumContentNumIndex = cursor.getColumnIndex("album_content_num");
        int colIndexChatDecoration = cursor.getColumnIndex("decoration");
        int colIndexChatRights = cursor.getColumnIndex("rights");
        int colIndexChatConfigValue = cursor.getColumnIndex("config");
        int colIndexChatSilenceJson = cursor.getColumnIndex("silence");
        int colIndexUpdateTs = cursor.getColumnIndex("ts");
        int colIndexSketchContent = cursor.getColumnIndex("s_content");
        int colIndexSketchSender = cursor.getColumnIndex("s_sender");
        int colIndexSketchUserName = cursor.getColumnIndex("s_username");
        int colIndexSketchPrefixMsgId = cursor.getColumnIndex("s_mid");
        int colIndexSketchPrefixType = cursor.getColumnIndex("s_type");
        int colIndexSketchPrefixContent = cursor.getColumnIndex("s_prefix");
        int colIndexSketchTs = cursor.getColumnIndex("s_ts");
        int colIndexChatSketchDraft = cursor.getColumnIndex("s_draft");
        int colIndexChatUnreadCount = cursor.getColumnIndex("count");
        int colIndexChatAuditCount = cursor.getColumnIndex("audit_count");
        int colIndexExtra = cursor.getColumnIndex("extra");
        int colIndexLastMsgId = cursor.getColumnIndex("last_msg_id");
        int colIndexLastMsgTs = cursor.getColumnIndex("last_msg_ts");
        int colIndexUnreadMsgId = cursor.getColumnIndex("unread_msg_id");
        int colIndexUnreadMsgTs = cursor.getColumnIndex("unread_msg_ts");
        int colIndexAtMsgId = cursor.getColumnIndex("at_msg_id");
        int colIndexAtMsgTs = cursor.getColumnIndex("at_msg_ts");
        int colIndexOwnerMsgId = cursor.getColumnIndex("owner_msg_id");
        int colIndexOwnerMsgTs = cursor.getColumnIndex("owner_msg_ts");
        int colIndexGiftMsgId = cursor.getColumnIndex("gift_msg_id");
        int colIndexUnreadGiftCount = cursor.getColumnIndex("unread_gift_count");
        int colIndexUnreadGiftTs = cursor.getColumnIndex("gift_msg_ts");
        int colIndexIsStranger = cursor.getColumnIndex("is_stranger");
        int colIndexGroupInfoJson = cursor.getColumnIndex("group_info_json");
        int colIndexPrivateUserInfo = cursor.getColumnIndex("private_user_info");

        // On a freshly returned cursor, moveToNext first lands on row 0, so no row is skipped.
        while (cursor.moveToNext()) {
            // The id falls back to the empty string rather than null.
            String chatId = DbUtils.getStringOrDefault(cursor, colIndexChatId, "");
            ChatListItemBean.ChatConfig.ChatConfigBuilder chatConfigBuilder = ChatListItemBean.configBuilder()
                    .setConfigValue(DbUtils.getIntOrDefault(cursor, colIndexChatConfigValue, 0));
            // The s_* columns make up the sketch. s_draft is read twice: once here into the
            // sketch, and again below into the bean's own draft. s_type is an int that
            // ChatSketchPrefixType.valueOf maps back to the enum.
            ChatListItemBean.ChatSketch.ChatSketchBuilder chatSketchBuilder = ChatListItemBean.sketchBuilder()
                    .setContent(DbUtils.getStringOrDefault(cursor, colIndexSketchContent, ""))
                    .setSender(DbUtils.getStringOrDefault(cursor, colIndexSketchSender, ""))
                    .setUserName(DbUtils.getStringOrDefault(cursor, colIndexSketchUserName, ""))
                    .setPrefixType(ChatSketchPrefixType.valueOf(DbUtils.getIntOrDefault(cursor, colIndexSketchPrefixType, 0)))
                    .setPrefixContent(DbUtils.getStringOrDefault(cursor, colIndexSketchPrefixContent, ""))
                    .setPrefixMsgId(DbUtils.getIntOrDefault(cursor, colIndexSketchPrefixMsgId, 0))
                    .setTs(DbUtils.getLongOrDefault(cursor, colIndexSketchTs, 0))
                    .setDraft(DbUtils.getStringOrDefault(cursor, colIndexChatSketchDraft, ""));

            // Flag columns stored as 0/1 become booleans by comparing with 1, so any other stored
            // number reads as false. verify_info is parsed as a List of VerifyInfo through a
            // TypeToken, and user_config_info is parsed as a single ConfigInfo. cream_msg_num and
            // album_content_num are tested with cursor.isNull first, so a NULL left in those
            // columns reads as 0L.
            ChatListItemBean bean = ChatListItemBean.builder(chatId)
                    .setChatState(ChatState.valueOf(DbUtils.getIntOrDefault(cursor, colIndexChatState, 0)))
                    .setChatType(InstantChatType.valueOf(DbUtils.getIntOrDefault(cursor, colIndexChatType, 0)))
                    .setUserConfigInfo(JsonUtils.fromJsonClass(DbUtils.getStringOrDefault(cursor, colIndexUserConfigInfo, ""), ConfigInfo.class))
                    .setNickInGroup(DbUtils.getStringOrDefault(cursor, colIndexChatNickInGroup, ""))
                    .setChatInfo(ChatListItemBean.infoBuilder()
                            .setChatAvatar(DbUtils.getStringOrDefault(cursor, colIndexChatAvatar, ""))
                            .setVerifyInfo(JsonUtils.fromJsonToken(DbUtils.getStringOrDefault(cursor, colIndexChatVerifyInfo, ""), new TypeToken<List<VerifyInfo>>() {
                            }))
                            .setConversationId(DbUtils.getStringOrDefault(cursor, colIndexChatConversationId, ""))
                            .setChatAnimateAvatar(DbUtils.getStringOrDefault(cursor, colIndexChatAnimateAvatar, ""))
                            .setChatName(DbUtils.getStringOrDefault(cursor, colIndexChatName, ""))
                            .setChatGenderInfo(DbUtils.getStringOrDefault(cursor, colIndexChatGender, ""))
                            .setChatUserType(DbUtils.getIntOrDefault(cursor, colIndexChatUserType, 0))
                            .setChatIsAi(DbUtils.getIntOrDefault(cursor, colIndexChatIsAi, 0) == 1)
                            .setChatIsAiBot(DbUtils.getIntOrDefault(cursor, colIndexChatIsAiBot, 0) == 1)
                            .setChatIsClaw(DbUtils.getIntOrDefault(cursor, colIndexChatIsClaw, 0) == 1)
                            .setChatMemberCount(DbUtils.getIntOrDefault(cursor, colIndexChatMemberCount, 0))
                            .setCreamMsgNum(cursor.isNull(creamMsgNumIndex) ? 0L : DbUtils.getLongOrDefault(cursor, creamMsgNumIndex, 0))
                            .setAlbumContentNum(cursor.isNull(albumContentNumIndex) ? 0L : DbUtils.getLongOrDefault(cursor, albumContentNumIndex, 0))
                            .setChatDecoration(DbUtils.getStringOrDefault(cursor, colIndexChatDecoration, ""))
                            .setChatRights(DbUtils.getLongOrDefault(cursor, colIndexChatRights, 0))
                            .setIsStranger(DbUtils.getIntOrDefault(cursor, colIndexIsStranger, 0) == 1))
                    .setUpdateTs(DbUtils.getLongOrDefault(cursor, colIndexUpdateTs, 0))
                    .setChatConfigBuilder(chatConfigBuilder)
                    .setChatSketchBuilder(chatSketchBuilder)
                    .setChatSilenceInfoJson(DbUtils.getStringOrDefault(cursor, colIndexChatSilenceJson, ""))
                    .draft(DbUtils.getStringOrDefault(cursor, colIndexChatSketchDraft, ""))
                    .setUnreadCount(DbUtils.getIntOrDefault(cursor, colIndexChatUnreadCount, 0))
                    .setAuditCount(DbUtils.getIntOrDefault(cursor, colIndexChatAuditCount, 0))
                    .setExtra(DbUtils.getStringOrDefault(cursor, colIndexExtra, ""))
                    .setGroupInfoJson(DbUtils.getStringOrDefault(cursor, colIndexGroupInfoJson, ""))
                    .setPrivateUserInfo(DbUtils.getStringOrDefault(cursor, colIndexPrivateUserInfo, ""))
                    .setLastMsgId(DbUtils.getStringOrDefault(cursor, colIndexLastMsgId, ""))
                    .setLastMsgTs(DbUtils.getLongOrDefault(cursor, colIndexLastMsgTs, 0))
                    .setUnreadMsgId(DbUtils.getStringOrDefault(cursor, colIndexUnreadMsgId, ""))
                    .setUnreadMsgTs(DbUtils.getLongOrDefault(cursor, colIndexUnreadMsgTs, 0))
                    .setAtMsgId(DbUtils.getStringOrDefault(cursor, colIndexAtMsgId, ""))
                    .setAtMsgTs(DbUtils.getLongOrDefault(cursor, colIndexAtMsgTs, 0))
                    .setOwnerMsgId(DbUtils.getStringOrDefault(cursor, colIndexOwnerMsgId, ""))
                    .setOwnerMsgTs(DbUtils.getLongOrDefault(cursor, colIndexOwnerMsgTs, 0))
                    .setUnreadGiftCount(DbUtils.getIntOrDefault(cursor, colIndexUnreadGiftCount, 0))
                    .setGiftMsgId(DbUtils.getStringOrDefault(cursor, colIndexGiftMsgId, ""))
                    .setGiftMsgTs(DbUtils.getLongOrDefault(cursor, colIndexUnreadGiftTs, 0))
                    .build();
            result.add(bean);
        }
        return result;
    }

    /**
     * readBeans still consumes the whole cursor and builds every bean, even though only element 0
     * is returned.
     */
    protected ChatListItemBean readFirst(@NotNull Cursor cursor) {
        return DataUtils.getItemData(readBeans(cursor), 0);
    }

    /**
     * Saves one bean through saveAll and returns its re-read row. A null bean returns null without
     * touching the database.
     */
    @WorkerThread
    protected ChatListItemBean saveBean(ChatListItemBean chatBean) {
        if (chatBean == null) {
            return null;
        }
        List<ChatListItemBean> list = new ArrayList<>();
        list.add(chatBean);
        List<ChatListItemBean> chatBeans = saveAll(list);
        return DataUtils.getItemData(chatBeans, 0);
    }

    /**
     * Returns null, not an empty list, for null or empty input. Otherwise the result follows the
     * input order: a null bean or one with an empty chat id gets a null slot and is not written.
     * Each write is done one bean at a time, with a query before and after.
     */
    @WorkerThread
    protected List<ChatListItemBean> saveAll(List<ChatListItemBean> beans) {
        if (beans == null || beans.size() <= 0) {
            return null;
        }
        List<ChatListItemBean> resultBeans = new ArrayList<>();
        for (ChatListItemBean chatBean : beans) {
            if (chatBean == null || TextUtils.isEmpty(chatBean.getChatId())) {
                resultBeans.add(null);
                continue;
            }
            // The stored row decides UPDATE versus INSERT. Its sketch is also compared against the
            // new sketch further down.
            ChatListItemBean _localBean = queryById(chatBean.getChatId());
            boolean isUpdate = _localBean != null;
            // Only columns put here are written. On update, an absent column keeps its stored
            // value; on insert, it gets its schema default. Sentinels mark "leave alone": null
            // objects, empty strings, and negative (or, for state and ts, non-positive) numbers.
            // For example, an unread count of null leaves count untouched.
            ContentValues values = new ContentValues();
            // A state value of 0 or less is never written, so such a value cannot overwrite the
            // stored state.
            if (chatBean.getChatState() != null && chatBean.getChatState().getValue() > 0) {
                values.put("state", chatBean.getChatState().getValue());
            }
            // On this path a PRIVATE type is never written, so an update cannot change an existing
            // row's type to PRIVATE. The insert branch puts the type again regardless.
            if (chatBean.getChatType() != InstantChatType.PRIVATE) {
                values.put("type", chatBean.getChatType().value());
            }
            if (chatBean.getUserConfigInfo() != null) {
                values.put("user_config_info", JsonUtils.toJsonWithAdapters(chatBean.getUserConfigInfo()));
            }
            // nickInGroup is put even when null. Every save therefore replaces it, and a bean
            // without a nick clears the stored one to NULL.
            values.put("nickInGroup", chatBean.getNickInGroup());
            // For chat info, isForceUpdate gates the fields where false or zero is a real value:
            // the three AI flags, user_type, members, and clearing verify_info. The other fields
            // are written only when present.
            if (chatBean.getChatInfo() != null) {
                if (!TextUtils.isEmpty(chatBean.getChatInfo().getChatName())) {
                    values.put("name", chatBean.getChatInfo().getChatName());
                }
                if (!TextUtils.isEmpty(chatBean.getChatInfo().getChatAvatar())) {
                    values.put("avatar", chatBean.getChatInfo().getChatAvatar());
                }
                if (chatBean.getChatInfo().getVerifyInfo() != null) {
                    values.put("verify_info", JsonUtils.toJsonWithAdapters(chatBean.getChatInfo().getVerifyInfo()));
                } else if (chatBean.getChatInfo().isForceUpdate()) {
                    values.put("verify_info", "");
                }
                if (!TextUtils.isEmpty(chatBean.getChatInfo().getConversationId())) {
                    values.put("conversation_id", chatBean.getChatInfo().getConversationId());
                }
                if (!TextUtils.isEmpty(chatBean.getChatInfo().getChatGenderInfo())) {
                    values.put("gender", chatBean.getChatInfo().getChatGenderInfo());
                }
                // Both conditions must hold: force update set and a non-negative user type. A
                // forced save with user type -1 still leaves user_type alone.
                if (chatBean.getChatInfo().isForceUpdate() && chatBean.getChatInfo().getChatUserType() >= 0) {
                    values.put("user_type", chatBean.getChatInfo().getChatUserType());
                }
                // The flags are stored as 1 or 0 and written only under force update, so a
                // non-forced save never resets them to 0.
                if (chatBean.getChatInfo().isForceUpdate()) {
                    values.put("is_ai", chatBean.getChatInfo().getChatIsAi() ? 1 : 0);
                    values.put("is_ai_bot", chatBean.getChatInfo().getChatIsAiBot() ? 1 : 0);
                    values.put("is_claw", chatBean.getChatInfo().getChatIsClaw() ? 1 : 0);
                }
                if (!TextUtils.isEmpty(chatBean.getChatInfo().getChatAnimateAvatar())) {
                    values.put("avatar_animate", chatBean.getChatInfo().getChatAnimateAvatar());
                }
                if (chatBean.getChatInfo().isForceUpdate() && chatBean.getChatInfo().getChatMemberCount() >= 0) {
                    values.put("members", chatBean.getChatInfo().getChatMemberCount());
                }
                // These counts are boxed Longs, and null means "keep the stored count". readBeans
                // maps a stored NULL back to 0.
                if (chatBean.getChatInfo().getCreamMsgNum() != null) {
                    values.put("cream_msg_num", chatBean.getChatInfo().getCreamMsgNum());
                }
                if (chatBean.getChatInfo().getAlbumContentNum() != null) {
                    values.put("album_content_num", chatBean.getChatInfo().getAlbumContentNum());
                }
                if (!TextUtils.isEmpty(chatBean.getChatInfo().getChatDecoration())) {
                    values.put("decoration", chatBean.getChatInfo().getChatDecoration());
                }
                if (chatBean.getChatInfo().getChatRights() != null) {
                    values.put("rights", chatBean.getChatInfo().getChatRights());
                }
                // is_stranger is kept as an int so that a negative value can mean "unknown, leave
                // as is".
                if (chatBean.getChatInfo().getIsStrangerInt() >= 0) {
                    values.put("is_stranger", chatBean.getChatInfo().getIsStrangerInt());
                }
            }
            if (chatBean.getChatConfig() != null) {
                values.put("config", chatBean.getChatConfig().getConfigValue());
            }

            if (chatBean.getChatSilenceInfo() != null) {
                values.put("silence", JsonUtils.toJsonWithAdapters(chatBean.getChatSilenceInfo()));
            }

            if (chatBean.getUpdateTs() > 0) {
                values.put("ts", chatBean.getUpdateTs());
            }

            // The sketch is merged with the stored one rather than replaced wholesale. Prefix,
            // timestamp and text each follow their own rule below.
            if (chatBean.getChatSketch() != null) {
                ChatListItemBean.ChatSketch newChatSketch = chatBean.getChatSketch();
                ChatListItemBean.ChatSketch oldChatSketch = _localBean == null ? null : _localBean.getChatSketch();
                ChatSketchPrefixType newChatSketchPrefixType = newChatSketch.getPrefixType();
                // With no stored row or no stored prefix type, the comparison baseline is TEXT.
                ChatSketchPrefixType oldChatSketchPrefixType = oldChatSketch == null || oldChatSketch.getPrefixType() == null ? ChatSketchPrefixType.TEXT : oldChatSketch.getPrefixType();
                // A new prefix replaces the stored one only if its type value is at least the
                // stored type's value. For example, with a stored value of 3 and a new value of 1,
                // s_type, s_prefix and s_mid all stay as stored.
                if (newChatSketchPrefixType != null && newChatSketchPrefixType.value() >= oldChatSketchPrefixType.value()) {
                    values.put("s_type", newChatSketchPrefixType.value());
                    values.put("s_prefix", newChatSketch.getPrefixContent());
                    // s_mid is written only for AT and OWNER_MSG prefixes. Other types leave the
                    // stored message id in place.
                    if (newChatSketchPrefixType == ChatSketchPrefixType.AT || newChatSketchPrefixType == ChatSketchPrefixType.OWNER_MSG) {
                        values.put("s_mid", newChatSketch.getPrefixMsgId());
                    }
                }
                // Force update runs after the priority check and overwrites the same keys in
                // values. A null prefix type becomes TEXT with message id 0, whatever type is
                // stored.
                if (newChatSketch.isForceUpdate()) {
                    values.put("s_type", newChatSketchPrefixType == null ? ChatSketchPrefixType.TEXT.value() : newChatSketchPrefixType.value());
                    values.put("s_mid", newChatSketchPrefixType == null ? 0 : newChatSketch.getPrefixMsgId());
                    values.put("s_prefix", newChatSketch.getPrefixContent());
                }
                // A non-null draft is always written, so an empty string clears the stored draft.
                if (newChatSketch.getDraft() != null) {
                    values.put("s_draft", newChatSketch.getDraft());
                }
                // Without force, s_ts needs a positive new timestamp and one of three conditions:
                // no stored row, no stored sketch, or a later timestamp together with a stored
                // draft that is empty or differs from the new one. For example, with stored ts 100
                // and draft "hi", a new ts of 150 with draft "hi" is not written, while draft ""
                // is written.
                if (newChatSketch.isForceUpdate() || newChatSketch.getTs() > 0 && (_localBean == null || oldChatSketch == null || newChatSketch.getTs() > oldChatSketch.getTs()
                        && (TextUtils.isEmpty(oldChatSketch.getDraft()) || !TextUtils.equals(newChatSketch.getDraft(), oldChatSketch.getDraft())))) {
                    // This fallback matters only under force update with a timestamp of 0 or less.
                    // For example, a forced ts of 0 over a stored 100 writes 100 back.
                    values.put("s_ts", newChatSketch.getTs() > 0 || oldChatSketch == null ? newChatSketch.getTs() : oldChatSketch.getTs());
                }
                // Under force update, a null content, sender or user name is written as NULL,
                // clearing the stored text.
                if (newChatSketch.isForceUpdate() || newChatSketch.getContent() != null) {
                    values.put("s_content", newChatSketch.getContent());
                }
                if (newChatSketch.isForceUpdate() || newChatSketch.getSender() != null) {
                    values.put("s_sender", newChatSketch.getSender());
                }
                if (newChatSketch.isForceUpdate() || newChatSketch.getUserName() != null) {
                    values.put("s_username", newChatSketch.getUserName());
                }
            }
            // Negative unread counts are clamped, so -3 is stored as 0. A null count leaves count
            // untouched.
            if (chatBean.getUnreadCount() != null) {
                values.put("count", Math.max(0, chatBean.getUnreadCount()));
            }
            if (chatBean.getAuditCount() >= 0) {
                values.put("audit_count", chatBean.getAuditCount());
            }
            if (chatBean.getExtra() != null) {
                values.put("extra", chatBean.getExtra());
            }
            if (chatBean.getGroupInfoJson() != null) {
                values.put("group_info_json", chatBean.getGroupInfoJson());
            }
            if (chatBean.getPrivateUserInfo() != null) {
                values.put("private_user_info", chatBean.getPrivateUserInfo());
            }
            // Message ids are written whenever they are non-null. The paired timestamps and gift
            // count below treat a negative value as "keep" and 0 as a real value to store.
            if (chatBean.getLastMsgId() != null) {
                values.put("last_msg_id", chatBean.getLastMsgId());
            }
            if (chatBean.getLastMsgTs() >= 0) {
                values.put("last_msg_ts", chatBean.getLastMsgTs());
            }
            if (chatBean.getUnreadMsgId() != null) {
                values.put("unread_msg_id", chatBean.getUnreadMsgId());
            }
            if (chatBean.getUnreadMsgTs() >= 0) {
                values.put("unread_msg_ts", chatBean.getUnreadMsgTs());
            }
            if (chatBean.getAtMsgId() != null) {
                values.put("at_msg_id", chatBean.getAtMsgId());
            }
            if (chatBean.getAtMsgTs() >= 0) {
                values.put("at_msg_ts", chatBean.getAtMsgTs());
            }
            if (chatBean.getOwnerMsgId() != null) {
                values.put("owner_msg_id", chatBean.getOwnerMsgId());
            }
            if (chatBean.getOwnerMsgTs() >= 0) {
                values.put("owner_msg_ts", chatBean.getOwnerMsgTs());
            }
            if (chatBean.getUnreadGiftCount() >= 0) {
                values.put("unread_gift_count", chatBean.getUnreadGiftCount());
            }
            if (chatBean.getGiftMsgId() != null) {
                values.put("gift_msg_id", chatBean.getGiftMsgId());
            }
            if (chatBean.getGiftMsgTs() >= 0) {
                values.put("gift_msg_ts", chatBean.getGiftMsgTs());
            }
            if (values.size() == 0) {
                continue;
            }
            if (isUpdate) {
                // Builds " key= ? , key2= ? " from the ContentValues keys, which are fixed column
                // names in this method. The values themselves are bound as arguments, not spliced
                // into the SQL.
                StringBuilder propIn = new StringBuilder();
                // one extra slot for the id bound in the WHERE clause
                Object[] propValues = new Object[values.keySet().size() + 1];
                // Placeholders and bound values come from the same loop over keySet, so they stay
                // aligned in order. For example, with two keys, values land at indexes 0 and 1,
                // and i ends at 2.
                int i = 0;
                for (String key : values.keySet()) {
                    propIn.append(i == 0 ? " " : ", ").append(key).append("= ? ");
                    propValues[i++] = values.get(key);
                }
                // The chat id fills the last slot and matches the WHERE placeholder.
                propValues[i] = chatBean.getChatId();
                String sql = "UPDATE " + getQuotedTableName() + " SET " + propIn.toString() + " WHERE id = ?";
                getDatabase().execSQL(sql, propValues);
            } else {
                // The id is added only for inserts. Columns not put here take schema defaults, for
                // example state 1, config -1 and count 0.
                values.put("id", chatBean.getChatId());
                // On insert, the type is written even when it is PRIVATE, which the update path
                // above never does.
                if (chatBean.getChatType() != null) {
                    values.put("type", chatBean.getChatType().value());
                }
                getDatabase().insert(getQuotedTableName(), null, values);
            }
            // Re-reading returns the full merged row rather than the partial input bean.
            // lastInstantMessageBean has no column, so it is copied from the input onto the
            // re-read bean.
            ChatListItemBean resultBean = queryById(chatBean.getChatId());
            if (resultBean != null && chatBean.getLastInstantMessageBean() != null) {
                resultBean.lastInstantMessageBean(chatBean.getLastInstantMessageBean());
            }
            resultBeans.add(resultBean);
        }
        return resultBeans;
    }


    /**
     * Runs super.onCreate first, then creates the table. IF NOT EXISTS makes a second call leave
     * an existing table untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        final String sql =
                "CREATE TABLE IF NOT EXISTS '" + getTableName() + "'" +
                        "(\n" +
                        "\tid TEXT NOT NULL UNIQUE,\n" +
                        "\tstate INTEGER DEFAULT 1,\n" +
                        "\ttype INTEGER DEFAULT 1,\n" +
                        "\tavatar TEXT,\n" +
                        "\tavatar_animate TEXT,\n" +
                        "\tname TEXT,\n" +
                        "\tnickInGroup TEXT,\n" +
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
                        "\tlast_msg_id TEXT,\n" +
                        "\tlast_msg_ts INTEGER DEFAULT 0,\n" +
                        "\tunread_msg_id TEXT,\n" +
                        "\tunread_msg_ts INTEGER DEFAULT 0,\n" +
                        "\tat_msg_id TEXT,\n" +
                        "\tat_msg_ts INTEGER DEFAULT 0,\n" +
                        "\towner_msg_id TEXT,\n" +
                        "\towner_msg_ts INTEGER DEFAULT 0,\n" +
                        "\tunread_gift_count INTEGER DEFAULT 0,\n" +
                        "\tgift_msg_id TEXT,\n" +
                        "\tgift_msg_ts INTEGER DEFAULT 0,\n" +
                        "\tis_stranger INTEGER DEFAULT 0,\n" +
                        "\tis_ai INTEGER DEFAULT 0,\n" +
                        "\tis_ai_bot INTEGER DEFAULT 0,\n" +
                        "\tis_claw INTEGER DEFAULT 0,\n" +
                        "\tgroup_info_json TEXT,\n" +
                        "\tprivate_user_info TEXT,\n" +
                        "\tPRIMARY KEY(id)\n" +
                        ")";
        db.execSQL(sql);
    }

    /**
     * Deletes every row with this conversation id, since the column is not unique. The argument is
     * returned unchanged whether or not any row matched.
     */
    @WorkerThread
    protected String deleteByConversationId(String conversationId) {
        String sql = "DELETE FROM " + getQuotedTableName() + " WHERE conversation_id = ?";
        getDatabase().execSQL(sql, new Object[]{String.valueOf(conversationId)});
        return conversationId;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    protected String getLogTag3() {
        return "NTES_IM_ChatTable";
    }

    /**
     * Brings an existing nim_chats table up to date. Each onVn method adds the columns introduced
     * at the schema version named in its annotation, and this class has no handler for version 32.
     */
    @Keep
    public static class Upgrader extends BaseTableHelper.BaseUpgrader {
        public Upgrader(SQLiteDatabase db) {
            super(db);
        }

        /**
         * Produces 'nim_chats' in single quotes, matching how onCreate quotes the name.
         */
        @Override
        public String tableNameInSQL() {
            return String.format("'%s'", "nim_chats");
        }

        @Override
        protected String getLogTag() {
            return "IM_NimChatTableUpgrader";
        }

        /**
         * These columns are added with a bare type. onCreate, by contrast, gives gift_msg_ts and
         * is_stranger DEFAULT 0.
         */
        @ITableUpgrader.Version(25)
        public void onV25() {
            addColumn("gift_msg_id", "TEXT");
            addColumn("gift_msg_ts", "INTEGER");
            addColumn("is_stranger", "INTEGER");
        }

        /**
         * Rows that predate this version can hold NULL in both columns, which is why readBeans
         * tests them with isNull.
         */
        @ITableUpgrader.Version(26)
        public void onV26() {
            addColumn("cream_msg_num", "INTEGER");
            addColumn("album_content_num", "INTEGER");
        }

        @ITableUpgrader.Version(27)
        public void onV27() {
            addColumn("nickInGroup", "TEXT");
        }

        @ITableUpgrader.Version(28)
        public void onV28() {
            // owner_msg_id and owner_msg_ts back the owner-message fields that readBeans and
            // saveAll handle alongside the at and gift message pairs.
            addColumn("user_config_info", "TEXT");
            addColumn("owner_msg_id", "TEXT");
            addColumn("owner_msg_ts", "INTEGER");
        }

        @ITableUpgrader.Version(29)
        public void onV29() {
            addColumn("group_info_json", "TEXT");
        }

        @ITableUpgrader.Version(30)
        public void onV30() {
            // Only is_ai comes at this version. is_claw arrives at version 33 and is_ai_bot at
            // version 34.
            addColumn("is_ai", "INTEGER");
        }

        @ITableUpgrader.Version(31)
        public void onV31() {
            // onCreate's schema has no group_file_num column, so it exists only in tables that
            // went through this upgrade.
            addColumn("group_file_num", "INTEGER");
        }

        @ITableUpgrader.Version(33)
        public void onV33() {
            addColumn("is_claw", "INTEGER");
        }

        @ITableUpgrader.Version(34)
        public void onV34() {
            addColumn("is_ai_bot", "INTEGER");
        }

        @ITableUpgrader.Version(35)
        public void onV35() {
            // private_user_info is stored as the raw string from the bean, with no JSON conversion
            // in this class.
            addColumn("private_user_info", "TEXT");
        }
    }
}
