package com.netease.newsreader.common.serverconfig.item;

import com.netease.newsreader.activity.compiler.api.nio.SerializerByNIO;

/**
 * A server config item whose value is a String.
 */
@SerializerByNIO
public class StringCfgItem extends BaseCfgItem<String> {

    @Override
    public Class<String> getValueType() {
        return String.class;
    }
}
