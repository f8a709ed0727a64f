/*
 * Lists the categories used to tag log output. Each constant carries a string, equal here to its
 * own name, and toString returns that string, so concatenating or formatting a constant yields the
 * tag text.
 */
package com.netease.newsreader.common.base.log;

public enum  NTTagCategory {
    //APP启动流程
    P_START("P_START"),

    UI_BASE("UI_BASE"),

    UI("UI"),

    HTTP_NORMAL("HTTP_NORMAL"),

    HTTP_RETRY("HTTP_RETRY"),

    HTTP_PIC("HTTP_PIC"),

    HTTP_PLAYER("HTTP_PLAYER"),
    //下载整个请求流程
    HTTP_DOWNLOAD("HTTP_DOWNLOAD"),
    //广告相关的日志记录
    HTTP_AD("HTTP_AD"),
    //登录流程
    LOGIN("LOGIN"),

    DB_GREEN("DB_GREEN"),
    //常驻进程
    RESIDENT("RESIDENT"),
    //推送相关
    PUSH("PUSH"),
    //小组件相关
    WIDGET("WIDGET"),

    FLUTTER("FLUTTER"),

    HALEI("HALEI"),
    //分享
    SHARE("SHARE"),
    //广告
    NR_AD("NR_AD"),

    SENTRY_NET("SENTRY_NET"),

    WEB_H5("WEB_H5"),

    DOWNLOAD_RESOURCE("DOWNLOAD_RESOURCE"),

    DOWNLOAD_QUEUE("DOWNLOAD_QUEUE"),

    SETTING_LEGO("SETTING_LEGO"),

    PLAYER_EVENT("PLAYER_EVENT"),

    HICAR("HICAR"),

    PRIVACY("PRIVACY"),

    ARTICLE_DP("ARTICLE_DP")

    ;

    /**
     * Set once by the constructor and returned by toString.
     */
    private String category;

    NTTagCategory(String category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return category;
    }
}
