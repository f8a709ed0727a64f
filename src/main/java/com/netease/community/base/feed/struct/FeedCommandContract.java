/*
 * Describes a dispatchable command by its id, kind and parameter type token.
 */
package com.netease.community.base.feed.struct;

import com.google.gson.reflect.TypeToken;

/**
 * 命令契约
 *
 */

public interface FeedCommandContract<PARAM> {
    String getId();

    FeedCommand.Type getType();

    TypeToken<PARAM> getParamToken();

}
