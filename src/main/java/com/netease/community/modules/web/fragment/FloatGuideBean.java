/*
 * Holds two values, a URL string and a support flag, with plain getters and setters and no checks;
 * they stay null and false until set.
 */
package com.netease.community.modules.web.fragment;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

class FloatGuideBean implements IPatchBean, IGsonBean {
    private String modifyUrl;
    private boolean support;

    public String getModifyUrl() {
        return modifyUrl;
    }

    public boolean isSupport() {
        return support;
    }

    public void setModifyUrl(String modifyUrl) {
        this.modifyUrl = modifyUrl;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

}
