/*
 * Holds the outcome of one cash-out request: a success flag, title and subtitle texts, the amount,
 * service charge and tax in fen, card and auth info, a creation time and a transaction id.
 * CashOutResultFragment reads it from its arguments; the flag selects the success or failure
 * layout, and the money getters divide by 100 so the screen shows yuan.
 */
package com.netease.nr.biz.pc.wallet.cashout.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.pc.wallet.bean.AuthInfoBean;

/**
 * 提现bean
 */

public class CashOutResultBean implements IGsonBean, IPatchBean {

    /**
     * The fragment shows this as the main result text, and subTitle as the line under it.
     */
    private String title;

    //true=成功；false=失败
    private boolean isSuccess;

    private String subTitle;

    //金额，以分为单位
    private float amount;

    //手续费，以分为单位
    private float serviceCharge;

    //个税，以分为单位
    private float tax;

    //银行卡信息
    private BankCardInfoBean bankCardInfo;

    //创建时间
    private long createTime;

    //实名认证信息
    private AuthInfoBean.AuthInfoData authInfo;

    /**
     * The fragment formats this into the detail page URL on the success path.
     */
    private String transId;

    /**
     * The fragment shows this as the card row text; bankCardInfo is not read there.
     */
    private String cardTitle;

    /**
     * Float division by 100 returns yuan, so a stored 1999 gives 19.99; serviceCharge and tax
     * follow the same rule.
     */
    public float getAmount() {
        return amount/100;
    }

    public AuthInfoBean.AuthInfoData getAuthInfo() {
        return authInfo;
    }

    public BankCardInfoBean getBankCardInfo() {
        return bankCardInfo;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    /**
     * Returned unscaled, unlike the money fields.
     */
    public long getCreateTime() {
        return createTime;
    }

    public float getServiceCharge() {
        return serviceCharge/100;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public float getTax() {
        return tax/100;
    }

    public String getTitle() {
        return title;
    }

    public String getTransId() {
        return transId;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAuthInfo(AuthInfoBean.AuthInfoData authInfo) {
        this.authInfo = authInfo;
    }

    public void setBankCardInfo(BankCardInfoBean bankCardInfo) {
        this.bankCardInfo = bankCardInfo;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setServiceCharge(float serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Writes the isSuccess field that the isSuccess() getter returns.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
