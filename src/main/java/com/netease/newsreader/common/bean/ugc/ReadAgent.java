package com.netease.newsreader.common.bean.ugc;

import com.netease.newsreader.common.base.view.head.RichUserInfoBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * A user shown with a piece of content (its author or a recommended reader), with the user's
 * encrypted passport.
 */
public class ReadAgent extends RichUserInfoBean implements IPatchBean, IGsonBean {

    private String passport;

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }
}
