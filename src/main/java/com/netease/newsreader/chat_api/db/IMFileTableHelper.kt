/*
 * Keeps an SQLite table of chat file messages and answers the file-management queries built on it.
 * Writes go through saveFileRecord, which turns an IMFileRecord into ContentValues and fills in a
 * missing size from the file on disk. Reads run raw SQL and pass the cursor to readRecords, which
 * rebuilds IMFileRecord objects. Several queries collapse rows that share a local file path to the
 * newest one, or take one size per conversation and path, so a file saved by several messages is
 * counted once. Every public method touches the database directly and is marked for worker
 * threads.
 */
package com.netease.newsreader.chat_api.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.util3.JsonUtils
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.FileUtils
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.setting.storage.imfile.IMFileConversationBean
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean

class IMFileTableHelper(context: Context) : BaseTableHelper(context) {
    companion object {
        private const val TAG = "IMFileTableHelper"
        /**
         * Table name handed to the base class through getTableName; onCreate creates the table
         * under it.
         */
        private const val TABLE_NAME = "im_files"
        private const val COLUMN_ID = "id"
        /**
         * Messages are matched by this id in deleteFileRecordByNimMsgId and updateIsGroupFileFlag,
         * and by COLUMN_MSG_ID in deleteFileRecord.
         */
        private const val COLUMN_NIM_CLIENT_MSG_ID = "nim_msg_id"
        private const val COLUMN_MSG_ID = "msg_id"
        private const val COLUMN_CHAT_ID = "chat_id"
        private const val COLUMN_CONVERSATION_ID = "conversation_id"
        private const val COLUMN_SENDER = "sender"
        private const val COLUMN_FILE_NAME = "file_name"
        //文件本地存储路径
        private const val COLUMN_FILE_PATH = "file_path"
        private const val COLUMN_FILE_SIZE = "file_size"
        private const val COLUMN_TIMESTAMP = "timestamp"
        private const val COLUMN_GROUP_NAME = "group_name"
        private const val COLUMN_SENDER_NAME = "sender_name"
        private const val COLUMN_SENDER_NICK_REMARK = "sender_nick_remark"
        private const val COLUMN_SENDER_NICK_IN_GROUP = "sender_nick_in_group"
        private const val COLUMN_RECEIVE_NAME = "receive_name"
        private const val COLUMN_RECEIVE_NICK_REMARK = "receive_nick_remark"
        /**
         * Stored as 0 or 1; readRecords treats only 1 as true.
         */
        private const val COLUMN_IS_GROUP_FILE = "is_group_file"
        private const val COLUMN_GROUP_FILE_ID = "group_file_id"
        /**
         * Holds InstantMessageContentBean.File serialized to JSON by buildContentValues and parsed
         * back in readRecords.
         */
        private const val COLUMN_FILE_INFO = "file_info"
    }

    override fun getLogTag3(): String = TAG

    override fun getTableName(): String = TABLE_NAME

