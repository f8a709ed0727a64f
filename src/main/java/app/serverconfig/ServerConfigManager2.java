/*
 * Holds the live ServerConfigData and exposes typed getters, each of which returns a fixed
 * fallback when the config or its item is absent. The config is set by loadConfigFromCache, which
 * deserializes a stored proxy or starts from an empty ServerConfigData, or by updateConfig, which
 * persists new data first; both pass the data through ServerConfigCache.applyCache. Getters read
 * the shared config field on every call, so their results change after either method runs. An item
 * counts as present only when both the item and its value bean are non-null.
 */
package app.serverconfig;

import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.setting.bean.YDLobsterBean;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigData$Porxy;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.common.serverconfig.item.FunListCfgItem;
import com.netease.newsreader.common.serverconfig.item.PayConfigItem;
import com.netease.newsreader.common.serverconfig.item.custom.DualNetworkConfigCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.FileSelectorCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.HttpDNSConfigCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.NetworkConfigCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.UploadSdkCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem;
import com.netease.newsreader.support.Support;

import app.util3.JsonUtils;

import java.util.List;

public class ServerConfigManager2 {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ServerConfigManager2 serverConfigManager;
    /**
     * Package-private and null until loadConfigFromCache runs or updateConfig gets non-null data;
     * every getter checks it before use.
     */
    ServerConfigData config;

    private ServerConfigManager2() {
    }

    private boolean isItemValid(BaseCfgItem item) {
        return item != null && (item.getValueBean() != null);
    }

    public static ServerConfigManager2 getInstance() {
        if (serverConfigManager == null) {
            serverConfigManager = new ServerConfigManager2();
        }
        return serverConfigManager;
    }

    public String getEmptyValue() {
        return null;
    }

    public boolean isEnabledByDefault() {
        return true;
    }

    public boolean isDisabledByDefault() {
        return false;
    }

    public boolean isEnabledFlagOn() {
        return true;
    }

    public boolean isDisabledFlagOff() {
        return false;
    }

    public boolean isReservedFlagOff() {
        return false;
    }

    public boolean isFeatureOff() {
        return false;
    }

    /**
     * 获取本地化配置
     */
    public void loadConfigFromCache() {
        // Start time, used only to log how long the cache read took.
        long timeMillis = System.currentTimeMillis();
        ServerConfigData$Porxy porxy = Support.getInstance().getSerializerManager().deserialize(ServerConfigData$Porxy.class);
        // With nothing stored, an empty ServerConfigData is used, so applyCache always receives an
        // object.
        if (porxy == null) {
            porxy = new ServerConfigData$Porxy(new ServerConfigData());
        }

        config = ServerConfigCache.getInstance().applyCache(porxy.as());

        NTLog.d("readConfigFromCache", System.currentTimeMillis() - timeMillis + " ms");
    }

    public ServerConfigData updateConfig(ServerConfigData data) {
        // Null data changes neither the stored copy nor the live config, and the current config is
        // returned, which is null if nothing has been loaded yet.
        if (data != null) {
            // Serialized before being applied, so a later loadConfigFromCache reads this data
            // back.
            Support.getInstance().getSerializerManager().serialize(new ServerConfigData$Porxy(data));
            config = ServerConfigCache.getInstance().applyCache(data);
        }
        return config;
    }

    public double getRequestTraceRate() {
        try {
            if (config != null && isItemValid(config.getRequestTrace())) {
                // The rate is a percentage: 25 becomes 0.25. Any throwable while reading is
                // logged, and the fallback 1 is returned.
                return config.getRequestTrace().getValueBean().getRate() / 100d;
            }
        } catch (Throwable e) {
            NTLog.e("ServerConfigManager", e.toString());
        }
        return 1;
    }

    public long getRequestTraceTimeout() {
        if (config != null && isItemValid(config.getRequestTrace())) {
            return config.getRequestTrace().getValueBean().getTimeout();
        }
        // Fallback of 4000 when the config or its request-trace item is missing.
        return 4000;
    }

