/*
 * Declares the server config item whose value is a DualNetworkConfig, a list of entries that each
 * pair a domain with a probe URL. getValueType reports that value class to BaseCfgItem, and the
 * $Porxy classes copy these types to and from bytes.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.activity.compiler.api.nio.SerializerByNIO;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

@SerializerByNIO
public class DualNetworkConfigCfgItem extends BaseCfgItem<DualNetworkConfigCfgItem.DualNetworkConfig> {
    @Override
    public Class<DualNetworkConfig> getValueType() {
        return DualNetworkConfig.class;
    }

    @SerializerByNIO
    public static class DualNetworkConfig implements IPatchBean, IGsonBean {
        public List<DualNetworkDomainInfo> domainList;
    }

    @SerializerByNIO
    public static class DualNetworkDomainInfo implements IPatchBean, IGsonBean {
        public String domain;
        public String probeUrl;
    }
}
