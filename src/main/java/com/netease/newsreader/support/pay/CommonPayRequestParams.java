/*
 * Carries the parameters of one payment request, including an optional signed sub-contract part
 * made of its id, price and period. The single constructor fills every field, and afterwards only
 * the payment method can change, through setPayMethod; everything else is exposed through getters
 * alone.
 */
package com.netease.newsreader.support.pay;

import app.pay.PayInfo;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class CommonPayRequestParams implements IGsonBean, IPatchBean {
    /**
     * Plain int code for the payment method, interpreted by whatever code reads getPayMethod.
     */
    private int payMethod;
    private PayInfo price;
    private String tradeId;
    private String platformId;
    private String userId;
    private String desc;



    private String signContractId;
    //子合同价格
    private PayInfo signPrice;
    //子合同周期
    private int signPeriod;

    /**
     * Stores each argument exactly as given with no validation, so null prices or ids reach the
     * getters unchanged.
     */
    public CommonPayRequestParams(int payMethod, PayInfo price,
                                  String tradeId, String platformId, String userId,
                                  String desc, String signContractId, PayInfo signPrice, int signPeriod) {
        this.payMethod = payMethod;
        this.price = price;
        this.tradeId = tradeId;
        this.platformId = platformId;
        this.userId = userId;
        this.desc = desc;
        this.signContractId = signContractId;
        this.signPrice = signPrice;
        this.signPeriod = signPeriod;
    }

    public String getDesc() {
        return desc;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public String getPlatformId() {
        return platformId;
    }

    public PayInfo getPrice() {
        return price;
    }

    public String getSignContractId() {
        return signContractId;
    }

    public int getSignPeriod() {
        return signPeriod;
    }

    public PayInfo getSignPrice() {
        return signPrice;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

}
