/*
 * Declares a server config item whose value is a DnsConfig: three boolean switches and two lists
 * of domain names.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.activity.compiler.api.nio.SerializerByNIO;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

@SerializerByNIO
public class HttpDNSConfigCfgItem extends BaseCfgItem<HttpDNSConfigCfgItem.DnsConfig> {

    /**
     * Returns DnsConfig.class, the generic argument, as the value type.
     */
    @Override
    public Class<DnsConfig> getValueType() {
        return DnsConfig.class;
    }

    @SerializerByNIO
    public static class DnsConfig implements IGsonBean, IPatchBean {
        public boolean enable;             // 域名请求总开关
        public boolean openScore;          // 域名请求策略算法开关
        public boolean isRefreshHotDomainCache; // 是否更新热门域名的缓存
        /**
         * The payload key is domainBlackList while Java code reads the field domainWhileList.
         * Renaming the field does not change the key.
         */
        @SerializedName("domainBlackList")
        public List<String> domainWhileList;  // 域名请求策略黑名单
        public List<String> domainHotList;    // 热门域名列表
    }
}
