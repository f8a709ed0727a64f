package com.netease.cm.core.module.event;

/**
 * An event: its id and the object it carries.
 */
public class Event {

    private final int id;
    private final Object obj;

    public Event(int id, Object obj) {
        this.id = id;
        this.obj = obj;
    }

    public int getId() {
        return id;
    }

    public Object getObj() {
        return obj;
    }
}
