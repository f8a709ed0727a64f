package com.netease.newsreader.support.pay.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Order answer for a WeChat payment (WeChatPay, PayOrderHelper): the common order fields of
 * PayBaseBean and the values a WeChat PayReq needs, or, for payMode 1, the pre-entrust id of a
 * signing page.
 */
public class WeChatPayBean extends PayBaseBean<WeChatPayBean.PayInfo> {

    public static class PayInfo implements IPatchBean, IGsonBean {
        private int payMode;
        private String preEntrustwebId;
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        @SerializedName("package")
        private String packageValue;
        private String sign;

        public int getPayMode() {
            return payMode;
        }

        public String getPreEntrustwebId() {
            return preEntrustwebId;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackage() {
            return packageValue;
        }

        public String getSign() {
            return sign;
        }
    }
}
