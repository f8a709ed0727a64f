package com.netease.newsreader.common.base.view.label.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;

/**
 * A label shown before a title (list items, chat cards): its text, its type ("a-b", the colours
 * it is drawn in) and its level (1 draws it as a coloured label, any other level shows the plain
 * title).
 */
public class TagInfoBean implements IGsonBean {
    private String text;
    private String type;
    private int level;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