    public boolean isRequestTraceEnabled() {
        // Tracing counts as on unless the item is present with enable set to something other than
        // 1; for example, enable 0 gives false and a missing config gives true.
        return config == null || !isItemValid(config.getRequestTrace()) ||
                config.getRequestTrace().getValueBean().getEnable() == 1;
    }

    public int getSplashResetInterval() {
        if (config != null && isItemValid(config.getTime_resetSplash())) {
            // The configured value is multiplied by 60, so 5 becomes 300; the fallback 3600 is 60
            // times 60.
            return config.getTime_resetSplash().getValueBean() * 60;
        }
        return 60 * 60;
    }

    public int getUiResetInterval() {
        if (config != null && isItemValid(config.getTime_resetUi())) {
            return config.getTime_resetUi().getValueBean() * 60;
        }
        // Fallback 1800, which is 30 times 60.
        return 60 * 30;
    }

    public boolean isPunchMoodEnabled() {
        if (config != null && isItemValid(config.getPunch_mood_switch())) {
            // Only the string "1" turns the feature on; any other value turns it off, and a
            // missing item leaves it on.
            return "1".equals(config.getPunch_mood_switch().getValueBean());
        }
        return true;
    }

    public boolean isVerifyPublish() {
        // True only when the item is present and its value equals 1; a missing item means false.
        return config != null && isItemValid(config.getVerify_publish()) && config.getVerify_publish().getValueBean() == 1;
    }

    public BaseCfgItem<Integer> getVerifyPublishItem() {
        if (config != null && isItemValid(config.getVerify_publish())) {
            // Returns whatever ServerConfigCache holds for this item; null when the item is
            // missing.
            return ServerConfigCache.getInstance().getItem(config.getVerify_publish());
        }
        return null;
    }

    public void resetVerifyPublish() {
        if (config != null && isItemValid(config.getVerify_publish())) {
            // Changes only the in-memory item and does not serialize it, so isVerifyPublish
            // returns false until the config is replaced.
            config.getVerify_publish().setValueBean(0);
        }
    }

    public boolean isAiSearchEnabled() {
        if (config != null && isItemValid(config.getAi_search_switch())) {
            // Unlike the other string switches, a missing item means off here.
            return "1".equals(config.getAi_search_switch().getValueBean());
        }
        return false;
    }

    public boolean isNetRetryEnabled() {
        // The flag is inverted: retry stays on unless close_net_retry is present and equals 1.
        return config == null || !isItemValid(config.getClose_net_retry()) ||
                config.getClose_net_retry().getValueBean() != 1;
    }

    public VideoConfigCfgItem.PrefetchConfig getVideoPrefetchConfig() {
        if (config != null && isItemValid(config.getVideoConfig())) {
            return config.getVideoConfig().getValueBean();
        } else {
            // Without a configured item, this literal is parsed on every call with the JsonUtils
            // builder; a parse failure would make this method return null.
            String mockConfig = "{\n" +
                    "    \"m3u8_config\": {\n" +
                    "        \"segment_count\": 1,\n" +
                    "        \"perSegmentMaxSize\": -1\n" +
                    "    },\n" +
                    "    \"mp4_config\": {\n" +
                    "        \"size\": 300\n" +
                    "    },\n" +
                    "    \"enable\": true\n" +
                    "}";
            return JsonUtils.fromJsonClass(mockConfig, VideoConfigCfgItem.PrefetchConfig.class);
        }
    }

    public boolean isGifResizeEnabled() {
        return config != null && isItemValid(config.getGif_resize()) && config.getGif_resize().getValueBean() == 1;
    }

    public boolean isCardCollectEnabled() {
        if (config != null && isItemValid(config.getCard_collect_switch())) {
            return "1".equals(config.getCard_collect_switch().getValueBean());
        }
        return true;
    }

