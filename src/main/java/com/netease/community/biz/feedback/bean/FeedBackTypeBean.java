/*
 * Describes one selectable feedback tag as a code, a display name and a checked flag. The flag has
 * package-private access, so code in the same package can change it directly without calling
 * setChecked.
 */
package com.netease.community.biz.feedback.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class FeedBackTypeBean implements IPatchBean, IGsonBean {
    private String tagCode;
    private String tagName;
    boolean isChecked;

    public String getTagCode() {
        return tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
