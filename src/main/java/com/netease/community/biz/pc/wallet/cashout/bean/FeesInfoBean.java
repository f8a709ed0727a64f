/*
 * Holds the fee breakdown for a cash-out: amount received, service charge, tax and order number.
 * The three amounts are stored in fen, and their getters return yuan by dividing by 100, so a
 * stored 250 gives 2.5. The setters store values unchanged, and transId is returned exactly as
 * stored.
 */
package com.netease.community.biz.pc.wallet.cashout.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class FeesInfoBean implements IGsonBean, IPatchBean {
    //实际到账
    private float amountReceived;
    //服务费
    private float serviceCharge;
    //税费
    private float tax;
    //提现订单号
    private String transId;

    public float getAmountReceived() {
        return amountReceived / 100f;
    }

    public float getServiceCharge() {
        return serviceCharge / 100f;
    }

    public float getTax() {
        return tax / 100f;
    }

    public String getTransId() {
        return transId;
    }

    public void setAmountReceived(float amountReceived) {
        this.amountReceived = amountReceived;
    }

    public void setServiceCharge(float serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
