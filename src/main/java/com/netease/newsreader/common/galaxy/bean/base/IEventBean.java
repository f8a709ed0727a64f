package com.netease.newsreader.common.galaxy.bean.base;

/**
 * A galaxy event bean: its fields are mapped to the event's parameters when it is sent.
 */
public interface IEventBean {
}
