/*
 * Holds one row of the gotg2_chat_downstream table as a mutable bean: an optional Long key,
 * integer event, message, chat type and success values, a nullable chat id string, and start and
 * end times as longs. Fields are set either through chained methods that return the same object or
 * through plain setters, and GotGChatDownstreamTableDao reads and writes them through the getters
 * and setters. TableUri gives a Uri built from the DAO's table name.
 */
package com.netease.newsreader.common.db.greendao.table.gotg.v2;

import android.net.Uri;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import app.database.ListUtils;

public class GotGChatDownstreamTable implements IPatchBean {
    /**
     * Null until inserted; the DAO then stores the assigned _id here.
     */
    private Long ID;             // 主键
    private int eventId;       // 事件ID
    private String chatId;//房间号
    /**
     * Saved in the NOT NULL msg_id column, so an unset value is stored as 0.
     */
    private int msgId;
    private int chatType;   // 房间类型
    /**
     * An int in a NOT NULL column; unset means 0.
     */
    private int success;   // 是否成功
    private long startTime;   // startTime
    private long endTime;     // endTime

    public GotGChatDownstreamTable() {
    }

    /**
     * Each chained setter assigns one field and returns this, e.g. new
     * GotGChatDownstreamTable().eventId(2).chatId(room).success(1).
     */
    public GotGChatDownstreamTable eventId(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public GotGChatDownstreamTable msgId(int msgId) {
        this.msgId = msgId;
        return this;
    }

    public GotGChatDownstreamTable startTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public GotGChatDownstreamTable success(int success) {
        this.success = success;
        return this;
    }

    public GotGChatDownstreamTable endTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public GotGChatDownstreamTable ID(Long ID) {
        this.ID = ID;
        return this;
    }

    public GotGChatDownstreamTable chatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    public GotGChatDownstreamTable chatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int irisCode) {
        this.msgId = irisCode;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * Primitive overload: a long such as the insert rowId binds here exactly, while a Long or null
     * from readEntity goes to setID(Long).
     */
    public void setID(long ID) {
        this.ID = ID;
    }

    /**
     * uri is implicitly static and final and is computed once, on first use of the interface, from
     * GotGChatDownstreamTableDao.TABLENAME.
     */
    public interface TableUri {
        Uri uri = ListUtils.getUri(GotGChatDownstreamTableDao.TABLENAME);
    }
}
