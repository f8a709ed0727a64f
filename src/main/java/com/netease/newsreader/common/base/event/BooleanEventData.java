package com.netease.newsreader.common.base.event;

/**
 * Event data holding one boolean value.
 */
public class BooleanEventData implements IEventData {

    private final boolean data;

    public BooleanEventData(boolean data) {
        this.data = data;
    }

    public boolean getData() {
        return data;
    }
}
