/*
 * Holds one gift's id, icon, name and diamond value as a bean for the app's JSON and patch
 * interfaces. Values are read through plain getters and written through fluent setters that return
 * the same instance, so a gift can be filled in one chained expression.
 */
package com.netease.newsreader.chat_api.bean.biz;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * @desc 礼物信息
 */
public class ChatGiftInfo implements IPatchBean, IGsonBean {
    /**
     * string           礼物id
     */
    private String giftId;
    /**
     * string           礼物图标
     */
    private String giftIcon;
    /**
     * string           礼物名字
     */
    private String giftName;
    /**
     * int              礼物金额
     */
    private int giftDiamondValue;
    public int getGiftDiamondValue() {
        return giftDiamondValue;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    /**
     * Stores the value and returns this so calls chain, e.g. new
     * ChatGiftInfo().giftId(id).giftDiamondValue(10). The other three setters follow the same
     * pattern.
     */
    public ChatGiftInfo giftDiamondValue(int giftDiamondValue) {
        this.giftDiamondValue = giftDiamondValue;
        return this;
    }

    public ChatGiftInfo giftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
        return this;
    }

    public ChatGiftInfo giftId(String giftId) {
        this.giftId = giftId;
        return this;
    }

    public ChatGiftInfo giftName(String giftName) {
        this.giftName = giftName;
        return this;
    }
}
