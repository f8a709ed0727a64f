/*
 * Server config item whose value is a RequestTraceCfgEntity holding rate, timeout and enable;
 * getValueType tells the base item which class that value is.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.activity.compiler.api.nio.SerializerByNIO;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Request tracing switch from the server config: the sampling rate in percent, the trace timeout
 * in milliseconds and the enable flag (1 = on). Persisted by RequestTraceCfgItem$Porxy.
 */
@SerializerByNIO
public class RequestTraceCfgItem extends BaseCfgItem<RequestTraceCfgItem.RequestTraceCfgEntity> {
    /**
     * The raw Class return still names RequestTraceCfgEntity, the same type given to BaseCfgItem.
     */
    @Override
    public Class getValueType() {
        return RequestTraceCfgEntity.class;
    }

    /**
     * Fields are primitives, so an entity that was never set reads rate 0, timeout 0 and enable 0,
     * which is off under the 1 = on rule.
     */
    @SerializerByNIO
    public static class RequestTraceCfgEntity implements IGsonBean, IPatchBean {
        private int rate;
        private long timeout;
        private int enable;

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public long getTimeout() {
            return timeout;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }
    }
}
