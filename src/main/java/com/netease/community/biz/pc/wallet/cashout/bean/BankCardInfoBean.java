/*
 * Holds the bank card used for a cash-out: icon URL, card id and card name. It only has plain
 * getters and setters, with no checks or conversion. CashOutInfoBean and CashOutResultBean both
 * embed it.
 */
package com.netease.community.biz.pc.wallet.cashout.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class BankCardInfoBean implements IGsonBean, IPatchBean {
    //银行图标
    private String bankIconUrl;
    //cardId
    private String cardId;
    //银行卡名称
    private String cardName;

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setBankIconUrl(String bankIconUrl) {
        this.bankIconUrl = bankIconUrl;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
