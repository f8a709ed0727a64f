package com.netease.newsreader.common.base.event;

/**
 * Event data holding one int value.
 */
public class IntEventData implements IEventData {

    private final int data;

    public IntEventData(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }
}
