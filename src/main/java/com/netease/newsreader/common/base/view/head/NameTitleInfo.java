/*
 * Gson-mapped title data for a name row: display text, an icon, a link and a source label, with
 * plain getters and setters. NameInfoView passes it to TitleInfoView.bind.
 */
package com.netease.newsreader.common.base.view.head;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class NameTitleInfo implements IGsonBean, IPatchBean {

    /**
     * Fixed labels naming where a level title appears: the comment list, the message center and
     * circle comments.
     */
    public static final String KEY_CREATE_FROM_COMMENT = "评论列表我的等级";
    public static final String KEY_CREATE_FROM_MESSAGE_CENTER = "消息中心我的等级";

    public static final String KEY_CREATE_FROM_MOTIF = "圈子评论我的等级";

    private String galaxyFrom;

    private String title;

    private String titleIcon;

    private String titleUrl;

    public String getGalaxyFrom() {
        return galaxyFrom;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setGalaxyFrom(String galaxyFrom) {
        this.galaxyFrom = galaxyFrom;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }
}
