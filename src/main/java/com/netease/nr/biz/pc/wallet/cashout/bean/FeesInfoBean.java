/*
 * Holds the fee breakdown of a cash-out: service charge, tax and the amount actually received, all
 * stored in fen, plus a transaction id; each money getter divides by 100 to return yuan, while
 * each setter stores its argument unscaled.
 */
package com.netease.nr.biz.pc.wallet.cashout.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 钱包 费用
 */

public class FeesInfoBean implements IGsonBean, IPatchBean {

    //手续费，以分为单位
    private float serviceCharge;

    //个税，以分为单位
    private float tax;

    //实际到账，以分为单位
    private float amountReceived;

    private String transId;

    /**
     * Float division by 100 turns the stored fen into yuan and keeps the fraction, so a stored
     * 1234 reads back as 12.34.
     */
    public float getAmountReceived() {
        return amountReceived/100;
    }

    public float getServiceCharge() {
        return serviceCharge/100;
    }

    public float getTax() {
        return tax/100;
    }

    public String getTransId() {
        return transId;
    }

    /**
     * Stores the value without scaling, so it must already be in fen; passing yuan would make the
     * getter shrink it a hundredfold again.
     */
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
