/*
 * Declares a server config item whose value is a NetwrokConfig. It holds four timeouts stored in
 * seconds, a list of BgpIPInfo ip and host pairs, a strategy number and a scoring switch. Its
 * getters convert each timeout to milliseconds.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.activity.compiler.api.nio.SerializerByNIO;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

@SerializerByNIO
public class NetworkConfigCfgItem extends BaseCfgItem<NetworkConfigCfgItem.NetwrokConfig> {
    /**
     * Returns NetwrokConfig.class, the generic argument, as the value type.
     */
    @Override
    public Class<NetwrokConfig> getValueType() {
        return NetwrokConfig.class;
    }

    @SerializerByNIO
    public static class NetwrokConfig implements IGsonBean, IPatchBean {
        public long connectTimeout;                                 // 连接超时，秒
        public long readWriteTimeout;                               // 读写超时，秒
        public long retryConnectTimeout;                            // 重试连接超时，秒
        public long retryReadWriteTimeout;                          // 重试读写超时，秒
        public List<BgpIPInfo> bgpIP;                               // api bgp ip
        /**
         * When Gson builds the object through its no-argument constructor, a key missing from the
         * payload keeps these defaults: strategy 0 and scoreEnable true.
         */
        public int strategy = 0;
        public boolean scoreEnable = true;                          // 算分配置项。默认开启

        /**
         * The multiplication is done in long via 1000L, so 15 seconds gives 15000 ms and 0 stays
         * 0.
         */
        public long getConnectTimeoutMS() {
            return connectTimeout * 1000L;
        }

        /**
         * The read/write timeout is converted the same way, so 30 seconds gives 30000 ms.
         */
        public long getReadWriteTimeoutMS() {
            return readWriteTimeout * 1000L;
        }

        /**
         * The retry connect timeout is converted the same way, from seconds to milliseconds.
         */
        public long getRetryConnectTimeoutMS() {
            return retryConnectTimeout * 1000L;
        }

        /**
         * The retry read/write timeout is converted the same way.
         */
        public long getRetryReadWriteTimeoutMS() {
            return retryReadWriteTimeout * 1000L;
        }
    }

    /**
     * One entry of bgpIP, pairing an ip string with a host string.
     */
    @SerializerByNIO
    public static class BgpIPInfo implements IGsonBean {
        public String ip;
        public String host;
    }
}
