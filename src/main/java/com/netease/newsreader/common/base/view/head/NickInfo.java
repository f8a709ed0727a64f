/*
 * Gson-mapped nickname data: the nick, an optional remark that NameInfoView prefers over the nick
 * for other users, and a color string.
 */
package com.netease.newsreader.common.base.view.head;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class NickInfo implements IGsonBean, IPatchBean {

    private String color;

    private String nick;

    private String nickRemark;

    public String getColor() {
        // A null or empty color falls back to "Black66-F".
        return TextUtils.isEmpty(color) ? "Black66-F" : color;
    }

    public String getNick() {
        return nick;
    }

    public String getNickRemark() {
        return nickRemark;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNickRemark(String nickRemark) {
        this.nickRemark = nickRemark;
    }
}
