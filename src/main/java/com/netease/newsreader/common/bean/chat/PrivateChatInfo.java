/*
 * Data about one private chat partner, with getTextStr choosing which of three strings to display.
 */
package com.netease.newsreader.common.bean.chat;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class PrivateChatInfo implements IPatchBean, IGsonBean {
    public static final String BIZ_TYPE_JOB = "job";

    public String bizId;
    public String bizType;
    public String userId;
    public String passport;
    public String icon;
    public String nick;
    //发布者备注给接收者的备注
    public String nickRemark;
    public String text;

    /**
     * Falls back from text to nickRemark to nick, and treats null and empty the same way; e.g.
     * text "" with nickRemark "Boss" returns "Boss". If text and nickRemark are both empty, nick
     * is returned as it is, even if it is null.
     */
    public String getTextStr() {
        if (!TextUtils.isEmpty(text)) {
            return text;
        } else if (!TextUtils.isEmpty(nickRemark)) {
            return nickRemark;
        } else {
            return nick;
        }
    }
}
