package com.netease.newsreader.common.serverconfig.item;

import com.netease.newsreader.activity.compiler.api.nio.SerializerByNIO;

/**
 * A server config item whose value is a Boolean.
 */
@SerializerByNIO
public class BooleanCfgItem extends BaseCfgItem<Boolean> {

    @Override
    public Class<Boolean> getValueType() {
        return Boolean.class;
    }
}
