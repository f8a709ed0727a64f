/*
 * Holds one row of the gotg2_chat_connection table as a mutable bean: an optional Long key,
 * integer event, type, code and success values, two long timestamps and two nullable strings.
 * Callers fill it through chained methods that set one field and return the same object, or
 * through plain getters and setters. GotGChatConnectionTableDao uses the getters to bind columns
 * on write and the setters to rebuild objects from cursor rows. TableUri exposes a Uri built from
 * the DAO's table name.
 */
package com.netease.newsreader.common.db.greendao.table.gotg.v2;

import android.net.Uri;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import app.database.ListUtils;

public class GotGChatConnectionTable implements IPatchBean {
    /**
     * Stays null until the row is inserted; a null key lets the database assign _id, which the DAO
     * then writes back through setID.
     */
    private Long ID;
    private int eventId;
    private int connectType;
    private int code;
    private String description;
    /**
     * Kept as an int, not a boolean; the column is NOT NULL INTEGER, so an unset value is saved as
     * 0.
     */
    private int success;
    private long startTs;
    private long endTs;
    private String info;

    public GotGChatConnectionTable() {
    }

    /**
     * Each chained setter assigns one field and returns this, so a row can be built in one
     * expression, e.g. new GotGChatConnectionTable().eventId(1).success(1).startTs(t0).endTs(t1).
     */
    public GotGChatConnectionTable eventId(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public GotGChatConnectionTable connectType(int connectType) {
        this.connectType = connectType;
        return this;
    }

    public GotGChatConnectionTable code(int code) {
        this.code = code;
        return this;
    }

    public GotGChatConnectionTable description(String description) {
        this.description = description;
        return this;
    }

    public GotGChatConnectionTable success(int success) {
        this.success = success;
        return this;
    }

    public GotGChatConnectionTable startTs(long startTs) {
        this.startTs = startTs;
        return this;
    }

    public GotGChatConnectionTable endTs(long endTs) {
        this.endTs = endTs;
        return this;
    }

    public GotGChatConnectionTable ID(Long ID) {
        this.ID = ID;
        return this;
    }

    public GotGChatConnectionTable info(String info) {
        this.info = info;
        return this;
    }

    public Long getID() {
        return this.ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public int getEventId() {
        return this.eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getConnectType() {
        return this.connectType;
    }

    public void setConnectType(int m_type) {
        this.connectType = m_type;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSuccess() {
        return this.success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public long getStartTs() {
        return this.startTs;
    }

    public void setStartTs(long startTs) {
        this.startTs = startTs;
    }

    public long getEndTs() {
        return this.endTs;
    }

    public void setEndTs(long endTs) {
        this.endTs = endTs;
    }

    public String getInfo() {
        return this.info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Primitive overload: a long argument, such as the rowId in the DAO's updateKeyAfterInsert,
     * binds here exactly, while a Long or null goes to setID(Long).
     */
    public void setID(long ID) {
        this.ID = Long.valueOf(ID);
    }

    /**
     * uri is implicitly public static final and is computed once, when the interface is first
     * used, from the DAO's TABLENAME, so renaming the table changes the Uri too.
     */
    public interface TableUri {
        Uri uri = ListUtils.getUri(GotGChatConnectionTableDao.TABLENAME);
    }
}
