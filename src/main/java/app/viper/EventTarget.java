/*
 * Receives events identified by an int type with data; each method answers with a boolean.
 */
package app.viper;

import com.netease.newsreader.common.base.event.IEventData;

/**
 * 事件接收方。
 */
public interface EventTarget {

    boolean isAlwaysEventTarget(int type,IEventData eventData);

    boolean onEvent(int type,IEventData eventData);
}
