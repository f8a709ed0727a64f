/*
 * Holds the outcome of one cash-out, which CashOutResultFragment reads from its "result" argument.
 * Money fields (amount, service charge, tax) hold fen, their getters return yuan by dividing by
 * 100, and their setters store fen unchanged. createTime, titles, card title and order number are
 * returned exactly as stored.
 */
package com.netease.community.biz.pc.wallet.cashout.bean;

import com.netease.community.biz.pc.wallet.bean.AuthInfoBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class CashOutResultBean implements IGsonBean, IPatchBean {
    //是否提现成功
    private boolean isSuccess;
    //主标题
    private String title;
    //提现金额
    private float amount;
    //服务费
    private float serviceCharge;
    //税费
    private float tax;
    //副标题
    private String subTitle;
    //账号信息
    private AuthInfoBean.AuthInfoData authInfo;
    //提现银行卡信息
    private BankCardInfoBean bankCardInfo;
    //提现银行卡信息
    private String cardTitle;
    //提现时间
    private long createTime;
    //提现订单号
    private String transId;

    public float getAmount() {
        //实际是分，处理为元
        return amount / 100f;
    }

    public AuthInfoBean.AuthInfoData getAuthInfo() {
        return authInfo;
    }

    public BankCardInfoBean getBankCardInfo() {
        return bankCardInfo;
    }

    /**
     * This is the text CashOutResultFragment shows in its card row; bankCardInfo is not used
     * there.
     */
    public String getCardTitle() {
        return cardTitle;
    }

    /**
     * Returned raw; CashOutResultFragment passes it to TimeUtils.formatDateTime.
     */
    public long getCreateTime() {
        return createTime;
    }

    public float getServiceCharge() {
        //实际是分，处理为元
        return serviceCharge / 100f;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public float getTax() {
        //实际是分，处理为元
        return tax / 100f;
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
     * The setter is named setSuccess but writes the field isSuccess, which isSuccess() returns.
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