    public NetworkConfigCfgItem.NetwrokConfig getNetworkConfig() {
        if (config != null && isItemValid(config.networkConfig) && config.networkConfig.getValueBean() != null) {
            return config.networkConfig.getValueBean();
        } else {
            // A new object is built on each call, with every timeout set to 15 and scoring on, so
            // a caller that changes it does not affect other callers.
            NetworkConfigCfgItem.NetwrokConfig network = new NetworkConfigCfgItem.NetwrokConfig();
            network.connectTimeout = 15;
            network.readWriteTimeout = 15;
            network.retryConnectTimeout = 15;
            network.retryReadWriteTimeout = 15;
            network.scoreEnable = true;
            return network;
        }
    }

    public long getPushServiceDelayStart() {
        if (config != null && isItemValid(config.getPush_service_delay_start())) {
            return config.getPush_service_delay_start().getValueBean();
        }
        // Fallback 2500 when the item is missing.
        return 2500;
    }

    public YDLobsterBean getYdLobster() {
        if (config != null && isItemValid(config.getYd_lobster())) {
            return config.getYd_lobster().getValidValueBean();
        }
        return null;
    }

    public HttpDNSConfigCfgItem.DnsConfig getHttpDnsConfig() {
        if (config != null && isItemValid(config.httpDNSConfig)) {
            return config.httpDNSConfig.getValueBean();
        } else {
            // Fallback: HTTP DNS and scoring off, hot-domain cache refresh on, and both domain
            // lists null.
            HttpDNSConfigCfgItem.DnsConfig dns = new HttpDNSConfigCfgItem.DnsConfig();
            dns.enable = false;
            dns.isRefreshHotDomainCache = true;
            dns.openScore = false;
            dns.domainWhileList = null;
            dns.domainHotList = null;
            return dns;
        }
    }

    public FileSelectorCfgItem.FileSelectorCfgEntity getFileSelectorConfig() {
        if (config != null && isItemValid(config.getFileSelectorConfig())) {
            return config.getFileSelectorConfig().getValueBean();
        } else {
            return null;
        }
    }

    public PayConfigItem.PayConfig getPayConfig() {
        if (config != null && isItemValid(config.getPay_config())) {
            return config.getPay_config().getValueBean();
        }
        return null;
    }

    public boolean isFixedResize() {
        // Fixed resize is on unless the item is present with a value other than 1.
        return config == null || !isItemValid(config.getFixedResizeWidth()) ||
                1 == config.getFixedResizeWidth().getValueBean();
    }

    public String getOriginalJson() {
        // An empty string rather than null when no config is loaded.
        return config != null ? config.originalJson : "";
    }

    public List<FunListCfgItem.FunItemInfo> getRegulatoryFunList() {
        if (config != null && isItemValid(config.getRegulatory_config())) {
            // Returns funcList from the bean as is; it may itself be null.
            return config.getRegulatory_config().getValueBean().funcList;
        }
        return null;
    }

    public int getAlbumFirstPageSize() {
        if (config != null && isItemValid(config.getAlbum_first_page_size())) {
            return config.getAlbum_first_page_size().getValueBean();
        }
        // Fallback first-page size of 500; the next getter falls back to 2000.
        return 500;
    }

    public int getAlbumPageSize() {
        if (config != null && isItemValid(config.getAlbum_page_size())) {
            return config.getAlbum_page_size().getValueBean();
        }
        return 2000;
    }

    public UploadSdkCfgItem.UploadSdkCfgEntity getUploadSdkConfig() {
        if (config != null && isItemValid(config.getUploadSdkConfig())) {
            return config.getUploadSdkConfig().getValueBean();
        }
        return null;
    }

    public DualNetworkConfigCfgItem.DualNetworkConfig getDualNetworkConfig() {
        if (config != null && isItemValid(config.dualNetworkConfig)) {
            return config.dualNetworkConfig.getValueBean();
        }
        return null;
    }

    public String getUrlMatchProtocol() {
        if (config != null && isItemValid(config.getUrl_match_protocol())) {
            return config.getUrl_match_protocol().getValueBean();
        }
        // An empty string rather than null when the item is missing.
        return "";
    }
}
