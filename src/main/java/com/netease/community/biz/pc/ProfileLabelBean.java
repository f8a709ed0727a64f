/*
 * Plain data holder for one profile label: its text, numeric ID and a type that tells ordinary
 * labels from gender, location and the entry used to add a label.
 */
package com.netease.community.biz.pc;

public class ProfileLabelBean {
    /**
     * 用户标签
     */
    private String labelText;
    /**
     * 标签ID
     */
    private int labelId;
    /**
     * 标签类型
     */
    private ProfileLabelType type;

    public enum ProfileLabelType {
        NORMAL,//普通
        GENDER,//性别
        LOCATION,//所在地
        ADD; //添加用户标签item
    }

    public int getLabelId() {
        return labelId;
    }

    public String getLabelText() {
        return labelText;
    }

    /**
     * Returns null until setType is called; labelId likewise stays 0 until set.
     */
    public ProfileLabelType getType() {
        return type;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public void setType(ProfileLabelType type) {
        this.type = type;
    }
}
