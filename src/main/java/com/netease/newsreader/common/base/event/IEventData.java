package com.netease.newsreader.common.base.event;

/**
 * Data sent along with an event id between an activity and its fragments.
 */
public interface IEventData {
}
