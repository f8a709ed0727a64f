/*
 * Extends the shared rich user info with one extra value, an author icon string, and makes sure
 * that icon is carried into the name info the parent builds through getNameInfoBean. Callers can
 * also build an instance prefilled with empty sub-objects.
 */
package com.netease.community.modules.comment.api.data;

import com.netease.community.biz.bean.SexInfo;
import com.netease.newsreader.common.base.view.head.AvatarInfoBean;
import com.netease.newsreader.common.base.view.head.NameInfoBean;
import com.netease.newsreader.common.base.view.head.NameTitleInfo;
import com.netease.newsreader.common.base.view.head.NickInfo;
import com.netease.newsreader.common.base.view.head.RichUserInfoBean;

import java.util.ArrayList;

/**
 * 富用户信息
 */
public class CommentRichUserBean extends RichUserInfoBean {

    private String authorIcon;

    public CommentRichUserBean() {
    }

    public CommentRichUserBean(boolean isDefault) {
        // With true, each sub-object is set to a fresh empty instance so later reads find
        // placeholders; with false, or through the no-arg constructor, the parent's fields are
        // left as they are.
        if (isDefault) {
            setHeadInfo(new AvatarInfoBean(true));
            setNickInfo(new NickInfo());
            setTitleInfo(new NameTitleInfo());
            setTagInfoList(new ArrayList<>());
            setSexInfo(new SexInfo());
        }
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    @Override
    public NameInfoBean getNameInfoBean(boolean isEyeSee) {
        NameInfoBean nameInfoBean = super.getNameInfoBean(isEyeSee);
        // The parent builds the name info first and the icon is then set on that result, so the
        // icon stays null there until setAuthorIcon is called.
        nameInfoBean.setAuthorIcon(authorIcon);
        return nameInfoBean;
    }

    public void setAuthorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }
}
