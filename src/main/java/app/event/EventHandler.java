/*
 * Declares one callback that takes an int event code with an IEventData payload and returns a
 * boolean.
 */
package app.event;

import com.netease.newsreader.common.base.event.IEventData;

public interface EventHandler {
    boolean onEvent2(int event, IEventData data);
}
