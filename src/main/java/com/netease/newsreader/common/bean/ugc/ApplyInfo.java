package com.netease.newsreader.common.bean.ugc;

import com.netease.newsreader.support.IdInterface.IGsonBean;

/**
 * What a motif asks of a user applying to join it: the owner's avatar and nickname, the owner's
 * question, and a message (MotifInfo.applyInfo, shown by JoinMotifApplyDialog).
 */
public class ApplyInfo implements IGsonBean {
    private String image;
    private String nickName;
    private String question;
    private String text;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