    /**
     * Returns each distinct local path stored for one conversation; empty paths are dropped.
     */
    @WorkerThread
    fun loadFileRecordPaths(conversationId: String): List<String> {
        // Single quotes are doubled so the id stays inside one SQL literal, e.g. a'b becomes
        // 'a''b'.
        val sql = "SELECT DISTINCT $COLUMN_FILE_PATH FROM $quotedTableName WHERE ${
            String.format(
                "%s = '%s'",
                COLUMN_CONVERSATION_ID, conversationId.replace("'", "''")
            )
        }"
        NTLog.i(TAG, "loadFileRecordPath: $sql")
        val cursor = database.rawQuery(sql, null)
        val paths = mutableListOf<String>()
        while (cursor.moveToNext()) {
            // A null path comes back as the empty default, so the isNotEmpty check drops both null
            // and empty paths.
            val path = DbUtils.getStringOrDefault(cursor, 0, "")
            if (path.isNotEmpty()) {
                paths.add(path)
            }
        }
        cursor.close()
        return paths
    }

    /**
     * Reports whether any row, in any conversation, refers to this local path.
     */
    @WorkerThread
    fun hasFileRecord(filePath: String): Boolean {
        val sql = "SELECT 1 FROM $quotedTableName WHERE $COLUMN_FILE_PATH = ? LIMIT 1"
        try {
            // The path is a bound argument, and use closes the cursor on the early return as well;
            // any error is logged and read as no record.
            database.rawQuery(sql, arrayOf(filePath)).use { cursor ->
                return cursor.moveToFirst()
            }
        } catch (e: Exception) {
            NTLog.e(TAG, e)
            return false
        }
    }

    @WorkerThread
    fun deleteFileRecordsByConversationId(conversationId: String) {
        // Removes every row of the conversation, group files included; compare
        // deleteFileRecordsByConversationIdExceptGroupFile.
        val sql = "DELETE FROM $quotedTableName WHERE ${
            String.format(
                "%s = '%s'",
                COLUMN_CONVERSATION_ID, conversationId.replace("'", "''")
            )
        }"
        NTLog.i(TAG, "deleteFileRecordsByConversionId: $sql")
        database.execSQL(sql)
    }

    @WorkerThread
    fun deleteFileRecordByNimMsgId(nimMsgId: String) {
        val sql = "DELETE FROM $quotedTableName WHERE ${
            String.format(
                "%s = '%s'",
                COLUMN_NIM_CLIENT_MSG_ID,
                nimMsgId.replace("'", "''")
            )
        }"
        NTLog.i(TAG, "deleteFileRecordByNimMsgId: $sql")
        database.execSQL(sql)
    }

    /**
     * Removes the path from every conversation, so hasFileRecord returns false afterwards.
     */
    @WorkerThread
    fun deleteFileRecordsByFilePath(filePath: String) {
        val sql = "DELETE FROM $quotedTableName WHERE ${
            String.format(
                "%s = '%s'",
                COLUMN_FILE_PATH,
                filePath.replace("'", "''")
            )
        }"
        NTLog.i(TAG, "deleteFileRecordsByFilePath: $sql")
        database.execSQL(sql)
    }

    @WorkerThread
    fun deleteFileRecordsByConversationIdExceptGroupFile(conversationId: String) {
        // Rows whose flag is 1 survive. A NULL flag also survives, because != 1 on NULL is not
        // true, but the table default and buildContentValues both write 0 or 1.
        val sql = "DELETE FROM $quotedTableName WHERE ${
            String.format(
                "%s = '%s'",
                COLUMN_CONVERSATION_ID, conversationId.replace("'", "''")
            )
        } AND $COLUMN_IS_GROUP_FILE != 1"
        NTLog.i(TAG, "deleteFileRecordsByConversionIdExceptGroupFile: $sql")
        database.execSQL(sql)
    }

    @WorkerThread
    fun deleteFileRecord(msgId: String) {
        val sql = "DELETE FROM $quotedTableName WHERE ${
            String.format(
                "%s = '%s'",
                COLUMN_MSG_ID,
                msgId.replace("'", "''")
            )
        }"
        NTLog.i(TAG, "deleteFileRecord: $sql")
        database.execSQL(sql)
    }

    /**
     * For one conversation, returns one row per non-empty path: the one with the newest timestamp,
     * largest files first, at most limit rows.
     */
    @WorkerThread
    fun loadDistinctFileRecordsByConversationId(
        conversationId: String,
        limit: Int
    ): MutableList<IMFileRecord> {
        // The correlated subquery finds the newest timestamp for the same path in the same
        // conversation. Only rows equal to it are kept, so two rows tied on that timestamp are
        // both returned.
        val sql = "SELECT * FROM $quotedTableName AS t1 " +
                "WHERE $COLUMN_CONVERSATION_ID = '${conversationId.replace("'", "''")}' AND $COLUMN_FILE_PATH IS NOT NULL AND $COLUMN_FILE_PATH != '' " +
                "AND $COLUMN_TIMESTAMP = (" +
                "SELECT MAX(t2.$COLUMN_TIMESTAMP) FROM $quotedTableName AS t2 " +
                "WHERE t2.$COLUMN_FILE_PATH = t1.$COLUMN_FILE_PATH AND t2.$COLUMN_CONVERSATION_ID = '${conversationId.replace("'", "''")}') " +
                "ORDER BY $COLUMN_FILE_SIZE DESC LIMIT $limit"
        NTLog.i(TAG, "loadDistinctFileRecordsByConversationId: $sql")
        val cursor = database.rawQuery(sql, null)
        val result = readRecords(cursor)
        cursor.close()
        return result
    }

    /**
     * 去重的总文件大小, 以 conversationId 和 file path 为联合 key 分组
     */
    @WorkerThread
    fun loadTotalFileSize(): Long {
        // Inner query keeps the largest size per conversation and path; outer query adds them.
        // Example: path p in conversation X with sizes 10 and 12, and in conversation Y with size
        // 10, gives 12 + 10 = 22.
        val sql =
            "SELECT SUM(max_size) FROM (" +
                    "  SELECT MAX($COLUMN_FILE_SIZE) AS max_size" +
                    "  FROM $quotedTableName" +
                    "  WHERE $COLUMN_FILE_PATH IS NOT NULL" +
                    "    AND $COLUMN_FILE_PATH != ''" +
                    "  GROUP BY $COLUMN_CONVERSATION_ID, $COLUMN_FILE_PATH" +
                    ")"
        NTLog.i(TAG, "loadTotalFileSize: $sql")
        try {
            database.rawQuery(sql, null).use { cursor ->
                if (cursor.moveToFirst()) {
                    // On an empty table the one row holds a NULL sum.
                    return cursor.getLong(0)
                }
            }
        } catch (e: Exception) {
            NTLog.e(TAG, e)
        }
        // Also the result when the query fails.
        return 0L
    }

    /**
     * Pages through all files, newest first: one row per chat and path (the one with the latest
     * timestamp), strictly older than fromTimeStamp, at most limit rows.
     */
    @WorkerThread
    fun loadFileRecordsByTimeStamp(
        fromTimeStamp: Long,
        limit: Int
    ): MutableList<IMFileRecord> {
        // The row-value IN keeps only rows whose timestamp equals the newest one for their chat
        // and path. The fromTimeStamp filter runs after that, so a path newest at 200 is skipped
        // entirely for fromTimeStamp 150, even if it has an older row at 100.
        val sql = "SELECT * FROM $quotedTableName WHERE $COLUMN_ID IN (" +
                "SELECT $COLUMN_ID FROM $quotedTableName WHERE ($COLUMN_TIMESTAMP, $COLUMN_CHAT_ID, $COLUMN_FILE_PATH) " +
                "IN (SELECT MAX($COLUMN_TIMESTAMP), $COLUMN_CHAT_ID, $COLUMN_FILE_PATH FROM $quotedTableName " +
                "GROUP BY $COLUMN_CHAT_ID, $COLUMN_FILE_PATH) AND $COLUMN_TIMESTAMP < $fromTimeStamp) " +
                "ORDER BY $COLUMN_TIMESTAMP DESC LIMIT $limit"
        NTLog.i(TAG, "loadFileRecordsByTimeStamp: $sql")
        val cursor = database.rawQuery(sql, null)
        val result = readRecords(cursor)
        cursor.close()
        return result
    }

    /**
     * Same newest-per-chat-and-path paging as loadFileRecordsByTimeStamp, further narrowed to rows
     * where the keyword appears anywhere in the file name or any stored name column.
     */
    @WorkerThread
    fun searchFileRecords(
        keyword: String,
        fromTimeStamp: Long,
        limit: Int
    ): MutableList<IMFileRecord> {
        val sql = "SELECT * FROM $quotedTableName WHERE $COLUMN_ID IN (" +
                "SELECT $COLUMN_ID FROM $quotedTableName WHERE ($COLUMN_TIMESTAMP, $COLUMN_CHAT_ID, $COLUMN_FILE_PATH) " +
                "IN (SELECT MAX($COLUMN_TIMESTAMP), $COLUMN_CHAT_ID, $COLUMN_FILE_PATH FROM $quotedTableName " +
                "GROUP BY $COLUMN_CHAT_ID, $COLUMN_FILE_PATH) AND $COLUMN_TIMESTAMP < $fromTimeStamp " +
                "AND ($COLUMN_FILE_NAME LIKE '%${keyword.replace("'", "''")}%' " +
                "OR $COLUMN_GROUP_NAME LIKE '%${keyword.replace("'", "''")}%' " +
                "OR $COLUMN_SENDER_NAME LIKE '%${keyword.replace("'", "''")}%' " +
                "OR $COLUMN_SENDER_NICK_REMARK LIKE '%${keyword.replace("'", "''")}%' " +
                "OR $COLUMN_SENDER_NICK_IN_GROUP LIKE '%${keyword.replace("'", "''")}%' " +
                "OR $COLUMN_RECEIVE_NAME LIKE '%${keyword.replace("'", "''")}%' " +
                "OR $COLUMN_RECEIVE_NICK_REMARK LIKE '%${keyword.replace("'", "''")}%')) " +
                "ORDER BY $COLUMN_TIMESTAMP DESC LIMIT $limit"
        NTLog.i(TAG, "loadFileRecordsByKeyWord: $sql")
        val cursor = database.rawQuery(sql, null)
        val result = readRecords(cursor)
        cursor.close()
        return result
    }

    /**
     * Sets or clears the group-file flag on rows matching both the chat id and the message id; the
     * flag is bound as an argument and both ids are inlined.
     */
    @WorkerThread
    fun updateIsGroupFileFlag(chatId: String, nimMsgId: String, isGroupFile: Boolean) {
        val sql =
            "UPDATE $quotedTableName SET $COLUMN_IS_GROUP_FILE = ? WHERE ${String.format("%s = '%s'",
                COLUMN_CHAT_ID,
                chatId.replace("'", "''")
            )} AND ${
                String.format(
                    "%s = '%s'",
                    COLUMN_NIM_CLIENT_MSG_ID,
                    nimMsgId.replace("'", "''")
                )
            }"
        NTLog.i(TAG, "updateIsGroupFileFlag: $sql isGroupFile:${isGroupFile}")
        val args = arrayOf<Any>(if (isGroupFile) 1 else 0)
        database.execSQL(sql, args)
    }

    /**
     * Maps each remaining cursor row to an IMFileRecord. Column indexes are looked up by name once
     * before the loop, so it works with any query that selects the table's columns.
     */
    private fun readRecords(cursor: Cursor): MutableList<IMFileRecord> {
        val idIndex = cursor.getColumnIndex(COLUMN_ID)
        val clientMsgIdIndex = cursor.getColumnIndex(COLUMN_NIM_CLIENT_MSG_ID)
        val msgIdIndex = cursor.getColumnIndex(COLUMN_MSG_ID)
        val chatIdIndex = cursor.getColumnIndex(COLUMN_CHAT_ID)
        val convIdIndex = cursor.getColumnIndex(COLUMN_CONVERSATION_ID)
        val senderIndex = cursor.getColumnIndex(COLUMN_SENDER)
        val fileNameIndex = cursor.getColumnIndex(COLUMN_FILE_NAME)
        val filePathIndex = cursor.getColumnIndex(COLUMN_FILE_PATH)
        val fileSizeIndex = cursor.getColumnIndex(COLUMN_FILE_SIZE)
        val timestampIndex = cursor.getColumnIndex(COLUMN_TIMESTAMP)
        val groupNameIndex = cursor.getColumnIndex(COLUMN_GROUP_NAME)
        val senderNameIndex = cursor.getColumnIndex(COLUMN_SENDER_NAME)
        val senderNickRemarkIndex = cursor.getColumnIndex(COLUMN_SENDER_NICK_REMARK)
        val senderNickInGroupIndex = cursor.getColumnIndex(COLUMN_SENDER_NICK_IN_GROUP)
        val receiveNameIndex = cursor.getColumnIndex(COLUMN_RECEIVE_NAME)
        val receiveNickRemarkIndex = cursor.getColumnIndex(COLUMN_RECEIVE_NICK_REMARK)
        val isGroupFileIndex = cursor.getColumnIndex(COLUMN_IS_GROUP_FILE)
        val groupFileIdIndex = cursor.getColumnIndex(COLUMN_GROUP_FILE_ID)
        val fileInfoIndex = cursor.getColumnIndex(COLUMN_FILE_INFO)
        val records = mutableListOf<IMFileRecord>()
        while (cursor.moveToNext()) {
            val id = DbUtils.getLongOrDefault(cursor, idIndex, 0L)
            val clientMsgId = DbUtils.getStringOrDefault(cursor, clientMsgIdIndex, "")
            val msgId = DbUtils.getStringOrDefault(cursor, msgIdIndex, "")
            val chatId = DbUtils.getStringOrDefault(cursor, chatIdIndex, "")
            val convId = DbUtils.getStringOrDefault(cursor, convIdIndex, "")
            val sender = DbUtils.getStringOrDefault(cursor, senderIndex, "")
            val fileName = DbUtils.getStringOrDefault(cursor, fileNameIndex, "")
            val filePath = DbUtils.getStringOrDefault(cursor, filePathIndex, "")
            val fileSize = DbUtils.getLongOrDefault(cursor, fileSizeIndex, 0L)
            val timestamp = DbUtils.getLongOrDefault(cursor, timestampIndex, 0L)
            val groupName = DbUtils.getStringOrDefault(cursor, groupNameIndex, "")
            val senderName = DbUtils.getStringOrDefault(cursor, senderNameIndex, "")
            val senderNickRemark = DbUtils.getStringOrDefault(cursor, senderNickRemarkIndex, "")
            val senderNickInGroup = DbUtils.getStringOrDefault(cursor, senderNickInGroupIndex, "")
            val receiveName = DbUtils.getStringOrDefault(cursor, receiveNameIndex, "")
            val receiveNickRemark = DbUtils.getStringOrDefault(cursor, receiveNickRemarkIndex, "")
            // Only the stored value 1 counts as a group file.
            val isGroupFile = DbUtils.getIntOrDefault(cursor, isGroupFileIndex, 0) == 1
            val groupFileId = DbUtils.getStringOrDefault(cursor, groupFileIdIndex, "")
            val fileInfoJson = DbUtils.getStringOrDefault(cursor, fileInfoIndex, "")

            // file_info JSON is parsed back into the same type buildContentValues serialized.
            val fileInfo =
                JsonUtils.fromJsonClass(fileInfoJson, InstantMessageContentBean.File::class.java)
            val record = IMFileRecord(
                id = id,
                nimClientMsgId = clientMsgId,
                msgId = msgId,
                chatId = chatId,
                conversationId = convId,
                senderId = sender,
                fileName = fileName,
                filePath = filePath,
                fileSize = fileSize,
                timestamp = timestamp,
                groupName = groupName,
                senderName = senderName,
                senderNickRemark = senderNickRemark,
                senderNickInGroup = senderNickInGroup,
                receiveName = receiveName,
                receiveNickRemark = receiveNickRemark,
                isGroupFile = isGroupFile,
                groupFileId = groupFileId,
                fileInfo = fileInfo
            )
            records.add(record)
        }
        return records
    }

    /**
     * Null fields are left out so the column keeps its default. The id is never written, so the
     * AUTOINCREMENT key assigns it on insert.
     */
    private fun buildContentValues(record: IMFileRecord): ContentValues {
        val values = ContentValues()
        record.nimClientMsgId?.let { values.put(COLUMN_NIM_CLIENT_MSG_ID, it) }
        record.msgId?.let { values.put(COLUMN_MSG_ID, it) }
        record.chatId?.let { values.put(COLUMN_CHAT_ID, it) }
        record.conversationId?.let { values.put(COLUMN_CONVERSATION_ID, it) }
        record.senderId?.let { values.put(COLUMN_SENDER, it) }
        record.fileName?.let { values.put(COLUMN_FILE_NAME, it) }
        record.filePath?.let { values.put(COLUMN_FILE_PATH, it) }
        // A size of 0 or less is replaced by the file's length on disk, or 0 if the path gives no
        // file. Example: size 0 and a 2048-byte file at filePath stores 2048.
        val fileSize = record.fileSize.takeIf {
            it > 0
        } ?: run {
            NTLog.i(TAG, "buildContentValues record.fileSize is 0, try to get file size from filePath:${record.filePath ?: ""}")
            FileUtils.getFile(record.filePath)?.length() ?: 0L
        }
        values.put(COLUMN_FILE_SIZE, fileSize)
        values.put(COLUMN_TIMESTAMP, record.timestamp)
        record.groupName?.let { values.put(COLUMN_GROUP_NAME, it) }
        record.senderName?.let { values.put(COLUMN_SENDER_NAME, it) }
        record.senderNickRemark?.let { values.put(COLUMN_SENDER_NICK_REMARK, it) }
        record.senderNickInGroup?.let { values.put(COLUMN_SENDER_NICK_IN_GROUP, it) }
        record.receiveName?.let { values.put(COLUMN_RECEIVE_NAME, it) }
        record.receiveNickRemark?.let { values.put(COLUMN_RECEIVE_NICK_REMARK, it) }
        // Timestamp, flag and size are always written, even when they are zero.
        values.put(COLUMN_IS_GROUP_FILE, if (record.isGroupFile) 1 else 0)
        record.groupFileId?.let { values.put(COLUMN_GROUP_FILE_ID, it) }
        record.fileInfo?.let { values.put(COLUMN_FILE_INFO, JsonUtils.toJsonWithAdapters(it)) }
        return values
    }

    /**
     * Lists conversations by total stored file size, largest first, at most limit rows, each with
     * a display name.
     */
    @WorkerThread
    fun loadConversationFileSummary(limit: Int): List<IMFileConversationBean> {
        // Collapses rows to one per conversation and path, so a file saved by several messages
        // adds its size once.
        val innerSql = "SELECT * FROM $quotedTableName " +
                "GROUP BY $COLUMN_CONVERSATION_ID, $COLUMN_FILE_PATH " +
                "HAVING MAX($COLUMN_TIMESTAMP)"
        val sql =
            "SELECT $COLUMN_CONVERSATION_ID, $COLUMN_SENDER, $COLUMN_GROUP_NAME, $COLUMN_SENDER_NAME, $COLUMN_SENDER_NICK_REMARK, $COLUMN_SENDER_NICK_IN_GROUP, $COLUMN_RECEIVE_NAME, $COLUMN_RECEIVE_NICK_REMARK, SUM($COLUMN_FILE_SIZE) AS total_size " +
                    "FROM (" + innerSql + ") " +
                    "GROUP BY $COLUMN_CONVERSATION_ID " +
                    "ORDER BY total_size DESC LIMIT $limit"
        NTLog.i(TAG, "loadConversationFileSummary: $sql")
        val result = mutableListOf<IMFileConversationBean>()
        try {
            // getColumnIndexOrThrow throws if a column is missing; the catch then returns an empty
            // list.
            database.rawQuery(sql, null).use { cursor ->
                val convIdIndex = cursor.getColumnIndexOrThrow(COLUMN_CONVERSATION_ID)
                val senderIndex = cursor.getColumnIndexOrThrow(COLUMN_SENDER)
                val groupNameIndex = cursor.getColumnIndexOrThrow(COLUMN_GROUP_NAME)
                val senderNameIndex = cursor.getColumnIndexOrThrow(COLUMN_SENDER_NAME)
                val senderNickRemarkIndex = cursor.getColumnIndexOrThrow(COLUMN_SENDER_NICK_REMARK)
                val senderNickInGroupIndex =
                    cursor.getColumnIndexOrThrow(COLUMN_SENDER_NICK_IN_GROUP)
                val receiveNameIndex = cursor.getColumnIndexOrThrow(COLUMN_RECEIVE_NAME)
                val receiveNickRemarkIndex = cursor.getColumnIndexOrThrow(COLUMN_RECEIVE_NICK_REMARK)
                val totalSizeIndex = cursor.getColumnIndexOrThrow("total_size")
                while (cursor.moveToNext()) {
                    val convId = DbUtils.getStringOrDefault(cursor, convIdIndex, "")
                    val sender = DbUtils.getStringOrDefault(cursor, senderIndex, "")
                    var groupName = DbUtils.getStringOrDefault(cursor, groupNameIndex, "")
                    val senderName = DbUtils.getStringOrDefault(cursor, senderNameIndex, "")
                    val senderNickRemark = DbUtils.getStringOrDefault(cursor, senderNickRemarkIndex, "")
                    val senderNickInGroup = DbUtils.getStringOrDefault(cursor, senderNickInGroupIndex, "")
                    val receiveName = DbUtils.getStringOrDefault(cursor, receiveNameIndex, "")
                    val receiveNickRemark = DbUtils.getStringOrDefault(cursor, receiveNickRemarkIndex, "")
                    val totalSize = cursor.getLong(totalSizeIndex)
                    // Compared with the current account's passport to tell files this user sent
                    // from ones sent by others.
                    val isSelf = sender == AccountManager.getData().passport

                    // Without a group name, the other party's name is used: for own messages
                    // receiveNickRemark, then receiveName; otherwise senderNickRemark, then
                    // senderNickInGroup, then senderName, each step going through emptyToNull.
                    if (TextUtils.isEmpty(groupName)) {
                        if (isSelf) {
                            groupName = receiveNickRemark?.emptyToNull() ?: receiveName
                        } else {
                            groupName =
                                senderNickRemark?.emptyToNull() ?: senderNickInGroup?.emptyToNull()
                                        ?: senderName
                        }
                    }
                    result.add(
                        IMFileConversationBean(
                            conversationId = convId,
                            conversationName = groupName ?: "",
                            avatarUrl = "",
                            totalSize = totalSize,
                            sender = sender
                        )
                    )
                }
            }
            NTLog.i(TAG, "loadConversationFileSummaryCount: ${result.size}")
            return result
        } catch (e: Exception) {
            NTLog.e(TAG, e)
            return emptyList()
        }
    }

    /**
     * Always inserts a new row. Saving the same file again adds a duplicate, which the
     * newest-per-path queries and size totals collapse.
     */
    @WorkerThread
    fun saveFileRecord(record: IMFileRecord) {
        NTLog.i(TAG, "saveFileRecord : $record")
        val values = buildContentValues(record)
        NTLog.i(TAG, "saveFileRecord insert $values")
        database.insert(quotedTableName, null, values)
    }

    /**
     * super.onCreate runs first, then the table is created only if it is missing. Size, timestamp
     * and group flag default to 0.
     */
    override fun onCreate(db: SQLiteDatabase) {
        super.onCreate(db)
        val sql = "CREATE TABLE IF NOT EXISTS '$tableName'(" +
                "\n\t$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\n\t$COLUMN_NIM_CLIENT_MSG_ID TEXT ," +
                "\n\t$COLUMN_MSG_ID TEXT ," +
                "\n\t$COLUMN_CHAT_ID TEXT," +
                "\n\t$COLUMN_CONVERSATION_ID TEXT," +
                "\n\t$COLUMN_SENDER TEXT," +
                "\n\t$COLUMN_FILE_NAME TEXT," +
                "\n\t$COLUMN_FILE_PATH TEXT," +
                "\n\t$COLUMN_FILE_SIZE INTEGER DEFAULT 0," +
                "\n\t$COLUMN_TIMESTAMP INTEGER DEFAULT 0," +
                "\n\t$COLUMN_GROUP_NAME TEXT," +
                "\n\t$COLUMN_SENDER_NAME TEXT," +
                "\n\t$COLUMN_SENDER_NICK_REMARK TEXT," +
                "\n\t$COLUMN_SENDER_NICK_IN_GROUP TEXT," +
                "\n\t$COLUMN_RECEIVE_NAME TEXT," +
                "\n\t$COLUMN_RECEIVE_NICK_REMARK TEXT," +
                "\n\t$COLUMN_IS_GROUP_FILE INTEGER DEFAULT 0," +
                "\n\t$COLUMN_GROUP_FILE_ID TEXT," +
                "\n\t$COLUMN_FILE_INFO TEXT)"
        NTLog.i(TAG, "onCreate: $sql")
        db.execSQL(sql)
    }
}
