/*
 * Declares two boolean hooks, each given an event id and its data.
 */
package event;

import com.netease.newsreader.common.base.event.IEventData;

public interface EventInterceptor {
    boolean onEvent(int eventId, IEventData data);
    boolean interceptEvent(int eventId, IEventData data);
}
