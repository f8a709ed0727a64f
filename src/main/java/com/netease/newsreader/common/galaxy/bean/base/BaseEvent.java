/*
 * Root of the tracking events. A subclass supplies its event id, and send builds a field map
 * through bean2Map and passes it, with the id, to GalaxyTracker. bean2Map first calls dealField so
 * that subclasses can fill fields, then fillExtraData so that they can add entries to the finished
 * map. sendSpecialEvent follows the same steps but goes through GalaxyTracker.sendSpecialEvent.
 */
package com.netease.newsreader.common.galaxy.bean.base;

import android.text.TextUtils;

import analytics.GalaxyTracker;

import app.data.FieldMapper;

import java.util.Map;

public abstract class BaseEvent implements IEventBean {

    protected abstract String getEventId();

    protected void dealField() {

    }

    private void assertEventId() {
        if (TextUtils.isEmpty(getEventId())) {
        }
    }

    protected Map<String, Object> bean2Map() {
        assertEventId();

        try {
            // dealField runs before mapping so that defaults filled in by subclasses end up in the
            // map. Any exception is printed and turns the result into null.
            dealField();
            Map<String, Object> map = FieldMapper.toMap(this, false);
            if (map == null) {
                return null;
            }

            fillExtraData(map);

            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void fillExtraData(Map<String, Object> map) {

    }

    public boolean isSend() {
        return true;
    }

    public boolean send() {
        // Unlike sendSpecialEvent, this builds the map before checking isSend, so dealField runs
        // even when the event is then dropped.
        Map<String, Object> map = bean2Map();
        if (map == null) {
            return false;
        }

        if (!isSend()) {
            return false;
        }

        send(map);
        return true;
    }

    protected boolean sendSpecialEvent() {
        if (!isSend()) {
            return false;
        }

        Map<String, Object> map = bean2Map();
        if (map == null) {
            return false;
        }

        sendSpecialEvent(map);
        return true;
    }


    private void send(Map<String, Object> map) {
        GalaxyTracker.sendEventWithParams(getEventId(), map);
    }

    private void sendSpecialEvent(Map<String, Object> map) {
        GalaxyTracker.sendSpecialEvent(getEventId(), map);
    }


}
