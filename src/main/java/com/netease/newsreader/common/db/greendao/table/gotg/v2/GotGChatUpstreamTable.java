/*
 * Holds one row of the gotg2_chat_upstream table as a mutable bean: an optional Long key, integer
 * event, chat type and success values, two nullable strings for chat id and client message id, and
 * start and end times as longs. Fields are set through chained methods that return the same object
 * or through plain setters. GotGChatUpstreamTableDao uses the getters to bind columns and the
 * setters to rebuild rows. TableUri gives a Uri built from the DAO's table name.
 */
package com.netease.newsreader.common.db.greendao.table.gotg.v2;

import android.net.Uri;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import app.database.ListUtils;

public class GotGChatUpstreamTable implements IPatchBean {
    /**
     * Null until inserted; the DAO writes the assigned _id back here.
     */
    private Long ID;  // 主键
    private int eventId;  // 事件ID
    private String chatId;  // 聊天室ID
    private int chatType;  // 聊天室类型
    private String clientMsgId; // 客户端消息ID
    /**
     * Stored in a NOT NULL INTEGER column; unset means 0.
     */
    private int success;  // 是否成功
    /**
     * Saved in start_ts and end_ts, both NOT NULL, so unset times are stored as 0.
     */
    private long startTime;
    private long endTime;

    public GotGChatUpstreamTable() {
    }

    /**
     * Each chained setter assigns one field and returns this, e.g. new
     * GotGChatUpstreamTable().eventId(3).chatId(room).clientMsgId(m).success(1).
     */
    public GotGChatUpstreamTable eventId(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public GotGChatUpstreamTable success(int success) {
        this.success = success;
        return this;
    }

    public GotGChatUpstreamTable startTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public GotGChatUpstreamTable endTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public GotGChatUpstreamTable ID(Long ID) {
        this.ID = ID;
        return this;
    }

    public GotGChatUpstreamTable chatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public GotGChatUpstreamTable chatType(int roomType) {
        this.chatType = roomType;
        return this;
    }

    public GotGChatUpstreamTable clientMsgId(String requestId) {
        this.clientMsgId = requestId;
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


    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    /**
     * Primitive overload: a long such as the insert rowId binds here exactly, while Long or null
     * values go to setID(Long).
     */
    public void setID(long ID) {
        this.ID = ID;
    }

    /**
     * uri is implicitly static and final and is computed once, on first use of the interface, from
     * GotGChatUpstreamTableDao.TABLENAME.
     */
    public interface TableUri {
        Uri uri = ListUtils.getUri(GotGChatUpstreamTableDao.TABLENAME);
    }
}
