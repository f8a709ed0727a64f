/*
 * Serializable reply draft that holds text, attached media, a voice clip and mentioned users.
 * isEmpty ignores the mention set, so a draft with only mentions still counts as empty. toString
 * joins the text, the media caption and a fixed marker when audio is present.
 */
package com.netease.community.modules.comment.reply.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.modules.publishnew.bean.AtUserInfo;

import java.io.Serializable;
import java.util.Set;

import app.model.PublishMedia;

public class DraftBean implements Serializable {
    /**
     * 文本内容
     */
    public String content;
    public PublishMedia media;
    public VoiceInfo audio;
    public Set<AtUserInfo> atUserInfo;

    public boolean isEmpty() {
        return TextUtils.isEmpty(content) && media == null && audio == null;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(TextUtils.isEmpty(content) ? "" : content);
        stringBuilder.append(media != null ? media.getCaption() : "");
        stringBuilder.append(audio != null ? " [语音]" : "");
        return stringBuilder.toString();
    }
}
