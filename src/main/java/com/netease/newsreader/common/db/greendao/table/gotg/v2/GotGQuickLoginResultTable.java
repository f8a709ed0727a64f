/*
 * Holds one quick-login result record (event id, success code, carrier, version, token, message,
 * duration and a row id) with no logic of its own. Every field has both a chainable setter that
 * returns this, for building a record in one expression, and a plain void setter.
 * GotGQuickLoginResultTableDao binds the getters' values into its insert statements and fills a
 * fresh instance through the void setters when reading a cursor. TableInfo exposes a Uri built
 * from the same table name the Dao creates.
 */
package com.netease.newsreader.common.db.greendao.table.gotg.v2;

import android.net.Uri;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import app.database.ListUtils;

public class GotGQuickLoginResultTable implements IPatchBean {
    /**
     * Boxed so that null can mean the record has no row yet; the Dao leaves _id unbound in that
     * case, lets SQLite assign one and writes it back through setID.
     */
    private Long ID;
    private int success;
    private long duration;
    private int eventId;
    private int carrier;
    private String version;
    private String token;
    private String message;

    public interface TableInfo {
        /**
         * Built from the same string as the Dao's TABLENAME, so renaming the table means changing
         * both literals.
         */
        Uri tableUri = ListUtils.buildTableUri("gotg2_quick_login_result");
    }

    public int getSuccess() {
        return success;
    }

    public int getCarrier() {
        return carrier;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public GotGQuickLoginResultTable success(int success) {
        this.success = success;
        return this;
    }

    public GotGQuickLoginResultTable carrier(int carrier) {
        this.carrier = carrier;
        return this;
    }

    public GotGQuickLoginResultTable token(String token) {
        this.token = token;
        return this;
    }

    public GotGQuickLoginResultTable version(String version) {
        this.version = version;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The argument is stored unchanged in duration; nothing here turns a start time into an
     * elapsed time.
     */
    public GotGQuickLoginResultTable duration(long startTime) {
        this.duration = startTime;
        return this;
    }

    public int getEventId() {
        return eventId;
    }

    public GotGQuickLoginResultTable eventId(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public GotGQuickLoginResultTable message(String message) {
        this.message = message;
        return this;
    }

    public Long getID() {
        return ID;
    }

    public GotGQuickLoginResultTable ID(Long iD) {
        this.ID = iD;
        return this;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setCarrier(int carrier) {
        this.carrier = carrier;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setID(Long iD) {
        this.ID = iD;
    }
}
