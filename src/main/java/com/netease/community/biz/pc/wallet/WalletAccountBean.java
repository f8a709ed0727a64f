/*
 * Holds a wallet account response: a state string plus a nested block of platform identifiers, a
 * client timestamp, a platform signature and that signature's expiry time. Both classes are plain
 * holders with getters and setters and no logic, and they implement the project's IPatchBean and
 * IGsonBean interfaces.
 */
package com.netease.community.biz.pc.wallet;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class WalletAccountBean implements IPatchBean, IGsonBean {
    private DataBean data;
    private String state;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Every field is kept as a String, including the timestamp and the expiry time, so any parsing
     * or comparison of those values is left to the code that reads them.
     */
    public static class DataBean implements IPatchBean, IGsonBean {
        private String appPlatformId;
        private String clientTimeStamp;
        private String orderPlatformId;
        private String platformSign;
        private String platformSignExpireTime;

        public String getAppPlatformId() {
            return appPlatformId;
        }

        public void setAppPlatformId(String appPlatformId) {
            this.appPlatformId = appPlatformId;
        }

        public String getClientTimeStamp() {
            return clientTimeStamp;
        }

        public void setClientTimeStamp(String clientTimeStamp) {
            this.clientTimeStamp = clientTimeStamp;
        }

        public String getOrderPlatformId() {
            return orderPlatformId;
        }

        public void setOrderPlatformId(String orderPlatformId) {
            this.orderPlatformId = orderPlatformId;
        }

        public String getPlatformSign() {
            return platformSign;
        }

        public void setPlatformSign(String platformSign) {
            this.platformSign = platformSign;
        }

        public String getPlatformSignExpireTime() {
            return platformSignExpireTime;
        }

        public void setPlatformSignExpireTime(String platformSignExpireTime) {
            this.platformSignExpireTime = platformSignExpireTime;
        }
    }

}
