package com.netease.newsreader.common.serverconfig.item;

import com.netease.newsreader.activity.compiler.api.nio.SerializerByNIO;

/**
 * A server config item whose value is an Integer.
 */
@SerializerByNIO
public class IntCfgItem extends BaseCfgItem<Integer> {

    @Override
    public Class<Integer> getValueType() {
        return Integer.class;
    }
}
