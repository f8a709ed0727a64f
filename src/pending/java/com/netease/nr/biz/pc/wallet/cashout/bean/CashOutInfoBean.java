/*
 * Carries the data for the wallet cash-out home screen: total and available balance, the minimum
 * amount, the amount already withdrawn today, per-transaction and per-day limits, a pending
 * credit, the bank card and real-name auth info, and the input placeholder and bottom-tip texts.
 * All seven numeric fields are floats stored unscaled by their setters, and each numeric getter
 * divides by 100, turning fen into yuan. The nested card and auth objects and the strings are
 * returned exactly as held.
 */
package com.netease.nr.biz.pc.wallet.cashout.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.pc.wallet.bean.AuthInfoBean;

/**
 * 钱包提现首页bean
 */
public class CashOutInfoBean implements IGsonBean, IPatchBean {

    //余额，以分为单位
    private float balance;

    //可提现余额，以分为单位
    private float availableBalance;

    //银行卡信息
    private BankCardInfoBean bankCardInfo;

    //实名认证信息
    private AuthInfoBean.AuthInfoData authInfo;

    //最低提现金额，以分为单位
    private float minAmount;

    //今日已提现金额，以分为单位
    private float withdrawAmountToday;

    //单笔限额
    private float amountLimitPerTrans;

    //单日限额
    private float amountLimitPerDay;

    //提现金额输入框占位提示
    private String placeholder;

    //以分为单位
    private float creditPending;

    //页面底部的形容
    private String bottomTip;

    /**
     * The two limit fields carry no unit note, but their getters divide by 100 like the fen
     * fields, so the stored value is read as fen: a stored 500000 reads back as 5000.
     */
    public float getAmountLimitPerDay() {
        return amountLimitPerDay/100;
    }

    public float getAmountLimitPerTrans() {
        return amountLimitPerTrans/100;
    }

    public AuthInfoBean.AuthInfoData getAuthInfo() {
        return authInfo;
    }

    public float getAvailableBalance() {
        return availableBalance/100;
    }

    public float getBalance() {
        return balance/100;
    }

    public BankCardInfoBean getBankCardInfo() {
        return bankCardInfo;
    }

    public String getBottomTip() {
        return bottomTip;
    }

    /**
     * creditPending is stored in fen like the balances and returned divided by 100.
     */
    public float getCreditPending() {
        return creditPending/100;
    }

    public float getMinAmount() {
        return minAmount/100;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public float getWithdrawAmountToday() {
        return withdrawAmountToday/100;
    }

    /**
     * Setters store their arguments unscaled, so the values must be in fen to match the dividing
     * getters.
     */
    public void setAmountLimitPerDay(float amountLimitPerDay) {
        this.amountLimitPerDay = amountLimitPerDay;
    }

    public void setAmountLimitPerTrans(float amountLimitPerTrans) {
        this.amountLimitPerTrans = amountLimitPerTrans;
    }

    public void setAuthInfo(AuthInfoBean.AuthInfoData authInfo) {
        this.authInfo = authInfo;
    }

    public void setAvailableBalance(float availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setBankCardInfo(BankCardInfoBean bankCardInfo) {
        this.bankCardInfo = bankCardInfo;
    }

    public void setBottomTip(String bottomTip) {
        this.bottomTip = bottomTip;
    }

    public void setCreditPending(float creditPending) {
        this.creditPending = creditPending;
    }

    public void setMinAmount(float minAmount) {
        this.minAmount = minAmount;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setWithdrawAmountToday(float withdrawAmountToday) {
        this.withdrawAmountToday = withdrawAmountToday;
    }
}
