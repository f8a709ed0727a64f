/*
 * Holds a rumor label status and its display text as package-private Strings, so classes in the
 * same package can reach them without going through the getters and setters.
 */
package com.netease.community.modules.card.card_api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class RumorInfo implements IPatchBean, IGsonBean {

    /**
     * <p>谣言标签
     */
    String rumorStatus;
    /**
     * 标签文字
     */
    String text;

    public String getRumorStatus() {
        return rumorStatus;
    }

    public String getText() {
        return text;
    }

    public void setRumorStatus(String rumorStatus) {
        this.rumorStatus = rumorStatus;
    }

    public void setText(String text) {
        this.text = text;
    }
}
