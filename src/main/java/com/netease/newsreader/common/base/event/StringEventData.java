package com.netease.newsreader.common.base.event;

/**
 * Event data holding one String value.
 */
public class StringEventData implements IEventData {

    private final String data;

    public StringEventData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
