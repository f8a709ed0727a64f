/*
 * Sends feed commands, several at once or one with a parameter, and can be reset.
 */
package app.viper;

import com.netease.community.base.feed.struct.FeedCommandContract;

/**
 * 分发 Feed 指令。
 */
public interface ActionDispatcher {

    boolean dispatch(FeedCommandContract<?>... commands);

    void reset();

    <PARAM> boolean dispatchWithParam(FeedCommandContract<PARAM> command, PARAM param);
}
