package com.netease.newsreader.support.pay.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Order answer for an Alipay payment (AliPay, PayOrderHelper): the common order fields of
 * PayBaseBean, the order string handed to the Alipay SDK, and the order's action type.
 */
public class AliPayBean extends PayBaseBean<AliPayBean.PayInfo> {

    private String actionType;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public static class PayInfo implements IPatchBean, IGsonBean {
        private String aliPayOrderInfo;

        public String getAliPayOrderInfo() {
            return aliPayOrderInfo;
        }

        public void setAliPayOrderInfo(String aliPayOrderInfo) {
            this.aliPayOrderInfo = aliPayOrderInfo;
        }
    }
}
