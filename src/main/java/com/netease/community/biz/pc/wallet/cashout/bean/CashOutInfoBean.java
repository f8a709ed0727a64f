/*
 * Holds the data for the cash-out form: account info, balances, limits, the chosen bank card and
 * two display strings. Amount fields hold fen as float, and each amount getter divides by 100 to
 * return yuan. The setters store their argument unchanged, so they expect fen: setMinAmount(100f)
 * makes getMinAmount() return 1.0. Passing a getter's result back into a setter divides by 100 a
 * second time.
 */
package com.netease.community.biz.pc.wallet.cashout.bean;

import com.netease.community.biz.pc.wallet.bean.AuthInfoBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class CashOutInfoBean implements IGsonBean, IPatchBean {
    //账号信息
    private AuthInfoBean.AuthInfoData authInfo;
    //余额
    private float balance;
    //最小提现金额，单位：分
    private float minAmount;
    /**
     * Like the other amounts, it is returned divided by 100 by getCreditPending.
     */
    private float creditPending;
    //可以提现余额
    private float availableBalance;
    //单笔提现限额
    private float amountLimitPerTrans;
    //每日提现限额
    private float amountLimitPerDay;
    //今日已提现
    private float withdrawAmountToday;

    //提现银行卡信息
    private BankCardInfoBean bankCardInfo;
    /**
     * Both strings are returned exactly as stored.
     */
    private String placeholder;
    private String bottomTip;

    public float getAmountLimitPerDay() {
        //实际是分，处理为元
        return amountLimitPerDay / 100f;
    }

    public float getAmountLimitPerTrans() {
        //实际是分，处理为元
        return amountLimitPerTrans / 100f;
    }

    public AuthInfoBean.AuthInfoData getAuthInfo() {
        return authInfo;
    }

    public float getAvailableBalance() {
        //实际是分，处理为元
        return availableBalance / 100f;
    }

    public float getBalance() {
        //实际是分，处理为元
        return balance / 100f;
    }

    public BankCardInfoBean getBankCardInfo() {
        return bankCardInfo;
    }

    public String getBottomTip() {
        return bottomTip;
    }

    public float getCreditPending() {
        //实际是分，处理为元
        return creditPending / 100f;
    }

    public float getMinAmount() {
        //实际是分，处理为元
        return minAmount / 100f;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public float getWithdrawAmountToday() {
        //实际是分，处理为元
        return withdrawAmountToday / 100f;
    }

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
