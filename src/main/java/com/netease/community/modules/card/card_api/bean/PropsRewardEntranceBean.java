/*
 * Data holder for a props reward entrance: a status code, a list of image strings, a total props
 * count, and totals of diamonds and gold coins, each with a getter and setter.
 */
package com.netease.community.modules.card.card_api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class PropsRewardEntranceBean implements IPatchBean, IGsonBean {

    private int propsStatus;
    private List<String> propsImgs;
    private int totalPropsNum;
    /**
     * These two totals are public, unlike the other fields, so they can be read or written
     * directly as well as through their accessors. Any int left unset reads as 0.
     */
    public int totalNewDiamond;// 钻石数量
    public int totalGoldCoin;

    /**
     * Returns the stored list as is, which is null until setPropsImgs is called or the field is
     * filled.
     */
    public List<String> getPropsImgs() {
        return propsImgs;
    }

    public int getPropsStatus() {
        return propsStatus;
    }

    public int getTotalGoldCoin() {
        return totalGoldCoin;
    }

    public int getTotalNewDiamond() {
        return totalNewDiamond;
    }

    public int getTotalPropsNum() {
        return totalPropsNum;
    }

    public void setPropsImgs(List<String> propsImgs) {
        this.propsImgs = propsImgs;
    }

    public void setPropsStatus(int propsStatus) {
        this.propsStatus = propsStatus;
    }

    public void setTotalGoldCoin(int totalGoldCoin) {
        this.totalGoldCoin = totalGoldCoin;
    }

    public void setTotalNewDiamond(int totalNewDiamond) {
        this.totalNewDiamond = totalNewDiamond;
    }

    public void setTotalPropsNum(int totalPropsNum) {
        this.totalPropsNum = totalPropsNum;
    }
}
